/*
 * Handles the save button of LearnSharePicDialog. onClick builds an AspectJ join point, wraps it
 * with the listener and view in a task, and passes that to AspectManager.aroundOnClick. When the
 * aspect proceeds, callSave calls LearnSharePicDialog.requestSave, which checks storage permission
 * and starts the download-and-save thread.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

/**
 * Save button listener. The click body, callSave, runs only through
 * AspectManager.aroundOnClick.
 */
public class SaveClickListener implements View.OnClickListener {
    public final LearnSharePicDialog dialog;

    public SaveClickListener(final LearnSharePicDialog dialog) {
        this.dialog = dialog;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnSharePicDialog.java", SaveClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.sy.westudy.widgets.LearnSharePicDialog$2",
                "android.view.View", "v", "", "void"), 77);
    }

    /**
     * The join point argument is not used here; the call only forwards the click to the dialog's
     * permission check.
     */
    public static final void callSave(SaveClickListener saveClickListener, View view, JoinPoint joinPoint) {
        LearnSharePicDialog.requestSave(saveClickListener.dialog);
    }

    /**
     * It must be declared before the static block, or its null initializer would run after
     * initJoinPoint and erase the static part.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoint();
    }


    // The click body runs through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(SaveClickListener.onClickStaticPart, this, this, view);
            LearnSharePicDialogSaveClickTask learnSharePicDialogBAction = new LearnSharePicDialogSaveClickTask(new Object[]{this, view, joinPoint});
            AspectManager aspectManager = AspectManager.aspectOf();
            aspectManager.aroundOnClick(learnSharePicDialogBAction.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
