/*
 * Sends the back button's click through the click aspect instead of handling it directly. onClick
 * wraps this listener and the view in a join point and packs them into a closure for
 * AspectManager.aroundClick, and onClickBody finishes the activity. The static part is built once
 * when the class loads, and every click reuses it.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BackClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer. onClick reads it, so it must exist before the first
     * click.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DakaGroupGuestActivity activity;

    static {
        initStaticPart();
    }

    public BackClickListener(DakaGroupGuestActivity activity) {
        this.activity = activity;
    }

    // Describes the execution of onClick for the click aspect
    public static void initStaticPart() {
        // The signature reports onClick as declared under the activity's name, not this class, so
        // the aspect sees that type through the join point.
        Factory factory = new Factory("DakaGroupGuestActivity.java", BackClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupGuestActivity$3", "android.view.View", "v",
                        "", "void"), 223);
    }

    // Click body, run by the closure when the aspect proceeds
    public static final void onClickBody(BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new BackClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the closure is rethrown unchanged, checked
            // exceptions included.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
