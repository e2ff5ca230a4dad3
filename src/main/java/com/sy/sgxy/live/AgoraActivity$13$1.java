/*
 * Share-action callback that AgoraActivity$13 gives to its LiveReportShareDialog. Its report,
 * share and setting callbacks all have empty bodies.
 */
package com.sy.sgxy.live;

import com.sy.sgxy.widgets.LiveReportShareDialog;

class AgoraActivity$13$1 implements LiveReportShareDialog.ShareActionListener {
    public final AgoraActivity$13 this$1;

    public AgoraActivity$13$1(AgoraActivity$13 clickListener) {
        super();
         this.this$1 = clickListener;
    }

    @Override
    public void onReportClick() {
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onSettingClick() {
    }
}
