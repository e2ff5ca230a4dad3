/*
 * Click handler for one report reason option: it records the tapped view and reason code 4 on the
 * dialog, then toggles that option's highlight.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

public class ReasonFourClickListener implements View.OnClickListener {

    private final ReportDialog dialog;

    public ReasonFourClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickedView = (TextView) v;
        dialog.reportReason = 4;
        dialog.toggleOption(dialog.clickedView);
    }
}
