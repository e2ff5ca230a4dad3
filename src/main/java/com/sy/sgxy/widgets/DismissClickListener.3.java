package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles the second cancel button of WaitRoomConfirmDialog and does the same as
 * CancelClickListener. The countdown is not stopped here.
 */
public class DismissClickListener implements View.OnClickListener {
    public final WaitRoomConfirmDialog dialog;

    public DismissClickListener(WaitRoomConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect's around advice
        try {
            g3.a_2.j().l(new DismissClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on anything the advice chain throws unchanged, checked throwables included.
            throw sneakyThrow(throwable);
        }
    }

    static {
        // joinPoint must be set before the first onClick builds a join point from it.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("WaitRoomConfirmDialog.java", DismissClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.WaitRoomConfirmDialog$3", "android.view.View", "v", "", "void"), 95);
    }

    // Click body, invoked by the around closure
    public static final void onClickAdvice(DismissClickListener witness, View v, JoinPoint joinPoint){
        // dismiss runs before onCancel, so the listener is called while the dialog is already
        // closing.
        witness.dialog.dismiss();
        if (WaitRoomConfirmDialog.getListener(witness.dialog) != null){
            WaitRoomConfirmDialog.getListener(witness.dialog).onCancel();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;
}
