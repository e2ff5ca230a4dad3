/*
 * Receives one page of friends for DiaryShareBottomFragment and appends cached rows right away. A
 * fresh result for page 1 first clears the fragment's list, so it replaces whatever the cache
 * showed. An empty fresh page marks the load-more footer as having no more data, and addFriends is
 * still called, adding nothing.
 */
package com.sy.westudy.widgets.dialog;

import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import util.UserApi;

public final class FriendDataCallback extends UserApi.Callback<com.sy.westudy.follow.bean.FriendData> {
    public final int page;
    public final DiaryShareBottomFragment fragment;

    @Override
    public void onCache(@NotNull FriendData cachedResult) {
        fragment.addFriends(cachedResult.getRows());
    }

    public FriendDataCallback(int page, DiaryShareBottomFragment fragment) {
        super();
        this.page = page;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@NotNull FriendData result) {
        if (page == 1) {
            DiaryShareBottomFragment.getChats(fragment).clear();
        }
        List<FriendBean> friendBeans = result.getRows();
        if (friendBeans.size() == 0) {
            DiaryShareBottomFragment.getBinding(fragment).refreshLayout.finishLoadMoreWithNoMoreData();
        }
        fragment.addFriends(friendBeans);
    }
}
