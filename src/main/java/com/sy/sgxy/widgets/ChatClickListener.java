/*
 * Opens a chat with the person shown in the dialog. onClick hands the listener, the tapped view
 * and a join point to the aspect's aroundClick in a closure. openChat builds an Intent that
 * carries the person's id, name and avatar URL, and starts the chat activity from the dialog.
 */
package com.sy.sgxy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.message.activity.ChatActivityKt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class ChatClickListener implements View.OnClickListener {

    public final LiveRoomPersonDialog dialog;

    public ChatClickListener(LiveRoomPersonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice via the closure
        try {
            JoinPoint point = Factory.makeJP(ChatClickListener.joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The args order of listener, view and join point matches the parameter order of
            // openChat.
            Object[] args = {this, v, point};
            aspectManager.aroundClick(new ChatClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void openChat(ChatClickListener chatClickListener, View v, JoinPoint joinPoint) {
        // The Intent's context comes from the dialog's activity, so the dialog must still be
        // attached when the tap is handled.
        Intent intent = new Intent(chatClickListener.dialog.getActivity(), ChatActivityKt.class);
        intent.putExtra("toUserId", chatClickListener.dialog.personInfo.getId());
        intent.putExtra("name", chatClickListener.dialog.personInfo.getName());
        intent.putExtra("avatar", chatClickListener.dialog.personInfo.getAvatarUrl());
        chatClickListener.dialog.startActivity(intent);
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        // Runs once when the class loads, so joinPoint is set before any onClick builds a join
        // point from it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", ChatClickListener.class);
        joinPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1","onClick","com.sy.sgxy.widgets.LiveRoomPersonDialog$4","android.view.View", "v", "", "void"),
                199
        );
    }

    /**
     * Throws the given throwable unchanged, checked or not, because the cast to T is unchecked. It
     * never returns, and the throw at the call site only marks that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
