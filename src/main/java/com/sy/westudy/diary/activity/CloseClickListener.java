/*
 * Finishes the reply-detail activity it was built with; the activity attaches it to the header's
 * check_diary view. The tap does not call finish directly: onClick builds an AspectJ join point
 * from the static part set up when the class loads and passes it to AspectManager's aroundClick.
 * closeActivity is the static body that calls finish.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseClickListener implements View.OnClickListener {

    public final DiaryCommentReplyDetailActivity activity;

    public CloseClickListener( DiaryCommentReplyDetailActivity activity){
        this.activity = activity;
    }

    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    // Describes onClick as a join point for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("DiaryCommentReplyDetailActivity.java", CloseClickListener.class);
        onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryCommentReplyDetailActivity$9",
                        "android.view.View", "v", "", "void"), 379
        );
    }

    // The click is routed through the aspect, which runs closeActivity
    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(CloseClickListener.onClickStaticPart, this, this, v);
            // The array holds listener, view and join point, matching the order of closeActivity's
            // parameters.
            AspectManager.aspectOf().aroundClick(new CloseClickListenerClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final void closeActivity(CloseClickListener listener, View v, JoinPoint joinPoint){
        listener.activity.finish();
    }

    /**
     * The return type lets callers write throw sneakyThrow(t), and the erased cast rethrows
     * checked exceptions without wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
