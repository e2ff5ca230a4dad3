/*
 * Click handler for the friends row of MyFragment that starts MyStudyFriendsActivity through the
 * fragment, using the fragment's host activity as the context.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.MyStudyFriendsActivity;

public class FriendsClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    public FriendsClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 好友布局点击事件
        // 启动我的学习好友列表
        Intent intent = new Intent(fragment.getActivity(), MyStudyFriendsActivity.class);
        fragment.startActivity(intent);
    }
}
