/*
 * Opens MyTargetCardActivity when MyFragment's cardTarget view is clicked. Each click builds a
 * join point from the shared static methodSignature. It passes this listener, the view and that
 * join point in a TargetCardClosure to AspectManager.aroundClick. onClickBody starts the activity
 * from the fragment.
 */
package com.sy.sgxy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.MyTargetCardActivity;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import closure.TargetCardClosure;

import aspect.AspectManager;

public class TargetCardClickListener implements View.OnClickListener {

    public final MyFragment fragment;

    public static JoinPoint.StaticPart methodSignature = null;

    static {
        // The static initializer fills methodSignature before the first onClick can use it.
        initJoinPoints();
    }

    public TargetCardClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyFragment.java", TargetCardClickListener.class);
        methodSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.fragments.MyFragment$7", "android.view.View", "v", "", "void"), 249);
    }

    public static final void onClickBody(TargetCardClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.fragment.getActivity(), MyTargetCardActivity.class);
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(methodSignature, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new TargetCardClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable from the aspect call leaves onClick unchanged.
            throw rethrow(th);
        }
    }

    /**
     * The cast to the erased T is never checked, so checked exceptions pass through without being
     * declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
