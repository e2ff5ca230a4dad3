/*
 * Closes a RequestMicListDialog from its close button. The click goes to AspectManager.onClick as
 * a CloseDialogClosure holding this listener, the view and a join point built from the class-wide
 * onClickStaticPart. dismissDialog takes those same three values and dismisses the dialog, which
 * then runs the dialog's onDestroyView.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseDialogClickListener implements View.OnClickListener {
    /**
     * The dialog that owns the close button, set once in the constructor.
     */
    public final RequestMicListDialog dialog;

    public CloseDialogClickListener(RequestMicListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint currentJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new CloseDialogClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void dismissDialog(CloseDialogClickListener closeDialogClickListener, View view, JoinPoint joinPoint) {
        // Dismissing leads to onDestroyView, which removes entries in state 3 from the shared list
        // and sends their ids through CancelApplyListener.
        closeDialogClickListener.dialog.dismiss();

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
        Factory factory = new Factory("RequestMicListDialog.java", CloseDialogClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.RequestMicListDialog$1", "android.view.View", "v", "", "void"), 53);
    }

}
