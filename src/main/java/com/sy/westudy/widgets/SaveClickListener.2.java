package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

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
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new SaveClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void saveAndDismiss(SaveClickListener _this, View view, JoinPoint joinPoint) {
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
    public static JoinPoint.StaticPart joinPoint;
    public static void initJoinPoint() {
        Factory factory = new Factory("SavePicDialog.java", SaveClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.SavePicDialog$1", "android.view.View", "view", "", "void"), 50);
    }

}
