/*
 * Closes a SavePicDialog from its cancel button without saving. The click goes to
 * AspectManager.onClick as a CancelSaveClosure holding this listener, the view and a join point
 * built from the class-wide onClickStaticPart, which the static block sets up. cancelDismiss takes
 * those same three values and only dismisses the dialog.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CancelSaveClickListener implements View.OnClickListener {
    /**
     * The dialog this button belongs to, fixed at construction.
     */
    public final SavePicDialog dialog;

    public CancelSaveClickListener(SavePicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint currentJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new CancelSaveClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void cancelDismiss(CancelSaveClickListener cancelSaveClickListener, View view, JoinPoint joinPoint) {
        // Unlike the save button, no SaveListener call is made here.
        cancelSaveClickListener.dialog.dismiss();
    }

    // rethrows the advice's throwable unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked throwable pass through onClick without a throws
        // clause.
        throw (T) throwable;
    }

    static {
          // Sets onClickStaticPart before the first click; the field has no initializer to
          // overwrite it.
          initJoinPoint();
    }
    public static JoinPoint.StaticPart onClickStaticPart;
    public static void initJoinPoint() {
        Factory factory = new Factory("SavePicDialog.java", CancelSaveClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.SavePicDialog$2", "android.view.View", "view", "", "void"), 59);
    }

}
