/*
 * Opens LearnStatisticsActivity when MyFragment's dataContainer1 view is clicked, passing the
 * fragment's VIP flag along. onClick wraps this listener, the view and a new join point in a
 * LearnStatisticsClosure for AspectManager.aroundClick. onClickBody holds the work. The static
 * join-point description is made once, at class load.
 */
package com.sy.sgxy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.learntime.LearnStatisticsActivity;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import closure.LearnStatisticsClosure;

import aspect.AspectManager;

public class LearnStatisticsClickListener implements View.OnClickListener {

    public final MyFragment fragment;

    public static JoinPoint.StaticPart methodSignature = null;

    static {
        initJoinPoints();
    }

    public LearnStatisticsClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyFragment.java", LearnStatisticsClickListener.class);
        methodSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.fragments.MyFragment$4", "android.view.View", "view", "", "void"), 180);
    }

    public static final void onClickBody(LearnStatisticsClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.fragment.getActivity(), LearnStatisticsActivity.class);
        // isVip is read at click time. It is false until a loadPersonalInfo response reports
        // vipStatus 1.
        intent.putExtra("isVip", listener.fragment.isVip);
        listener.fragment.startActivity(intent);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(methodSignature, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new LearnStatisticsClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Because T is erased, any caught Throwable is rethrown unchanged, whether checked or not.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
