/*
 * Sends the text typed in a chat EditText on click, after the click has passed through
 * AspectManager's aroundOnClick. onClick stores this listener, the view and a new join point in an
 * AgoraSendChatClickClosure. When the advice runs it, onClickBody reads the field, sends the text
 * and resets the input. The static join-point part is built once at class load and shared by every
 * listener.
 */
package com.sy.westudy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class AgoraSendChatClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final AgoraActivity activity;
    /**
     * The listener holds the field itself, so onClickBody reads the text at click time, not when
     * the listener is made.
     */
    public final EditText sendChat;

    static {
        AgoraSendChatClickListener.initStaticPart();
    }

    public AgoraSendChatClickListener(final AgoraActivity activity, final EditText sendChat) {
        this.activity = activity;
        this.sendChat = sendChat;
    }

    private static void initStaticPart() {
        final Factory joinPointFactory = new Factory("AgoraActivity.java", AgoraSendChatClickListener.class);
        // Advice sees the declaring type string given here in the join point's signature, not this
        // class's name.
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$9", "android.view.View", "v", "", "void"), 581);
    }

    /**
     * This is the click body. It sends the chat text with the activity's channel and userId, then
     * clears the field and hides the keyboard.
     */
    public static final void onClickBody(final AgoraSendChatClickListener listener, final View view, final JoinPoint joinPoint) {
        final String string = listener.sendChat.getText().toString();
        // An empty field sends nothing and leaves the keyboard open. Whitespace-only text is not
        // empty here, so it is sent.
        if (!TextUtils.isEmpty(string)) {
            // channel and userId are read from the activity on each click, so changes to them
            // affect the next message sent.
            listener.activity.sendTextSocketMessage(string, listener.activity.channel, listener.activity.userId);
            // The field is cleared only after sending, so the text already read into string is
            // what goes out.
            listener.sendChat.setText("");
            listener.activity.hideSoftInput(view);
        }
    }

    @Override
    public void onClick(final View view) {
        try {
            // The body runs only through the closure, so aroundOnClick decides whether the message
            // is sent.
            AspectManager.aspectOf().aroundOnClick(new AgoraSendChatClickClosure(new Object[] { this, view, Factory.makeJP(AgoraSendChatClickListener.onClickStaticPart, this, this, view) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
