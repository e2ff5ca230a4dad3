/*
 * Click handler for one report reason option: it records the tapped view and reason code 1 on the
 * dialog, then toggles that option's highlight.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

public class ReasonOneClickListener implements View.OnClickListener {

    private final ReportDialog dialog;

    public ReasonOneClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickedView = (TextView) v;
        dialog.reportReason = 1;
        dialog.toggleOption(dialog.clickedView);
    }
}
