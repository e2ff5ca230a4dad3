/*
 * Click handler for the invite-code text in MyFragment that posts a MessageEvent on the default
 * EventBus, but only when the code view shows text.
 */
package com.sy.westudy.fragments;

import android.text.TextUtils;
import android.view.View;

import com.sy.westudy.diary.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class InviteCodeClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    public InviteCodeClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 邀请码点击事件处理
        if (TextUtils.isEmpty(fragment.inviteCodeView.getText())) {
            // The view stays empty until loadPersonalInfo fills it, so clicks before a successful
            // load do nothing.
            return;
        }

        EventBus.getDefault().post(new MessageEvent(22));
    }
}
