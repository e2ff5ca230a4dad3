/*
 * Click handler that records the choice through OnCheckClickListener.setPerClick, reports
 * confirmResult(true) to its OnConfirmResult, then dismisses the manager's current dialog. onClick
 * does not run that body directly: it builds a JoinPoint, packs it with the listener and view into
 * a CancelClickClosure and hands the closure to AspectManager.execute.
 */
package com.sy.westudy.live.floatpermission;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer below; onClick needs it to build each JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    public final FloatWindowManager manager;
    public final FloatWindowManager.OnCheckClickListener checkClickListener;
    public final FloatWindowManager.OnConfirmResult result;

    public CancelClickListener(FloatWindowManager manager, FloatWindowManager.OnCheckClickListener checkClickListener, FloatWindowManager.OnConfirmResult result) {
        this.manager = manager;
        this.checkClickListener = checkClickListener;
        this.result = result;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FloatWindowManager.java", CancelClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.floatpermission.FloatWindowManager$8", "android.view.View", "v", "", "void"), 266);
    }

    public static final void onClickBody(CancelClickListener listener, View view, JoinPoint joinPoint) {
        // The dialog is read from the manager at click time, so if showConfirmDialog has run again
        // since, the newer dialog is the one closed.
        listener.checkClickListener.setPerClick();
        listener.result.confirmResult(true);
        listener.manager.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.getInstance();
            // The slot order must match the casts in CancelClickClosure.run: listener, view, join
            // point.
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            aspectManager.execute(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Casting to the unchecked type variable T lets any Throwable, checked or not, leave onClick
     * unwrapped and undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
