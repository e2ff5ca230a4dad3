/*
 * Hides the soft keyboard when the content area is tapped, using the window token of the view
 * given to the constructor.
 */
package com.sy.sgxy.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardListener implements View.OnClickListener {
    public final CreateTimeDialog dialog;
    public final View view;

    public HideKeyboardListener(CreateTimeDialog dialog, View parent) {
        this.dialog = dialog;
        this.view = parent;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager InputMethodManager = (InputMethodManager) dialog.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The null check skips hiding when no input method service is returned; HIDE_NOT_ALWAYS
        // leaves a keyboard the user explicitly forced open.
        if (InputMethodManager != null) {
            InputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
