/*
 * Handles clicks on the chat send button. onClick does not send anything itself: it wraps the
 * click in a join point and a closure and passes them to AspectManager's aroundOnClick, whose
 * advice may run onClickBody through that closure. onClickBody reads the EditText, sends non-empty
 * text through the activity's socket call, clears the field and hides the keyboard. The static
 * join-point part is built once at class load and shared by every click.
 */
package com.sy.westudy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Send-button listener for the chat EditText held in sendChat.
 */
class OpenViduSendChatClickListener implements View.OnClickListener {
    /**
     * Assigned in the static block, which runs after this null initializer.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final OpenViduActivity activity;
    public final EditText sendChat;

    public OpenViduSendChatClickListener(OpenViduActivity activity, final EditText sendChat) {
        this.sendChat = sendChat;
        this.activity = activity;
    }

    // Builds the static join point describing onClick.
    private static void initStaticPart() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduSendChatClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.OpenViduActivity$8", "android.view.View", "v", "", "void"),
                750);
    }

    static {
        initStaticPart();
    }

    /**
     * Empty text sends nothing, leaves the field as it is and keeps the keyboard open.
     */
    public static final void onClickBody(OpenViduSendChatClickListener listener, View view, JoinPoint jp) {
        // The text is read from the field on each click; the listener keeps no copy of it.
        String text = listener.sendChat.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
        // passes and is sent.
        if (!TextUtils.isEmpty(text)) {
            OpenViduActivity activity = listener.activity;
            // channel and userId are read from the activity at click time, not when the listener
            // was built.
            activity.sendTextSocketMessage(text, activity.channel, activity.userId);
            // Cleared only after sendTextSocketMessage returns. If that call throws, the typed
            // text stays in the field.
            listener.sendChat.setText("");
            // The clicked view is the one passed to hideSoftInput.
            listener.activity.hideSoftInput(view);
        }
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View view) {
       try {
          JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
          AspectManager aspectManager = AspectManager.aspectOf();
          Object [] args = {this, view, jp};
          // onClickBody runs only if the advice proceeds with this closure; if it does not,
          // nothing is sent and the field keeps its text.
          aspectManager.aroundOnClick(new OpenViduSendChatClickClosure(args).linkClosureAndJoinPoint(69648));
       } catch (Throwable undeclared) { throw rethrowUnchecked(undeclared); }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves onClick
        // unchanged even when it is a checked exception.
        throw (T) thrown;
    }
}
