/*
 * Shows a two-page statistics screen made of a tab strip and a ViewPager, with a listener on each
 * side so that each follows the other. initViewsAndEvents reads the starting page from the intent,
 * builds the tabs from tabTitles, fills the fragment list and sets the adapter, and only then
 * selects the starting page on both widgets. tabTitles and the fragment list are paired by index,
 * so tab i, page i and title i all belong to the same screen.
 */
package com.sy.westudy.user.activity;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.sy.westudy.user.fragment.LearnDurationRankListFragment;
import com.sy.westudy.user.fragment.MyLearnDurationFragment;

import tabentity.SimpleTabEntity;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;
import android.view.View;

/**
 * 学习时长统计页面
 */
public class MyLearnDurationNewActivity extends BaseActivity {

    public CommonTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * The order must match the fragments added in initPagerAndListeners, because tabs, pages and
     * page titles are all looked up by the same index.
     */
    public String[] tabTitles = {"学习时长", "时长排名"};
    /**
     * Starting page, taken from the intent extra "position". It is applied to both the tab strip
     * and the pager after they are built.
     */
    public int position;

    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();

    public static CommonTabLayout getTabLayout(MyLearnDurationNewActivity activity) {
        return activity.tabLayout;
    }

    public static ViewPager getViewPager(MyLearnDurationNewActivity activity) {
        return activity.viewPager;
    }

    public static List getFragments(MyLearnDurationNewActivity activity) {
        return activity.fragments;
    }

    public static String[] getTabTitles(MyLearnDurationNewActivity activity) {
        return activity.tabTitles;
    }

    @Override
    public void setStatusBar(){
        // Makes the status bar white with alpha 0. Light mode draws the bar's icons dark so they
        // can be seen against white.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_learn_duration_new;
    }

    public final void init(){

        //返回按钮点击事件
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        // A default of 0 selects the first tab when the extra is absent.
        position = getIntent().getIntExtra("position",0);
    }

    @Override
    public void initViewsAndEvents() {
        // The order matters: position must be read and both widgets created before the two
        // setCurrent calls below, because those calls use these fields.
        init();
        initTabs();
        initPagerAndListeners();
        tabLayout.setCurrentTab(position);
        viewPager.setCurrentItem(position);
    }

    /**
     * 初始化Tab
     */
    public final void initTabs(){
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        for (int i = 0;i < tabTitles.length;i ++){
            tabEntries.add(new SimpleTabEntity(tabTitles[i],0,0));
        }
        tabLayout.setTabData(tabEntries);
    }

    /**
     * 初始化ViewPager和监听事件
     */
    public final void initPagerAndListeners(){

        // The order in which fragments are added is the page order, and it must follow tabTitles.
        fragments.add(new MyLearnDurationFragment());
        fragments.add(new LearnDurationRankListFragment());

        viewPager = (ViewPager) findViewById(R.id.my_learn_pager);
        // The list is filled before the adapter is set, so the adapter reports both pages as soon
        // as it is attached.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tab strip, and the tab listener below does the reverse, so
                // the two stay in step whichever one the user touches.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Setting the pager fires onPageSelected, which sets the same tab again.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }


    /**
     * class: TabPagerAdapter
     * descption: ViewPager适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the instances created in initPagerAndListeners; the adapter itself never
            // creates fragments.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position];
        }

        /**
         * The superclass is not called here, so a page that is scrolled away from stays attached
         * instead of being detached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }

    /**
     * Finishes the activity it was built with. init sets it on the back button.
     */
    public static class BackClickListener implements View.OnClickListener {

        public final MyLearnDurationNewActivity activity;

        public BackClickListener(MyLearnDurationNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
