/*
 * Click listener for the send button of a chat input. It takes the text of the EditText passed in
 * and, if there is any, sends it with sendTextSocketMessage for the activity's channel and userId.
 * It then clears the field and hides the keyboard. onClick routes the tap through a join point, an
 * OpenViduActivity$13$AjcClosure1 and AspectManager into onClick_aroundBody0.
 */
package com.sy.sgxy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenViduActivity$13 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;
    /**
     * Input field that is read and cleared on each click; it is fixed at construction.
     */
    public final EditText sendBcChat;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$13(OpenViduActivity activity, EditText editText) {
        this.activity = activity;
        this.sendBcChat = editText;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduActivity$13.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$13", "android.view.View", "v", "", "void"), 995);
    }

    public static final void onClick_aroundBody0(OpenViduActivity$13 listener, View v, JoinPoint joinPoint) {
        String chatContent = listener.sendBcChat.getText().toString();
        // TextUtils.isEmpty is true only for null or length 0, so "" sends nothing while " " is
        // sent as it is.
        if (!TextUtils.isEmpty(chatContent)) {
            listener.activity.sendTextSocketMessage(chatContent, listener.activity.channel, listener.activity.userId);
            // Because clearing comes after the send, an exception from sendTextSocketMessage
            // leaves the typed text in the field.
            listener.sendBcChat.setText("");
            listener.activity.hideSoftInput(v);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart jp = ajc$tjp_0;
            JoinPoint makeJoinPoint = Factory.makeJP(jp, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objArr = {this, v, makeJoinPoint};
            aspectManager.execute(new OpenViduActivity$13$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}
