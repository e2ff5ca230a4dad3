/*
 * Click listener whose only effect is calling exitActivity on the OpenViduActivity it was built
 * with. onClick does not make that call directly. It builds a join point from the static part set
 * up at class load, packs listener, view and join point into OpenViduActivity$1$AjcClosure1, and
 * hands the linked closure to the shared AspectManager. The body then runs through that closure's
 * run method.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenViduActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$1(OpenViduActivity openViduActivity) {
        this.activity = openViduActivity;

    }

    /**
     * Runs once from the static block, before any onClick, so ajc$tjp_0 is already set when makeJP
     * reads it.
     */
    private static void ajc$preClinit() {
        Factory joinPointFactory = new Factory("OpenViduActivity.java", OpenViduActivity$1.class);
        ajc$tjp_0 = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$1", "android.view.View", "v", "", "void"), 393);
    }

    public static final void onClick_aroundBody0(OpenViduActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.exitActivity();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint.StaticPart jp = ajc$tjp_0;
            JoinPoint makeJoinPoint = Factory.makeJP(jp, this, this, view);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objArr = {this, view, makeJoinPoint};
            aspectManager.execute(new OpenViduActivity$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Rethrows whatever escaped execute, checked exceptions included, without wrapping it.
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}
