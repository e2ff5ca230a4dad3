/*
 * Sends the text typed in sendAuChat as a chat message through agoraActivity's socket when its
 * view is tapped, unless the user role sends them to login first. onClick routes the click through
 * AspectManager.aroundOnClick as a closure of this listener, the view and a join point.
 * onClickBody then reads, sends and clears the field and hides the keyboard.
 */
package com.sy.westudy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class SendAuChatListener implements View.OnClickListener {
    public final AgoraActivity agoraActivity;
    /**
     * The field is read at click time, so each send uses the text present when the tap happens.
     */
    public final EditText sendAuChat;

    public SendAuChatListener(AgoraActivity agoraActivity, EditText editText) {
        this.agoraActivity = agoraActivity;
        this.sendAuChat = editText;
    }
    static {
        // This sets joinPointStaticPart at class load. The later field declaration has no
        // initializer, so the value is kept.
        preClinit();
    }

    private static void preClinit() {
        Factory joinPointFactory = new Factory("AgoraActivity.java", SendAuChatListener.class);
            joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$18", "android.view.View", "v", "", "void"), 809);
    }

    public static final void onClickBody(SendAuChatListener listener, View view, JoinPoint joinPoint) {
        // When backUserRole is 3, the method calls guestToLogin and returns before reading the
        // field, so the typed text is kept.
        if (listener.agoraActivity.backUserRole == 3) {
            listener.agoraActivity.guestToLogin();
            return;
        }
        String content = listener.sendAuChat.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length. A message of only spaces is
        // still sent, while an empty field does nothing.
        if (!TextUtils.isEmpty(content)) {

            listener.agoraActivity.sendTextSocketMessage(content, listener.agoraActivity.channel, listener.agoraActivity.userId);
            // The field is cleared only after sendTextSocketMessage returns, so an exception there
            // leaves the text in place.
            listener.sendAuChat.setText("");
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
            aspect.aroundOnClick(new SendAuChatClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves onClick without being wrapped.
            throw rethrow(thrown);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
