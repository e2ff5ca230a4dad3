/*
 * Click listener that sends the text typed in a captured EditText through the activity's
 * sendTextSocketMessage, using the activity's channel and userId. After sending it clears the
 * field and hides the soft keyboard. onClick routes the body through AspectManager.aroundClick
 * inside an AgoraActivity$14$AjcClosure1.
 */
package com.sy.sgxy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aspect.AspectManager;

import q9.a_2;

import t9.b_2;

class AgoraActivity$14 implements View.OnClickListener {
    private static a_2.a_3 ajc$tjp_0 = null;
    public final AgoraActivity this$0;
    /**
     * The input field captured at construction. Each click reads it and, after a send, clears it.
     */
    public final EditText val$sendBcChat;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("AgoraActivity.java", AgoraActivity$14.class);
        ajc$tjp_0 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.live.AgoraActivity$14", "android.view.View", "v", "", "void"), 787);
    }

    public static final void onClick_aroundBody0(AgoraActivity$14 this_, View v, a_2 tjp) {
        String collectMessage = this_.val$sendBcChat.getText().toString();
        // A null or zero-length value sends nothing and leaves the keyboard open. Whitespace is
        // not trimmed, so a single space is sent as it is.
        if (!TextUtils.isEmpty(collectMessage)) {
            this_.this$0.sendTextSocketMessage(collectMessage, this_.this$0.channel, this_.this$0.userId);
            // The field is cleared only after sendTextSocketMessage returns, so the text stays in
            // place if the send throws.
            this_.val$sendBcChat.setText("");
            this_.this$0.hideSoftInput(v);
        }
    }

    public AgoraActivity$14(AgoraActivity activity, EditText editText) {
        super();
        this.this$0 = activity;
        this.val$sendBcChat = editText;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 tjp = b_2.b(ajc$tjp_0, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            AgoraActivity$14$AjcClosure1 agoraActivity$14$AjcClosure1 = new AgoraActivity$14$AjcClosure1(new Object[]{this, v, tjp});
            manager.aroundClick(agoraActivity$14$AjcClosure1.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes any throwable from the advice on unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
