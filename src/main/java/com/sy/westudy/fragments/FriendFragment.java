/*
 * Hosts a three-page ViewPager of diary and follow lists under a CommonTabLayout, keeps tab and
 * page selection in step, and reports tab switches as MobclickAgent events. initView builds the
 * tabs from titles first and then the pages, so the two lists share indices: tab i shows
 * fragments.get(i) and titles[i]. A create button opens PostLearnDiaryActivity. loadData and
 * onDestroyPage are empty, so BaseFragment's lazy loading does no work for this page itself.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sy.sgxy.R;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.follow.fragment.FollowDiaryFragment;
import com.sy.westudy.follow.fragment.FollowFriendFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.umeng.analytics.MobclickAgent;

import tabentity.SimpleTabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BaseFragment {
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView createButton;
    /**
     * Must keep the same length as fragments, because getPageTitle indexes this array by pager
     * position.
     */
    public String[] titles = {"学习动态", "关注", "道友"};
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        Log.e("friend","friend数据加载！");
        // Tabs are built first so tabLayout exists before initPages attaches listeners that call
        // it.
        initTabs(rootView);
        initPages(rootView);
    }

    public final void initTabs(View view) {
        tabLayout = (CommonTabLayout) view.findViewById(R.id.tab_layout);
        for (String title : titles) {
            tabEntities.add(new SimpleTabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
    }

    public final void initPages(View view) {
        fragments.add(new LearnDiaryFragment());
        fragments.add(new FollowDiaryFragment());
        fragments.add(new FollowFriendFragment());

        viewPager = (ViewPager) view.findViewById(R.id.follow_pager);
        createButton = (ImageView) view.findViewById(R.id.btn_create);

        // The limit equals the page count, so every child fragment stays alive once created
        // instead of being destroyed when scrolled off-screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager ties the pages to this fragment's lifecycle. The one-argument
        // FragmentPagerAdapter constructor also delivers setUserVisibleHint to the pages, which is
        // the call BaseFragment's lazyLoad listens for.
        viewPager.setAdapter(new FriendPagerAdapter(getChildFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab bar here, and taps go the other way in onTabSelect, so
                // either input leaves both widgets on the same index.
                tabLayout.setCurrentTab(position);
                trackTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                trackTab(position);
            }

            @Override
            public void onTabReselect(int position) {
                // nothing
            }
        });

        createButton.setOnClickListener(new OnViewClickListener() {

            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(getActivity(), PostLearnDiaryActivity.class);
                startActivity(intent);
            }
        });
    }

    public final void trackTab(int position) {
        // Only the first tab has its own event id; any other index, for example 2 for the third
        // tab, reports TAB_FOLLOW_2.
        if (position == 0) {
            MobclickAgent.onEvent(getActivity(), "TAB_FOLLOW_1");
        } else {
            MobclickAgent.onEvent(getActivity(), "TAB_FOLLOW_2");
        }
    }

    @Override
    public void onDestroyPage() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_friend_fragment;
    }

    public class FriendPagerAdapter extends FragmentPagerAdapter {

        public FriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count is read from the list itself, so the adapter follows whatever initPages
            // added.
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
    }
}
