/*
 * Expands the group screen's header when its title is tapped, unless the header is already
 * EXPANDED. onClick does not act directly. It builds an AspectJ join point from a static part
 * created once at class load, hands this listener, the view and the join point to AspectManager's
 * around advice, and rethrows anything it throws.
 */
package com.sy.westudy.group.activity;

import closure.HeaderClickClosure;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class HeaderClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public HeaderClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    // The click goes through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspectManager.aroundJoinPoint(new HeaderClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    /**
     * Built once in the static block and shared by every instance. Each click makes a new join
     * point from it.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DakaGroupMemActivity.java", HeaderClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupMemActivity$2", "android.view.View", "v", "", "void"), 186);
    }

    /**
     * Any state other than EXPANDED triggers an animated expand. For example, INTERNEDIATE,
     * COLLAPSED and null (before any offset callback) all expand.
     */
    public static final void onClickBody(HeaderClickListener headerClickListener, View view, JoinPoint clickJoinPoint) {
        if (headerClickListener.activity.getCollapseState() != DakaGroupMemActivity.CollapseState.EXPANDED) {
            headerClickListener.activity.getAppBar().setExpanded(true, true);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable from the advice escape unchanged from
        // onClick.
        throw (T) thrown;
    }


}
