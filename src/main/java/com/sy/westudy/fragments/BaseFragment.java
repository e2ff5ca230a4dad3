/*
 * Defers data loading until both the host activity is created and the page is visible to the user,
 * whichever comes last, and reports page start and end to MobclickAgent on resume and pause.
 * Subclasses supply the layout, view setup, loading and teardown through the abstract hooks, which
 * the lifecycle overrides call in turn: onCreateView inflates, onViewCreated runs initView, and
 * lazyLoad runs loadData once unless forced.
 */
package com.sy.westudy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.util.PageNameHelper;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onActivityCreated and never reset here, so it stays true for the rest of the
     * fragment's life.
     */
    public boolean created;
    /**
     * Holds the last value passed to setUserVisibleHint; it is false until that call arrives, so
     * loading waits for it.
     */
    public boolean visible;
    // 数据是否已经加载，由于存在onActivityCreated和setUserVisibleHint两种方式都调用加载数据，使用该变量避免数据重复加载
    public boolean loaded;

    /**
     * 尝试由子类主动调用
     *
     * @return 是否调用了加载数据
     */
    public boolean lazyLoad() {
        return lazyLoad(false);
    }

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    public abstract void loadData();

    public abstract void onDestroyPage();

    public void onResumePage() {
        // 空实现；
    }

    public void onPausePage() {
        // 空实现
    }

    /**
     * 尝试由子类主动调用
     *
     * @param forceRefresh 是否强制刷新
     * @return 是否调用了加载数据
     */
    public boolean lazyLoad(boolean forceRefresh) {
        // Example: with visible and created true and loaded already true, this returns false
        // unless forceRefresh is true, in which case loadData runs again.
        if (!visible || !created || (loaded && !forceRefresh)) {
            return false;
        }

        loadData();
        // Set only after loadData returns, so a loadData that throws leaves loaded false and a
        // later call tries again.
        loaded = true;
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        // 加载数据，当Activity创建完成
        lazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // Inflated with a null parent, so the root's layout_ attributes are not resolved
            // against the container; a layout id of 0 falls back to the default Fragment view.
            View view = inflater.inflate(getLayoutId(), null);
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Subclass teardown runs before the framework's own onDestroy.
        onDestroyPage();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end is reported before the subclass hook, matching onResume, where page start is
        // reported before onResumePage.
        MobclickAgent.onPageEnd(PageNameHelper.getPageName(this));
        onPausePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PageNameHelper.getPageName(this));
        onResumePage();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        initView(rootView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        // 加载数据，当fragment切换到用户可见时
        lazyLoad();
    }
}
