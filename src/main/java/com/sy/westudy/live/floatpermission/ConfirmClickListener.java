/*
 * Click handler that calls OnCheckClickListener.exitClick and then dismisses the manager's current
 * dialog; it holds no OnConfirmResult, so it does not open any permission screen. onClick wraps
 * that body in a ConfirmClickClosure with a fresh JoinPoint and hands it to AspectManager.execute.
 */
package com.sy.westudy.live.floatpermission;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer; each onClick uses it to build a JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    public final FloatWindowManager manager;
    public final FloatWindowManager.OnCheckClickListener checkClickListener;

    public ConfirmClickListener(FloatWindowManager manager, FloatWindowManager.OnCheckClickListener checkClickListener) {
        this.manager = manager;
        this.checkClickListener = checkClickListener;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FloatWindowManager.java", ConfirmClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.floatpermission.FloatWindowManager$7", "android.view.View", "v", "", "void"), 258);
    }

    public static final void onClickBody(ConfirmClickListener listener, View view, JoinPoint joinPoint) {
        // exitClick runs before dismiss, and the dialog is read from the manager at click time, so
        // a dialog shown later by showConfirmDialog would be the one closed.
        listener.checkClickListener.exitClick();
        listener.manager.dialog.dismiss();

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.getInstance();

            // The slot order must match the casts in ConfirmClickClosure.run.
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            aspectManager.execute(new ConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable pass out of onClick as is.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
