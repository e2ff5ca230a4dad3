/*
 * Sends the report for the selected reason when confirm is tapped, choosing the live, comment or
 * user call from the dialog's reportMode.
 */
package com.sy.westudy.widgets;

import android.view.View;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class SubmitClickListener implements View.OnClickListener {

    private final ReportDialog dialog;


    public SubmitClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Tapping confirm does nothing until a reason option is selected.
        if (dialog.selectedView == null) {
            return;
        }
        // The body content is an empty string; all report data travels in the other call
        // arguments.
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), "");

        // reportMode: 1 = live, 2 = comment, 3 = user
        if (dialog.reportMode == 1) {
            dialog.reportLive(dialog.contentType, dialog.targetId, dialog.reportReason, dialog.ownerId, body);
        } else if (dialog.reportMode == 2) {
            dialog.reportComment(dialog.reportReason, 1, dialog.extraId, null, body);
        } else if (dialog.reportMode == 3) {
            dialog.reportUser(dialog.reportReason, 1, dialog.ownerId, null, body);
        }
    }
}
