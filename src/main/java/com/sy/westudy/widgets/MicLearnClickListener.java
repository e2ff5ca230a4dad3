/*
 * Closes the invited-code dialog and posts a MessageEvent when its mic-learn button is tapped.
 * onClick does not act on the tap itself: it builds an AspectJ join point from the class-wide
 * static part and hands AspectManager a task holding this listener, the view and that join point.
 * The tap's effect is in handleClick.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;

import com.sy.westudy.diary.bean.MessageEvent;

public class MicLearnClickListener implements View.OnClickListener{
    /**
     * The dialog this listener closes; it is fixed at construction.
     */
    public final UserInvitedCodeDialog dialog;

    public MicLearnClickListener(UserInvitedCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Sets onClickStaticPart once at class load, before the first click.
        initStaticPart();
    }

    public static void initStaticPart() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInvitedCodeDialog.java", MicLearnClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInvitedCodeDialog$2", "android.view.View", "v", "", "void"), 61);
    }

    /**
     * Dismisses the dialog first and then posts MessageEvent(13) on the default EventBus, so
     * subscribers receive the event after the dismiss has been requested.
     */
    public static final void handleClick(MicLearnClickListener micLearnClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        micLearnClickListener.dialog.dismiss();
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(13));
    }

    // Passes the click through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
            // The array holds the listener, the view and the join point, in the same order as
            // handleClick's parameters.
            AspectManager.getInstance().execute(new UserInvitedCodeDialogMicLearnClickTask(
                    new Object[]{this, view, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets callers write throw rethrow(t) for any Throwable, checked ones included. T is inferred
     * as RuntimeException, so no throws clause is needed, and the erased cast does no runtime
     * check, so the original exception propagates unwrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
