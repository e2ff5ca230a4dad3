/*
 * Handles clicks on MyFragment's invite code text. While that text is non-empty, a click posts
 * MessageEvent(22) on the default EventBus. onClick routes the click to AspectManager.aroundClick
 * in a TextGuardClosure that holds this listener, the view and a new join point. onClickBody holds
 * the check and the post.
 */
package com.sy.sgxy.fragments;

import android.text.TextUtils;
import android.view.View;

import com.sy.sgxy.diary.bean.MessageEvent;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import org.greenrobot.eventbus.EventBus;

import aspect.AspectManager;

import closure.TextGuardClosure;

public class TextGuardClickListener implements View.OnClickListener {
    public final MyFragment fragment;

    public static JoinPoint.StaticPart methodSignature=null;

    static {
        // Builds the shared methodSignature once, at class load.
        initJoinPoints();
    }

    public TextGuardClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyFragment.java", TextGuardClickListener.class);
        methodSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.fragments.MyFragment$1", "android.view.View", "v", "", "void"), 146);
    }

    public static final void onClickBody(TextGuardClickListener listener, View v, JoinPoint joinPoint) {
        // Nothing is posted while inviteCodeText shows no text; loadPersonalInfo sets it to the
        // invite code.
        if (TextUtils.isEmpty(listener.fragment.inviteCodeText.getText())) {
            return;
        }
        EventBus.getDefault().post(new MessageEvent(22));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(methodSignature, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new TextGuardClosure(args).linkClosureAndJoinPoint(69648));
        } catch(Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Erasure of T lets any Throwable escape unchanged.
     */
    @SuppressWarnings("unchecked")
    private static<T extends Throwable> RuntimeException rethrow(Throwable th) throws T { throw (T) th; }

}
