package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

/**
 * Close button listener. The click body, dismissDialog_aroundBody0, runs only through
 * AspectManager.aroundOnClick.
 */
public class CloseClickListener implements View.OnClickListener {
    public final LearnSharePicDialog dialog;

    public CloseClickListener(final LearnSharePicDialog dialog) {
        this.dialog = dialog;
    }


    public static void initJoinPoint() {
        Factory factory = new Factory("LearnSharePicDialog.java", CloseClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.sy.westudy.widgets.LearnSharePicDialog$1",
                "android.view.View", "v", "", "void"), 69);
    }

    public static final void dismissDialog_aroundBody0(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
        closeClickListener.dialog.dismiss();
    }

    public static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    // The click body runs through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CloseClickListener.joinPoint, this, this, view);
            LearnSharePicDialogAAction learnSharePicDialogAAction = new LearnSharePicDialogAAction(new Object[]{this, view, joinPoint});
            AspectManager aspectManager = AspectManager.aspectOf();
            aspectManager.aroundOnClick(learnSharePicDialogAAction.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included; the erased cast to T lets it leave
     * onClick without wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
