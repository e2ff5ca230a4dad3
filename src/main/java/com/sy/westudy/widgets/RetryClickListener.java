/*
 * Click listener placed on the load-more message after a load error. Each tap builds a join point
 * and hands this listener, the clicked view and the join point to AspectManager.clickEvent.
 * onRetryClicked then calls the owning MyLoadMoreView's OnRetryListener if one is set.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class RetryClickListener implements View.OnClickListener {

    // Static join point of the onClick execution handed to the click aspect
    public static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Binds this listener to one footer, whose retry listener is looked up on each tap.
     */
    public final MyLoadMoreView loadMoreView;

    static {
        // Runs once at class load, so joinPointStaticPart is ready before any onClick.
        initStaticPart();
    }

    public RetryClickListener(MyLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MyLoadMoreView.java", RetryClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.MyLoadMoreView$1", "android.view.View", "v", "", "void"),
                94);
    }

    // Body of onClick, run by the click aspect through its closure
    public static final void onRetryClicked(RetryClickListener listener, View v, JoinPoint joinPoint) {
        // Does nothing when no retry listener has been set; the listener is fetched again for the
        // call.
        if (MyLoadMoreView.getRetryListener(listener.loadMoreView) != null) {
            MyLoadMoreView.getRetryListener(listener.loadMoreView).onRetry();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = { this, v, joinPoint };
            // The argument array order of listener, view and join point is what onRetryClicked
            // expects.
            aspectManager.clickEvent(new MyLoadMoreViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect call on unchanged, checked ones included.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
