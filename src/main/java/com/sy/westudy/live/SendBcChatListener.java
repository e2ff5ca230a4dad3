/*
 * Sends the text typed in sendBcChat as a chat message through agoraActivity's socket, on the
 * activity's channel and userId, when its view is tapped. The click passes through
 * AspectManager.aroundOnClick as a closure of this listener, the view and a join point.
 * onClickBody then reads, sends, clears and hides the keyboard.
 */
package com.sy.westudy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class SendBcChatListener implements View.OnClickListener {
    public final AgoraActivity agoraActivity;
    /**
     * The text is read from this field on each click, not captured when the listener is built.
     */
    public final EditText sendBcChat;

    public SendBcChatListener(AgoraActivity agoraActivity, EditText editText) {
        this.agoraActivity = agoraActivity;
        this.sendBcChat = editText;
    }
    static {
        // This runs before any click. The later field declaration has no initializer, so
        // joinPointStaticPart keeps this value.
        preClinit();
    }

    private static void preClinit() {
        Factory joinPointFactory = new Factory("AgoraActivity.java", SendBcChatListener.class);
             joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$14", "android.view.View", "v", "", "void"), 735);
    }

    public static final void onClickBody(SendBcChatListener listener, View view, JoinPoint joinPoint) {

        // There is no role check here, unlike SendAuChatListener, so any user who taps with
        // non-empty text sends it.
        String content = listener.sendBcChat.getText().toString();
        // A zero-length field skips everything below, while whitespace-only text still passes and
        // is sent.
        if (!TextUtils.isEmpty(content)) {
            listener.agoraActivity.sendTextSocketMessage(content, listener.agoraActivity.channel, listener.agoraActivity.userId);
            listener.sendBcChat.setText("");
            // The keyboard is hidden, using the tapped view, only when something was sent.
            listener.agoraActivity.hideSoftInput(view);
        }
    }
    private static JoinPoint.StaticPart joinPointStaticPart;

    @Override
    public void onClick(View v) {
        // 交给切面处理点击
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] state = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick(new SendBcChatClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves onClick unwrapped.
            throw rethrow(thrown);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
