/*
 * Closes MyBlackListActivity on a click, with the click routed through AspectManager's
 * around-click handler instead of running directly. onClick builds a JoinPoint from the shared
 * static joinPoint, packs the listener, the view and that point into a ClickClosure, and passes it
 * to aroundClick. onClickBody holds the body itself, which finishes the activity. The static
 * initializer fills joinPoint when the class loads, so it is set before any onClick can run.
 */
package com.sy.sgxy.user.activity;

import android.view.View;

import g3.AspectManager;

import k5.ClickClosure;

import q9.JoinPoint;

import t9.JoinPointFactory;

public class CloseClickListener implements android.view.View.OnClickListener {

    public final MyBlackListActivity activity;

    public CloseClickListener(MyBlackListActivity activity) {
        this.activity = activity;
    }

    /** Runs the original click body; invoked through the woven around advice. */
    public static final void onClickBody(CloseClickListener listener, View v, JoinPoint point) {
        // The listener's only effect is closing the activity it was built with. The view and join
        // point are accepted but not used.
        listener.activity.finish();
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint point = JoinPointFactory.b(joinPoint, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            manager.aroundClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect call is rethrown unchanged, including checked ones,
            // even though onClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Starts as null. The static block below replaces it once, when the class loads.
     */
    public static JoinPoint.StaticPart joinPoint = null;

    static {
        createJoinPoints();
    }

    public static void createJoinPoints() {
        JoinPointFactory factory;
        // The descriptor strings give the method as onClick taking one android.view.View named v
        // and returning void. They list MyBlackListActivity.java as the source name.
        joinPoint = (factory = new JoinPointFactory("MyBlackListActivity.java", CloseClickListener.class))
                .e("method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.user.activity.MyBlackListActivity$1", "android.view.View", "v", "", "void"), 102);
    }
}
