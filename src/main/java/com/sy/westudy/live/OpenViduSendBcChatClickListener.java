/*
 * Sends the text of the chat EditText given at construction as a socket message through the
 * activity, with the click routed via AspectManager.aroundClick. onClick wraps this listener, the
 * view and a new join point in an OpenViduSendBcChatClickClosure; onClickBody runs only when the
 * aspect runs that closure. Unlike the OpenViduSendAuChatClickListener body, this one has no role
 * check and sends for any user. The static join point part is shared by all instances.
 */
package com.sy.westudy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Send button for the chat field captured when the listener is made; the click goes through
 * AspectManager.aroundClick.
 */
class OpenViduSendBcChatClickListener implements android.view.View.OnClickListener {
    /**
     * Holds the EditText passed to the constructor; onClickBody reads its text and clears it after
     * a send.
     */
    public final EditText sendBcChat;
    public final OpenViduActivity activity;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public OpenViduSendBcChatClickListener(OpenViduActivity activity, EditText editText) {
        this.activity = activity;
        this.sendBcChat = editText;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduSendBcChatClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$13", "android.view.View", "v", "", "void"), 941);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint;
            // Built per click, with this listener as both executing object and target and the view
            // as the only argument.
            joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            // linkClosureAndJoinPoint reads the join point from the array's last slot, so it must
            // stay at index 2.
            aspectManager.aroundClick(new OpenViduSendBcChatClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect or from the body leave onClick unchanged, without
            // wrapping.
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(OpenViduSendBcChatClickListener listener, View v, JoinPoint joinPoint) {
        String chatTxt = listener.sendBcChat.getText().toString();
        // Empty text sends nothing and leaves the field and keyboard as they are. Whitespace-only
        // text is not empty here and is sent.
        if (!TextUtils.isEmpty(chatTxt)) {
            // Example: with "ok" typed, "ok" is sent with the activity's current channel and
            // userId.
            listener.activity.sendTextSocketMessage(chatTxt, listener.activity.channel, listener.activity.userId);
            // The field is cleared and the keyboard hidden only after the message is handed to
            // sendTextSocketMessage.
            listener.sendBcChat.setText("");
            // hideSoftInput gets the clicked view, not the EditText.
            listener.activity.hideSoftInput(v);
        }
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type lets onClick write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
