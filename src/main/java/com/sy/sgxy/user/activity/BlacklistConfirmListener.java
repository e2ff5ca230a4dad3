/*
 * Bridges the blacklist dialog's confirm button to the profile screen by running blacklistUser on
 * the activity held by the originating click listener.
 */
package com.sy.sgxy.user.activity;

import com.sy.sgxy.widgets.CommonConfirmDialog;

public class BlacklistConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final BlacklistClickListener listener;

    public BlacklistConfirmListener(BlacklistClickListener blacklistClickListener) {
        this.listener = blacklistClickListener;
    }

    @Override
    public void onConfirmClick() {
        this.listener.activity.blacklistUser();
    }
}
