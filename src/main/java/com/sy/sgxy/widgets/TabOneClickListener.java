/*
 * Switches the dialog to mode 1, restyles the tabs and hides the minute chooser without resetting
 * its progress.
 */
package com.sy.sgxy.widgets;

import android.view.View;

public class TabOneClickListener implements View.OnClickListener {
    public final CreateTimeDialog dialog;

    public TabOneClickListener(CreateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.mode = 1;
        dialog.updateTabs();
        dialog.timeChooser.setVisibility(View.GONE);
    }

}
