/*
 * Runs when the delete confirmation is accepted. It starts the target deletion, then marks and
 * repaints the second option as chosen. The repaint does not wait for the server reply, which
 * arrives later in deleteTarget's callback.
 */
package com.sy.sgxy.user.activity;

import com.sy.sgxy.widgets.CommonConfirmDialog;

public class ConfirmDialogListener implements CommonConfirmDialog.ConfirmCallback {
    public final ConfirmDialogClickListener listener;

    public ConfirmDialogListener(ConfirmDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmClick() {
        // Delete the target, then select the second option
        SetLearnTargetActivity.runDeleteTarget(listener.activity);
        SetLearnTargetActivity.setChoice(listener.activity, 2);
        SetLearnTargetActivity.applyChoice(listener.activity);
    }
}
