/*
 * Opens the profile screen of a top-level comment's author when the avatar is tapped. onClick
 * builds a join point from the static part prepared in the class initializer. It passes the
 * listener, the view and the join point to AspectManager, wrapped in a UserProfileClickClosure.
 * openUserProfile starts PersonalInfoActivityKotlin with the row's user id under the userId extra.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.diary.bean.DiaryReplyRows;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

import aspect.AspectManager;

import aop.JoinPoint;

import closure.UserProfileClickClosure;

import reflect.Factory;

public class UserProfileClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    public final DiaryDetailCommentListAdapter adapter;

    public final DiaryReplyRows item;

    static {
        ajc$preClinit();
    }

    public UserProfileClickListener(DiaryDetailCommentListAdapter adapter, DiaryReplyRows rows) {
        this.adapter = adapter;
        this.item = rows;
    }

    /**
     * Called from the static initializer, so ajc$tjp_0 is ready before any instance handles a
     * click.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("DiaryDetailCommentListAdapter.java", UserProfileClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.adapter.DiaryDetailCommentListAdapter$1", "android.view.View", "v", "", "void"), 101);
    }

    // Body of onClick, run by the aspect through the closure
    public static final void openUserProfile(UserProfileClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(DiaryDetailCommentListAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.item.getUserId());
        DiaryDetailCommentListAdapter.getContext(listener.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is made on each click, with this listener as both this and target
            // and the clicked view as its argument.
            JoinPoint makeJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, makeJoinPoint};
            aspectManager.execute(new UserProfileClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the aspect without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter is inferred as RuntimeException at the call site, so a checked
        // throwable passes through onClick unchanged and unwrapped.
        throw (T) thrown;
    }
}
