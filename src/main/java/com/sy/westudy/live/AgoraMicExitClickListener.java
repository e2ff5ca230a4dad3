/*
 * Handles a click on a CloseRoomPopWindow option by passing it through AspectManager's
 * aroundOnClick. onClick packs this listener, the view and a new join point into an
 * AgoraMicExitClickClosure. Only when the advice runs that closure does onClickBody close the
 * popup and call bottomCloseDialog(1, 1). All instances share the join-point static part, which is
 * set once when the class loads.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.live.ui.CloseRoomPopWindow;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

//点击关闭PopupWindow
class AgoraMicExitClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer below. It describes this onClick and is passed to the
     * aspect on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final AgoraActivity activity;
    public final CloseRoomPopWindow window;

    static {
        AgoraMicExitClickListener.initStaticPart();
    }

    public AgoraMicExitClickListener(final AgoraActivity activity, final CloseRoomPopWindow window) {
        this.activity = activity;
        this.window = window;
    }

    private static void initStaticPart() {
        final Factory joinPointFactory = new Factory("AgoraActivity.java", AgoraMicExitClickListener.class);
        // The declaring type recorded here is the string given, not this class. Advice that reads
        // the signature sees that name and a method onClick(View v) returning void.
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$42", "android.view.View", "v", "", "void"), 1759);
    }

    /**
     * This is the click body, reached only through the closure's run(). It dismisses the popup
     * first and then calls bottomCloseDialog(1, 1).
     */
    public static final void onClickBody(final AgoraMicExitClickListener listener, final View view, final JoinPoint joinPoint) {
        // The dismiss is unconditional, unlike the refuse listener, which checks isShowing first.
        listener.window.getPopupWindow().dismiss();
        listener.activity.bottomCloseDialog(1, 1);
    }

    @Override
    public void onClick(final View view) {
        try {
            // The body runs only if aroundOnClick runs the closure. A new join point and closure
            // are built on each click.
            AspectManager.aspectOf().aroundOnClick(new AgoraMicExitClickClosure(new Object[] { this, view, Factory.makeJP(AgoraMicExitClickListener.onClickStaticPart, this, this, view) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the aspect, checked or not, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the same object is thrown and no RuntimeException is
        // ever returned.
        throw (T) thrown;
    }
}
