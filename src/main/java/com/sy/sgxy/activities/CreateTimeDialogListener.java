/*
 * Forwards the create-timer dialog's submission to TimeActivity.submitLearnContent. The plain
 * submit passes false for quick start. The flagged submit passes true, so a successful add opens
 * the timer detail page at once.
 */
package com.sy.sgxy.activities;

import com.sy.sgxy.widgets.CreateTimeDialog;

import org.jetbrains.annotations.NotNull;

public final class CreateTimeDialogListener implements CreateTimeDialog.TimeSubmitListener {
    public final TimeActivity timeActivity;

    public CreateTimeDialogListener(TimeActivity timeActivity) {
        this.timeActivity = timeActivity;
    }

    @Override
    public void onSubmit(@NotNull String content, int timePattern, int time, @NotNull String imageUrl) {
        timeActivity.submitLearnContent(content, timePattern, time, imageUrl, false);
    }

    @Override
    public void onSubmitWithFlag(@NotNull String content, int timePattern, int time, @NotNull String imageUrl, boolean isSteep) {
        timeActivity.submitLearnContent(content, timePattern, time, imageUrl, true);
    }
}
