package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class CreateTimeDialogSaveClickAction extends ya.a_2 {
    /**
     * Expects state laid out as listener, View, extra argument; run casts each slot by position,
     * so order matters.
     */
    public CreateTimeDialogSaveClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        CreateTimeDialog.SaveClickListener.class_CreateTimeDialog$SaveClickListener_com_sy_westudy_widgets_CreateTimeDialog$SaveClickListener_handleSave_aroundBody0((CreateTimeDialog.SaveClickListener) state[0], (View) state[1], (wa.a_2) state[2]);
        return null;
    }
}
