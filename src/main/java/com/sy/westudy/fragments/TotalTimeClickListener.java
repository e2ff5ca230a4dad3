/*
 * Click handler for the total-time row in MyFragment that opens MyLearnDurationNewActivity, the
 * same screen openLearnDuration starts from the learn-duration row.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.MyLearnDurationNewActivity;

public class TotalTimeClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    public TotalTimeClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 总时长布局点击事件
        // 启动我的学习时长活动
        Intent intent = new Intent(fragment.getActivity(), MyLearnDurationNewActivity.class);
        fragment.startActivity(intent);
    }
}
