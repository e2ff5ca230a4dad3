/*
 * Shows four message tabs (reply, forward, like, fans), each backed by its own fragment in a
 * ViewPager. titles and fragments are kept in the same order, so one index picks a tab title, a
 * page and a fragment. A CommonTabLayout and the ViewPager follow each other through listeners
 * registered in initPages. The starting tab comes from the "position" intent extra. onResume
 * closes the page when both PushMessageService flags are set.
 */
package com.sy.sgxy.message.activity;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.jpush.PushMessageService;
import com.sy.sgxy.learntime.tablayout.CommonTabLayout;
import com.sy.sgxy.message.fragment.MessageFansFragment;
import com.sy.sgxy.message.fragment.MessageForwardFragment;
import com.sy.sgxy.message.fragment.MessageReplyFragment;
import com.sy.sgxy.message.fragment.MessageZanFragment;

import tabs.TabEntry;
import tabs.TabSelectListener;

import tabmodel.SimpleTabEntry;

import java.util.ArrayList;
import java.util.List;

import statusbar.StatusBarUtil;

public class InteractionMessageActivity extends BaseActivity {
    public CommonTabLayout tabLayout;
    /**
     * Order must match the fragments added in initPages, since the same index is used for tab,
     * page and page title.
     */
    public String[] titles = {"回复", "转发", "点赞", "粉丝"};
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public ArrayList<TabEntry> tabEntries = new ArrayList<>();
    /**
     * Starting tab index from the intent, default 0; it should be 0 to 3 to match a tab.
     */
    public int position;

    @Override
    public void initViewsAndEvents() {
        // Order matters: init reads position, initTabs creates tabLayout, and initPages then
        // registers a listener on it and sets the pager adapter.
        init();
        initTabs();
        initPages();
        tabLayout.setCurrentTab(position);
        viewPager.setCurrentItem(position);
    }

    public final void init() {
        findViewById(R.id.close).setOnClickListener(new InteractionMessageActivity$CloseClickListener(this));
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
    }

    public final void initTabs() {
        tabLayout = findViewById(R.id.tab_layout);

        for (String title : titles) {
            // One entry per title, giving exactly four tabs.
            tabEntries.add(new SimpleTabEntry(title, 0, 0));
        }

        tabLayout.setTabData(tabEntries);
    }

    public final void initPages() {
        fragments.add(new MessageReplyFragment());
        fragments.add(new MessageForwardFragment());
        fragments.add(new MessageZanFragment());
        fragments.add(new MessageFansFragment());

        viewPager = findViewById(R.id.view_pager);
        // The adapter reads the fragments list, which is already filled above.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page swipes move the tab highlight; tab taps move the pager below, keeping the
                // two in step.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void onResume() {
        // Both push flags set: reset them and close this page
        boolean needFinish = false;
        // Clearing both flags before finishing keeps a later resume from closing the page again;
        // finish runs only after super.onResume.
        if (PushMessageService.isRunning && PushMessageService.launchedFromMessage) {
            PushMessageService.isRunning = false;
            PushMessageService.launchedFromMessage = false;
            needFinish =  true;
        }
        super.onResume();
        if (needFinish) {
            this.finish();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_interactive_message;
    }

    /**
     * Inner non-static class, so it reads the activity's fragments and titles lists directly.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Leaving out the super call means fragments scrolled out of range are never detached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }
}
