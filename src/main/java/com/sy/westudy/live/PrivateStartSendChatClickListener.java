/*
 * Sends a PrivateOpenViduActivity chat message when its button is clicked, routed through
 * AspectManager's aroundClick advice. onClick builds a join point from the static part set once at
 * class load, packs listener, view and join point into a PrivateStartSendChatClickClosure, and
 * hands it to the advice. handleClick runs only if the advice proceeds.
 */
package com.sy.westudy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Send-button listener installed by onPostCreate. Each click is handed to
 * AspectManager.aroundClick as a closure, so handleClick is never called directly from onClick.
 */
class PrivateStartSendChatClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;
    public final EditText sendAuChat;
    public final PrivateOpenViduActivity activity;

    static {
        initJoinPoints();
    }

    public PrivateStartSendChatClickListener(PrivateOpenViduActivity activity, EditText sendAuChat) {
        this.activity = activity;
        this.sendAuChat = sendAuChat;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PrivateOpenViduActivity.java", PrivateStartSendChatClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.PrivateOpenViduActivity$9", "android.view.View", "v", "", "void"), 446);
    }

    /**
     * Sends the text to the current channel as userId, then clears the field and hides the
     * keyboard. Empty text is skipped, but whitespace-only text is sent.
     */
    public static final void handleClick(PrivateStartSendChatClickListener listener, View v, JoinPoint joinPoint) {
        // Read at click time, so whatever the field holds then is the message; the listener stores
        // no copy.
        String msg = listener.sendAuChat.getText().toString();
        if (!TextUtils.isEmpty(msg)) {
            listener.activity.sendTextSocketMessage(msg, listener.activity.channel, listener.activity.userId);
            // Reached only after sendTextSocketMessage returns; a throw there keeps the text in
            // the field and the keyboard open.
            listener.sendAuChat.setText("");
            listener.activity.hideSoftInput(v);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Built on every click. onClickStaticPart itself is set once, by the static
            // initializer.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] state = {this, v, joinPoint};
            PrivateStartSendChatClickClosure stask = new PrivateStartSendChatClickClosure(state);
            // If the advice does not proceed, the text stays and nothing is sent.
            aspect.aroundClick(stask.linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked throwables from the advice without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Unchecked, erased cast: the original throwable propagates as is.
        throw (T) thrown;
    }
}
