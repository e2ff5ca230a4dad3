/*
 * Opens DiaryDetailActivity when the item view of the left-hand diary card (view type 6) is
 * tapped. Each bind creates a fresh instance that holds the adapter and the message's content id.
 * onClick wraps the click in a join point built from the static part and passes listener, view and
 * join point to AspectManager; the navigation itself sits in onClickBody.
 */
package com.sy.sgxy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.diary.activity.DiaryDetailActivity;

import aop.AspectManager;

import closure.DiaryContentClosure;

import aspect.JoinPoint;

import reflect.JoinPointFactory;

public class ChatAdapter$DiaryContentClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final ChatAdapter adapter;
    /**
     * Kept as the raw string; onClickBody decides whether it is usable.
     */
    public final String diaryId;

    static {
        initPointcuts();
    }

    public ChatAdapter$DiaryContentClickListener(ChatAdapter adapter, String diaryId) {
        this.adapter = adapter;
        this.diaryId = diaryId;
    }

    public static void initPointcuts() {
        JoinPointFactory factory = new JoinPointFactory("ChatAdapter.java", ChatAdapter$DiaryContentClickListener.class);
        joinPoint = factory.makeMethodExecution("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.sy.sgxy.message.adapters.ChatAdapter$9", "android.view.View", "v", "", "void"),
                386);
    }

    public static final void onClickBody(ChatAdapter$DiaryContentClickListener listener, View v, JoinPoint thisJoinPoint) {
        int diaryIdInt;
        try {
            // Fails for ids such as "" or "12a", and for null; the catch then returns, so the tap
            // does nothing. A valid "8" becomes the int extra diaryId = 8.
            diaryIdInt = Integer.parseInt(listener.diaryId);
        } catch (NumberFormatException exception) {
            return;
        }
        Intent intent = new Intent(ChatAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryIdInt);
        ChatAdapter.getContext(listener.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint2 = JoinPointFactory.createJoinPoint(joinPoint, this, this, view);
            AspectManager instance = AspectManager.getInstance();
            Object[] objArr = {this, view, joinPoint2};
            instance.advise(
                    new DiaryContentClosure(objArr).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows whatever the advice chain throws without wrapping it, because T resolves to
     * RuntimeException here.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
