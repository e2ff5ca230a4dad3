/*
 * Switches the dialog to mode 2, restyles the tabs and shows the minute chooser so a duration can
 * be picked.
 */
package com.sy.sgxy.widgets;

import android.view.View;

public class TabTwoClickListener implements View.OnClickListener {
    public final CreateTimeDialog dialog;

    public TabTwoClickListener(CreateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.mode = 2;
        dialog.updateTabs();
        dialog.timeChooser.setVisibility(View.VISIBLE);
    }

}
