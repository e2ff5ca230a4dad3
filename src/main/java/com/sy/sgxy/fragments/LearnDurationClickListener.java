/*
 * Opens MyLearnDurationNewActivity when MyFragment's dataContainer2 view is clicked, with the
 * click passed through AspectManager. onClick puts this listener, the view and a new join point
 * into a LearnDurationClosure and hands it to AspectManager.aroundClick. onClickBody holds the
 * step that starts the activity from the fragment.
 */
package com.sy.sgxy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.MyLearnDurationNewActivity;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import closure.LearnDurationClosure;

import aspect.AspectManager;

public class LearnDurationClickListener implements View.OnClickListener {
    public final MyFragment fragment;

    public static JoinPoint.StaticPart methodSignature = null;

    static {
        // Fills methodSignature at class load, before any onClick passes it to Factory.makeJP.
        initJoinPoints();
    }

    public LearnDurationClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyFragment.java", LearnDurationClickListener.class);
        methodSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.fragments.MyFragment$3", "android.view.View", "v", "", "void"), 169);
    }

    /**
     * The fragment's activity serves as the Intent context, and the fragment itself starts the
     * activity.
     */
    public static final void onClickBody(LearnDurationClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.fragment.getActivity(), MyLearnDurationNewActivity.class);
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(methodSignature, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new LearnDurationClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The erased cast lets any Throwable, even a checked one, escape onClick unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
