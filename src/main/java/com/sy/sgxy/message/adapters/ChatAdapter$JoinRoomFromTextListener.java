/*
 * Starts joining a room when the left-hand room card (view type 4) is tapped, using the message's
 * content id as the room id together with the adapter's current user id. onClick creates a join
 * point from the static part set once at class load and hands listener, view and join point to
 * AspectManager. onClickBody makes the call to ChatAdapter.joinRoomOf, which ends in RoomJoiner.
 */
package com.sy.sgxy.message.adapters;

import android.view.View;

import com.sy.sgxy.live.bean.SocketMessage;

import aop.AspectManager;

import closure.JoinRoomFromTextClosure;

import aspect.JoinPoint;

import reflect.JoinPointFactory;

public class ChatAdapter$JoinRoomFromTextListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final ChatAdapter adapter;
    public final SocketMessage message;

    static {
        initPointcuts();
    }

    public ChatAdapter$JoinRoomFromTextListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    public static void initPointcuts() {
        JoinPointFactory factory = new JoinPointFactory("ChatAdapter.java", ChatAdapter$JoinRoomFromTextListener.class);
        joinPoint = factory.makeMethodExecution("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.sy.sgxy.message.adapters.ChatAdapter$5", "android.view.View", "v", "", "void"),
                255);
    }

    public static final void onClickBody(ChatAdapter$JoinRoomFromTextListener listener, View v, JoinPoint thisJoinPoint) {
        // Integer.parseInt accepts only decimal ints: "12" becomes room 12, while "" or null
        // throws NumberFormatException out of the click.
        ChatAdapter.joinRoomOf(listener.adapter, Integer.parseInt(listener.message.getContentId()), ChatAdapter.getCurrentUserId(listener.adapter));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint2 = JoinPointFactory.createJoinPoint(joinPoint, this, this, view);
            AspectManager instance = AspectManager.getInstance();
            Object[] objArr = {this, view, joinPoint2};
            instance.advise(
                    new JoinRoomFromTextClosure(objArr).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Java's inference makes T a RuntimeException here, so checked throwables pass through
     * unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
