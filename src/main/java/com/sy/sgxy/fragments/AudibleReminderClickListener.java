/*
 * Opens AudibleReminderActivity when MyFragment's cardAudibleReminder view is clicked, with the
 * click passed through AspectManager. onClick puts this listener, the view and a new join point
 * into an AudibleReminderClosure and hands it to AspectManager.aroundClick. onClickBody holds the
 * action itself. The join point's static description is built once, when the class loads.
 */
package com.sy.sgxy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.AudibleReminderActivity;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import closure.AudibleReminderClosure;

import aspect.AspectManager;

public class AudibleReminderClickListener implements View.OnClickListener {
    public final MyFragment fragment;

    public static JoinPoint.StaticPart methodSignature = null;

    static {
        // Runs once at class load, so methodSignature is set before any onClick reads it.
        initJoinPoints();
    }

    public AudibleReminderClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyFragment.java", AudibleReminderClickListener.class);
        methodSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.fragments.MyFragment$8", "android.view.View", "view", "", "void"), 280);
    }

    public static final void onClickBody(AudibleReminderClickListener listener, View view, JoinPoint joinPoint) {
        listener.fragment.startActivity(new Intent(listener.fragment.getActivity(), AudibleReminderActivity.class));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(methodSignature, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new AudibleReminderClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * T is erased, so any Throwable leaves onClick unchanged, checked ones included. The return
     * type only lets callers write throw rethrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T { throw (T) th; }
}
