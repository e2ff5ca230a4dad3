/*
 * Closes the friend-invite activity on click, with each click routed through an AspectJ
 * around-advice. The static initializer builds a method-execution static part once. onClick
 * combines it with this listener and the clicked view into a runtime join point. It then wraps
 * listener, view and join point in a closure for AspectManager.aroundClick. The body that actually
 * finishes the activity is onClick_aroundBody0.
 */
package com.sy.sgxy.message.activity;

import android.view.View;

import aop.CloseClickAroundClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class CloseClickListener implements View.OnClickListener {

    /**
     * Filled in by initJoinPoints during class initialization, so it is set before any click can
     * read it in makeJP.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    public final StudyFriendInviteActivity activity;
    public CloseClickListener(StudyFriendInviteActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CloseClickListener.joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The advice receives the closure instead of the listener running its body directly,
            // so what happens on a click depends on aroundClick.
            aspectManager.aroundClick(new CloseClickAroundClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, escapes onClick unchanged, without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Takes the listener explicitly because it is static. The view and join point arguments are
     * accepted but not used.
     */
    public static final void onClick_aroundBody0(CloseClickListener global, View v, JoinPoint joinPoint) {
        global.activity.finish();
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("StudyFriendInviteActivity.java", CloseClickListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.activity.StudyFriendInviteActivity$1", "android.view.View", "v", "", "void"), 77);
    }


}
