/*
 * Opens the sender's profile (PersonalInfoActivityKotlin) when the avatar on the right-hand diary
 * card (view type 5) is tapped. The listener keeps the whole message and reads the sender id only
 * at click time. onClick routes the click through AspectManager with a join point built from the
 * static part that is created when the class loads, and onClickBody does the navigation.
 */
package com.sy.sgxy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.live.bean.SocketMessage;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

import aop.AspectManager;

import closure.DiarySenderProfileClosure;

import aspect.JoinPoint;

import reflect.JoinPointFactory;

public class ChatAdapter$DiarySenderProfileListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final ChatAdapter adapter;
    public final SocketMessage message;

    static {
        initPointcuts();
    }

    public ChatAdapter$DiarySenderProfileListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    public static void initPointcuts() {
        JoinPointFactory factory = new JoinPointFactory("ChatAdapter.java", ChatAdapter$DiarySenderProfileListener.class);
        joinPoint = factory.makeMethodExecution("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.sy.sgxy.message.adapters.ChatAdapter$8", "android.view.View", "v", "", "void"),
                330);
    }

    public static final void onClickBody(ChatAdapter$DiarySenderProfileListener listener, View v, JoinPoint thisJoinPoint) {
        Intent intent = new Intent(ChatAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        // The sender id must be a decimal long: "1024" gives the long extra userId = 1024, while a
        // non-numeric or null id throws NumberFormatException out of the click, because nothing
        // here catches it.
        intent.putExtra("userId", Long.parseLong(listener.message.getFromUserId()));
        ChatAdapter.getContext(listener.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint2 = JoinPointFactory.createJoinPoint(joinPoint, this, this, view);
            AspectManager instance = AspectManager.getInstance();
            // Matches onClickBody's parameter order.
            Object[] objArr = {this, view, joinPoint2};
            instance.advise(
                    new DiarySenderProfileClosure(objArr).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets any Throwable, checked or not, leave onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
