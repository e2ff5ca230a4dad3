package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import wa.a_2;
import za.b_2;

/**
 * Save button handler for SavePicDialog. The click passes through AspectManager.onClick.
 */
public class SaveClickListener implements View.OnClickListener {
    public final SavePicDialog dialog;

    public SaveClickListener(SavePicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 currentJoinPoint = b_2.b(joinPoint, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new SaveClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void saveAndDismiss(SaveClickListener _this, View view, a_2 joinPoint) {
        // onSave runs before dismiss, so the dialog is still showing while the listener works.
        SavePicDialog.getSaveListener(_this.dialog).onSave();
        _this.dialog.dismiss();
    }

    // rethrows the advice's throwable unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
          initJoinPoint();
    }
    public static a_2.a_3 joinPoint;
    public static void initJoinPoint() {
        b_2 factory = new b_2("SavePicDialog.java", SaveClickListener.class);
        joinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.SavePicDialog$1", "android.view.View", "view", "", "void"), 50);
    }

}
