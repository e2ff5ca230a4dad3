/*
 * Handles a click on the floating live window's wake-up control. onClick builds a join point for
 * the click and passes a FloatLiveWakeUpClickClosure to the AspectManager's around advice. The
 * closure calls onClickBody, which only calls weakUp(false) on the service. Any Throwable from the
 * advice is rethrown unchanged.
 */
package com.sy.westudy.live.service;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

class FloatLiveWakeUpClickListener implements View.OnClickListener {
    private static /* synthetic */ JoinPoint.StaticPart onClickStaticPart;
    public final /* synthetic */ FloatLiveService service;

    static {
        initStaticPart();
    }

    public FloatLiveWakeUpClickListener(FloatLiveService floatLiveService) {
        this.service = floatLiveService;
    }

    private static /* synthetic */ void initStaticPart() {
        Factory factory = new Factory("FloatLiveService.java", FloatLiveWakeUpClickListener.class);
        // The static part is built once in the class initializer, and every click's join point
        // shares it.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.service.FloatLiveService$5", "android.view.View", "v", "", "void"), 638);
    }

    public static final /* synthetic */ void onClickBody(FloatLiveWakeUpClickListener listener, View view, JoinPoint joinPoint) {
        listener.service.weakUp(false);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The closure's state is {listener, view, join point}, the order its run method casts
            // them back in.
            aspectManager.aroundJoinPoint(new FloatLiveWakeUpClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
