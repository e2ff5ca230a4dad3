/*
 * Closes the dialog it was built with when its cancel button is clicked.
 */
package com.sy.sgxy.widgets;

import android.view.View;

public class DismissListener implements View.OnClickListener {
    public final CreateTimeDialog dialog;

    public DismissListener(CreateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
