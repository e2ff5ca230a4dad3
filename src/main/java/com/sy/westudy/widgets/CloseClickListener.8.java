package com.sy.westudy.widgets;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    private final ReportDialog dialog;

    public CloseClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the sheet without sending a report.
        dialog.dismiss();
    }
}
