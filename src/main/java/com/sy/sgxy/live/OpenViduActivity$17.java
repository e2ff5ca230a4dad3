/*
 * Click listener for a second chat send button that checks the user's role first. When
 * backUserRole is 3 it calls guestToLogin and sends nothing. Otherwise it sends the text of its
 * EditText the way the OpenViduActivity$13 listener does. onClick routes the tap through a join
 * point, an OpenViduActivity$17$AjcClosure1 and AspectManager into onClick_aroundBody0.
 */
package com.sy.sgxy.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenViduActivity$17 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final OpenViduActivity activity;
    public final EditText sendAuChat;

    static {
        ajc$preClinit();
    }

    public OpenViduActivity$17(OpenViduActivity activity, EditText editText) {
        this.activity = activity;
        this.sendAuChat = editText;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenViduActivity.java", OpenViduActivity$17.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.OpenViduActivity$17", "android.view.View", "v", "", "void"), 1069);
    }

    public static final void onClick_aroundBody0(OpenViduActivity$17 listener, View v, JoinPoint joinPoint) {
        String chatContent;
        // The role is checked before the text is read, so with role 3 the typed text stays in the
        // field untouched.
        if (listener.activity.backUserRole == 3) {
            listener.activity.guestToLogin();
        } else if (!TextUtils.isEmpty(chatContent = listener.sendAuChat.getText().toString())) {
            listener.activity.sendTextSocketMessage(chatContent, listener.activity.channel, listener.activity.userId);
            // The field is cleared only after sendTextSocketMessage returns.
            listener.sendAuChat.setText("");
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
            aspectManager.execute(new OpenViduActivity$17$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}
