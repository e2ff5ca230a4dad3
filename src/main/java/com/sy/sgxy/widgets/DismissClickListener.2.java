package com.sy.sgxy.widgets;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public DismissClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; no state is saved or reported.
        this.dialog.dismiss();
    }
}
