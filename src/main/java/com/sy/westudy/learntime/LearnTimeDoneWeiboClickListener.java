/*
 * Sends a click on the weibo item through AspectManager instead of acting on it directly. At class
 * load, initStaticPart builds one static join-point description of onClick. Each click then makes
 * a JoinPoint from that description, puts the listener, the view and that join point into an
 * Object array, wraps the array in a WeiboClickClosure and passes the linked closure to
 * AspectManager.invoke. Any throwable from that path leaves onClick unchanged.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import closure.WeiboClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the weibo item. Like the other listeners here, it holds a strong reference to
 * the activity.
 */
public class LearnTimeDoneWeiboClickListener implements View.OnClickListener {
    /**
     * Written once by initStaticPart and read by every onClick; reassigning it would change the
     * join point that all later clicks report.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final LearnTimeDoneShareActivity activity;

    static {
        // Runs once at class load, so clickStaticPart is set before any onClick builds a JoinPoint
        // from it.
        initStaticPart();
    }

    public LearnTimeDoneWeiboClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneWeiboClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$10", "android.view.View", "v",
                        "", "void"), 319);
    }

    public static final void weiboClickBody(LearnTimeDoneWeiboClickListener listener, View view, JoinPoint joinPoint) {
    }

    // the click is routed through the aspect, which runs weiboClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            // This listener is passed as both the this and target objects, and v is the only
            // argument, matching the one-parameter onClick signature in clickStaticPart.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // Slot order is listener, view, join point: the closures in this code read state[0],
            // state[1] and state[2] back by position.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new WeiboClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The throw keyword only satisfies flow analysis; sneakyThrow always throws itself, so
            // no RuntimeException is ever returned.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged without declaring it, because onClick cannot declare
     * checked exceptions. The cast to T is unchecked and erased.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
