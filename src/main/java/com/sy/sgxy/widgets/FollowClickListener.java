/*
 * Toggles following of the shown user: the cached isFans flag picks the call, 0 meaning not
 * followed, and the dialog's network callbacks update that flag afterwards.
 */
package com.sy.sgxy.widgets;

import android.view.View;

public class FollowClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public FollowClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(this.dialog.personalInfo.getIsFans() == 0) {
            this.dialog.follow(this.dialog.userId, this.dialog.cuserId);//关注
        }else{
            this.dialog.unfollow(this.dialog.userId, this.dialog.cuserId);//取消关注
        }
    }
}
