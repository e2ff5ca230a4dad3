package com.sy.sgxy.widgets;

import android.view.View;

public class AddFriendClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public AddFriendClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Second guard: after a successful send isFriend becomes 2, so further clicks are ignored.
        if(this.dialog.personalInfo.getIsFriend() == 0) {
            //如果不是好友才可添加
            this.dialog.addFriend(this.dialog.userId, this.dialog.cuserId);
        }
    }
}
