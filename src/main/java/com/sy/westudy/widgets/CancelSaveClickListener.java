package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import wa.a_2;
import za.b_2;

/**
 * Cancel button handler for SavePicDialog. It only dismisses, and SaveListener is never called.
 */
public class CancelSaveClickListener implements View.OnClickListener {
    public final SavePicDialog dialog;

    public CancelSaveClickListener(SavePicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 currentJoinPoint = b_2.b(joinPoint, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new CancelSaveClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns. The throw in front of the call only ends this path for the
            // compiler.
            throw rethrow(throwable);
        }
    }

    public static final void cancelDismiss(CancelSaveClickListener _this, View view, a_2 joinPoint) {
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
        b_2 factory = new b_2("SavePicDialog.java", CancelSaveClickListener.class);
        joinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.SavePicDialog$2", "android.view.View", "view", "", "void"), 59);
    }

}
