/*
 * Opens MyStudyFriendsActivity when MyFragment's studyFriendsAllTextView is clicked. onClick packs
 * this listener, the view and a join point made from methodSignature into a StudyFriendsClosure
 * and gives it to AspectManager.aroundClick. onClickBody holds the activity start itself.
 */
package com.sy.sgxy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.MyStudyFriendsActivity;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import closure.StudyFriendsClosure;

import aspect.AspectManager;

public class StudyFriendsClickListener implements View.OnClickListener {

    public final MyFragment fragment;

    public static JoinPoint.StaticPart methodSignature = null;

    static {
        // Class load builds methodSignature once, and every instance shares it.
        initJoinPoints();
    }

    public StudyFriendsClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyFragment.java", StudyFriendsClickListener.class);
        methodSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.fragments.MyFragment$2", "android.view.View", "v", "", "void"), 159);
    }

    public static final void onClickBody(StudyFriendsClickListener listener, View v, JoinPoint joinPoint) {
        // The fragment supplies both the context, through getActivity(), and the startActivity
        // call.
        Intent intent = new Intent(listener.fragment.getActivity(), MyStudyFriendsActivity.class);
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(methodSignature, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new StudyFriendsClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, because the cast to T is erased.
     * Returning RuntimeException lets onClick write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
