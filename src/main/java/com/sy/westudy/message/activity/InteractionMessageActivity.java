/*
 * Hosts four message tabs in a ViewPager that is kept in step with a CommonTabLayout.
 * initViewsAndEvents runs init, initTabs and initPager in that order, because the views must exist
 * before anything is selected. It then selects the starting tab from the position intent extra,
 * which defaults to 0. The fragments list and the titles array share indices, so tab i shows
 * fragment i under title i.
 */
package com.sy.westudy.message.activity;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.sy.westudy.message.fragment.MessageFansFragment;
import com.sy.westudy.message.fragment.MessageForwardFragment;
import com.sy.westudy.message.fragment.MessageReplyFragment;
import com.sy.westudy.message.fragment.MessageZanFragment;

import tabentity.SimpleTabEntity;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

public class InteractionMessageActivity extends BaseActivity {
    public String[] titles = {"回复","转发","点赞","粉丝"};
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
    public int initialPosition;

    @Override
    public void initViewsAndEvents() {
        init();
        initTabs();
        initPager();
        // Both widgets are set directly, because the pager's page listener fires only when the
        // selected page actually changes.
        tabLayout.setCurrentTab(initialPosition);
        viewPager.setCurrentItem(initialPosition);
    }

    @Override
    public void destroyViewAndThing() {

    }
    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_interaction_message;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }
    public final void init() {
        // The back button goes through BackClickListener, which finishes this activity.
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        // Index of the tab to open first; it must lie between 0 and 3 to match the four fragments.
        initialPosition = getIntent().getIntExtra("position",0);

    }
    public final void initTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        for (String title : titles) {
            tabEntries.add(new SimpleTabEntity(title,0,0));
        }
        tabLayout.setTabData(tabEntries);
    }

    public final void initPager() {
        // The fragments are added in the same order as titles, since the adapter uses one position
        // for both.
        fragments.add(new MessageReplyFragment());
        fragments.add(new MessageForwardFragment());
        fragments.add(new MessageZanFragment());
        fragments.add(new MessageFansFragment());
        viewPager = findViewById(R.id.message_pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the tab indicator, and the tab listener below does the
                // reverse.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }
    /**
     * Serves fragments from the shared list by position; getPageTitle reads titles at the same
     * index.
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
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        /**
         * This empty override does not call super, so pages that scroll out of range are neither
         * detached nor destroyed.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
