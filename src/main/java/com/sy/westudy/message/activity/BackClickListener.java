/*
 * Handles the back button click of InteractionMessageActivity by wrapping it in an AspectJ join
 * point and passing it to the around advice of AspectManager. finishOnClick holds the body that
 * closes the activity. The static initializer builds the join point's static part once, when the
 * class loads, so it exists before any listener can be clicked.
 */
package com.sy.westudy.message.activity;

import android.view.View;

import aspect.AspectManager;

import app.closure.InteractionMessageBackClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class BackClickListener implements View.OnClickListener{

    /**
     * The activity that finishOnClick closes; it is set once, in the constructor.
     */
    public final InteractionMessageActivity activity;

    public BackClickListener(InteractionMessageActivity activity) {
        this.activity = activity;
    }

    // The click is routed through the aspect, which decides whether finishOnClick runs
    @Override
    public void onClick(View v) {
        try {
            // The join point pairs the static signature with this listener, as both this and
            // target, and with the clicked view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The argument array holds the listener, the view and the join point in the same order
            // as the parameters of finishOnClick.
            aspect.aroundJoinPoint(new InteractionMessageBackClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice propagates unwrapped, so checked exceptions leave
            // onClick without being declared.
            throw sneakyThrow(throwable);
        }
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    public static void initStaticPart(){
        Factory joinPointFactory=new Factory("InteractionMessageActivity.java",BackClickListener.class);
        String sig="onClick";
        String type="com.sy.westudy.message.activity.InteractionMessageActivity$1";
        String declareName="android.view.View";
        String parameterName="v";
        String returnType="void";
        String kind="method-execution";
        onClickStaticPart=joinPointFactory.makeSJP(kind,
                joinPointFactory.makeMethodSig("1", sig, type, declareName, parameterName, "", returnType),
                61);
    }

    static{initStaticPart();}

    /**
     * Closes the activity held by the listener.
     */
    public static final void finishOnClick(BackClickListener listener, View view, JoinPoint joinPoint){
        listener.activity.finish();
    }

    // Rethrows the throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
