package com.sy.westudy.widgets;

import android.view.View;

import wa.a_2;
import za.b_2;
import aspect.AspectManager;

/**
 * Save button listener. The click body, callSave_aroundBody0, runs only through
 * AspectManager.aroundOnClick.
 */
public class SaveClickListener implements View.OnClickListener {
    public final LearnSharePicDialog dialog;

    public SaveClickListener(final LearnSharePicDialog dialog) {
        this.dialog = dialog;
    }

    public static void initJoinPoint() {
        b_2 factory = new b_2("LearnSharePicDialog.java", SaveClickListener.class);
        joinPoint = factory.e("method-execution", factory.d("1",
                "onClick", "com.sy.westudy.widgets.LearnSharePicDialog$2",
                "android.view.View", "v", "", "void"), 77);
    }

    public static final void callSave_aroundBody0(SaveClickListener saveClickListener, View view, a_2 joinPoint) {
        LearnSharePicDialog.requestSave(saveClickListener.dialog);
    }

    public static a_2.a_3 joinPoint = null;

    static {
        initJoinPoint();
    }


    // The click body runs through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            a_2 joinPoint = b_2.b(SaveClickListener.joinPoint, this, this, view);
            LearnSharePicDialogBAction learnSharePicDialogBAction = new LearnSharePicDialogBAction(new Object[]{this, view, joinPoint});
            AspectManager aspectManager = AspectManager.aspectOf();
            aspectManager.aroundOnClick(learnSharePicDialogBAction.linkClosureAndJoinPoint(69648));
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
