/*
 * Click listener for a row's black button. It routes each click through AspectManager's
 * aroundClick advice instead of acting directly. The static block builds one JoinPoint.StaticPart
 * describing an onClick method execution. Each click makes a JoinPoint from it with this listener
 * and the view, then wraps listener, view and join point in a BlackAdapterBlackClick closure for
 * aroundClick. onClickBody holds the action: BlackAdapter.blackFromClick with the adapter, bean
 * and holder fixed at construction. Following around-advice rules, it runs only if the advice
 * proceeds.
 */
package com.sy.westudy.user.adapters;

import android.view.View;

import com.sy.westudy.user.bean.BlackBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;
import app.adapter.clicks.BlackAdapterBlackClick;

public class BlackClickListener implements View.OnClickListener {

    /**
     * Set once by the static block before any instance exists, and shared by every instance.
     */
    public static JoinPoint.StaticPart staticPart = null;

    public final BlackAdapter adapter;

    public final BlackBean bean;

    public final BlackAdapter.BlackViewHolder holder;

    static {
        initStaticPart();
    }

    /**
     * The values come from BlackAdapter's bind, so a click acts on the bean and holder of that
     * bind.
     */
    public BlackClickListener(BlackAdapter adapter, BlackBean bean, BlackAdapter.BlackViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    // describes the onClick execution join point handed to the aspect
    public static void initStaticPart() {
        Factory factory = new Factory("BlackAdapter.java", BlackClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.adapters.BlackAdapter$2", "android.view.View", "v", "",
                        "void"), 88);
    }

    // the original click body, run by the aspect through the closure
    public static final void onClickBody(BlackClickListener listener, View view, JoinPoint joinPoint) {
        BlackAdapter.blackFromClick(listener.adapter, listener.bean, listener.holder);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // The listener is passed as both the this and the target object of the join point.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectManager.aspectOf().aroundClick(new BlackAdapterBlackClick(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the advice throws, checked or not, leaves onClick unchanged, even though
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
