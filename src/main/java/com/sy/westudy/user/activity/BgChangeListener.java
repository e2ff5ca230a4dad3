/*
 * Receives ChangePersonBgDialog's background-change callback and keeps the BgClickListener that
 * showed the dialog.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.widgets.ChangePersonBgDialog;

public class BgChangeListener implements ChangePersonBgDialog.BackgroundChangeListener {

    public final BgClickListener listener;

    public BgChangeListener(BgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChangeBackground() {

    }
}
