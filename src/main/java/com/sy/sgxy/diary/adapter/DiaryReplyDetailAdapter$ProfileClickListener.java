/*
 * Opens the profile screen for a comment's author when its avatar is clicked, passing the bean's
 * userId as the "userId" extra. The class builds one AspectJ static part at load. onClick creates
 * a join point per click and hands this listener, the view and that join point to the aspect's
 * around advice as a closure, and onClickBody holds the navigation itself.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import closure.ProfileClickClosure;

import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DiaryReplyDetailAdapter$ProfileClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DiaryReplyDetailAdapter adapter;
    /**
     * Comment captured when the row was bound; its userId, not the replied-to user's id, picks the
     * profile to open.
     */
    public final CommentBean bean;

    static {
        // Sets onClickStaticPart before any click can pass it to Factory.makeJP.
        initStaticParts();
    }

    public DiaryReplyDetailAdapter$ProfileClickListener(DiaryReplyDetailAdapter adapter, CommentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("DiaryReplyDetailAdapter.java", DiaryReplyDetailAdapter$ProfileClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.adapter.DiaryReplyDetailAdapter$2", "android.view.View", "v",
                "", "void"), 117);
    }

    public static final void onClickBody(DiaryReplyDetailAdapter$ProfileClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(DiaryReplyDetailAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.bean.getUserId());
        DiaryReplyDetailAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // Runs the click body through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The array order matches onClickBody's parameters: listener, view, join point.
            aspectManager.aroundOnClick(new ProfileClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
