/*
 * Handles taps on the left-hand group card (view type 8) when the group type is not 1. onClickBody
 * passes the group id and the adapter's current user id to ChatAdapter.joinDakaGroup, which starts
 * the daka group detail request and picks the next screen from the reply. onClick reaches that
 * through AspectManager, using a join point built from the static part that is set once at class
 * load.
 */
package com.sy.sgxy.message.adapters;

import android.view.View;

import aop.AspectManager;

import closure.GroupCardContentDakaClosure;

import aspect.JoinPoint;

import reflect.JoinPointFactory;

public class ChatAdapter$GroupCardContentDakaListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final ChatAdapter adapter;
    public final String groupId;

    static {
        initPointcuts();
    }

    public ChatAdapter$GroupCardContentDakaListener(ChatAdapter adapter, String groupId) {
        this.adapter = adapter;
        this.groupId = groupId;
    }

    public static void initPointcuts() {
        JoinPointFactory factory = new JoinPointFactory("ChatAdapter.java", ChatAdapter$GroupCardContentDakaListener.class);
        joinPoint = factory.makeMethodExecution("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.sy.sgxy.message.adapters.ChatAdapter$15", "android.view.View", "v", "", "void"),
                472);
    }

    public static final void onClickBody(ChatAdapter$GroupCardContentDakaListener listener, View v, JoinPoint thisJoinPoint) {
        ChatAdapter adapter = listener.adapter;
        // The user id is sent as text: a stored id of 42 becomes "42", and it becomes "-1" when
        // preferences held no id at attach time.
        ChatAdapter.joinDakaGroup(adapter, listener.groupId, String.valueOf(ChatAdapter.getCurrentUserId(adapter)));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint2 = JoinPointFactory.createJoinPoint(joinPoint, this, this, view);
            AspectManager instance = AspectManager.getInstance();
            // Arguments follow onClickBody's parameter order.
            Object[] objArr = {this, view, joinPoint2};
            instance.advise(
                    new GroupCardContentDakaClosure(objArr).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Checked throwables pass through unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
