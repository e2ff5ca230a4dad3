/*
 * Sends the text of the chat EditText given at construction as a socket message, routed through
 * AspectManager.aroundClick. onClick wraps this listener, the view and a new join point in an
 * OpenViduSendAuChatClickClosure, and onClickBody runs only when the aspect runs that closure. The
 * body first checks the activity's backUserRole, then reads, sends and clears the field. The
 * static join point part is shared by all instances.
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
class OpenViduSendAuChatClickListener implements android.view.View.OnClickListener {
    /**
     * Holds the EditText passed to the constructor; onClickBody reads its text and clears it after
     * a send.
     */
    public final EditText sendAuChat;
    public final OpenViduActivity activity;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    public OpenViduSendAuChatClickListener(OpenViduActivity activity, EditText editText) {
        this.activity = activity;
        this.sendAuChat = editText;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduSendAuChatClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$17", "android.view.View", "v", "", "void"), 1015);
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
            aspectManager.aroundClick(new OpenViduSendAuChatClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect or from the body leave onClick unchanged, without
            // wrapping.
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(OpenViduSendAuChatClickListener listener, View v, JoinPoint joinPoint) {
        // Role 3 is sent to login instead of sending, and any typed text stays in the field.
        if (listener.activity.backUserRole == 3) {
            listener.activity.guestToLogin();
        } else {
            // Example: with any role other than 3 and "hi" typed, "hi" is sent with the activity's
            // channel and userId, the field becomes empty and the keyboard is hidden.
            String chatTxt = listener.sendAuChat.getText().toString();
            // Empty text sends nothing. Whitespace-only text is not empty here and is sent.
            if (!TextUtils.isEmpty(chatTxt)) {
                listener.activity.sendTextSocketMessage(chatTxt, listener.activity.channel, listener.activity.userId);
                // The field is cleared and the keyboard hidden only after the message is handed to
                // sendTextSocketMessage.
                listener.sendAuChat.setText("");
                // hideSoftInput gets the clicked view, not the EditText.
                listener.activity.hideSoftInput(v);
            }
        }
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type lets onClick write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
