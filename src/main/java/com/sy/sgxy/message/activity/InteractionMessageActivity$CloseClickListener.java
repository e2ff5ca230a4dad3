/*
 * Click listener for the interaction screen's close button that does not act directly but passes
 * the click to AspectManager's aroundClick. It packs itself, the clicked view and a join point
 * built from the static join-point descriptor into a closure. The descriptor is created once in
 * the static block and names an onClick method-execution. finishActivity holds the click's real
 * action, finishing the activity given to the constructor.
 */
package com.sy.sgxy.message.activity;

import android.view.View;

import closure.MyLearnDurationBackClosure;

import q9.a_2;

import t9.b_2;

import aspect.AspectManager;

public class InteractionMessageActivity$CloseClickListener implements View.OnClickListener {
    public static a_2.a_3 joinPointStaticPart = null;
    public final InteractionMessageActivity activity;
    public InteractionMessageActivity$CloseClickListener(InteractionMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Routes the click through the aspect's around advice
        try {
            a_2 joinPoint = b_2.b(joinPointStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new MyLearnDurationBackClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets checked throwables from the advice leave onClick without a throws
            // clause.
            throw rethrow(throwable);
        }
    }

    static {
        b_2 factory;
        joinPointStaticPart = (factory = new b_2("InteractionMessageActivity.java", InteractionMessageActivity$CloseClickListener.class)).e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.message.activity.InteractionMessageActivity$1", "android.view.View", "v", "", "void"), 70);
    }

    public static final void finishActivity(InteractionMessageActivity$CloseClickListener listener, View v, a_2 joinPoint) {
        listener.activity.finish();
    }

    /**
     * The unchecked cast to T makes the compiler accept throwing any Throwable here; the return
     * type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
