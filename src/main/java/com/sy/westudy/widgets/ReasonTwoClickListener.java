/*
 * Click handler for one report reason option: it records the tapped view and reason code 2 on the
 * dialog, then toggles that option's highlight.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

public class ReasonTwoClickListener implements View.OnClickListener {

    private final ReportDialog dialog;

    public ReasonTwoClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickedView = (TextView) v;
        dialog.reportReason = 2;
        dialog.toggleOption(dialog.clickedView);
    }
}
