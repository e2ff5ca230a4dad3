/*
 * Handles a tap on a chat member's avatar by building an AspectJ join point and passing the app's
 * AspectManager a closure whose run calls onClickAroundBody. That body ignores the viewer's own
 * messages and sends a viewer with role 3 to the login selection screen. Otherwise it asks the
 * adapter to load the sender's profile.
 */
package com.sy.westudy.live.ui;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.live.bean.ChatMessage;
import com.sy.westudy.utils.SharedPreUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class ChatViewAdapterClickListener implements View.OnClickListener {
    public final ChatViewAdapter adapter;
    /**
     * Message bound to the row; it supplies the sender id at click time.
     */
    public final ChatMessage chatMessage;

    public ChatViewAdapterClickListener(ChatViewAdapter adapter, ChatMessage chatMsg) {
        this.adapter = adapter;
        this.chatMessage = chatMsg;
    }


    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    // Describes the onClick execution join point used by the click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("ChatViewAdapter.java", ChatViewAdapterClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.ui.ChatViewAdapter$1", "android.view.View", "v", "", "void"), 115);
    }

    // Hands the click to the aspect, which decides whether onClickAroundBody runs
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The array order (listener, view, join point) matches the casts in
            // ChatViewAdapterClickListenerClosure.run.
            AspectManager.getInstance().dispatch(new ChatViewAdapterClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged; the type parameter lets checked exceptions pass
     * without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void onClickAroundBody(ChatViewAdapterClickListener outerThis, View v, JoinPoint joinPoint) {
        // Stored viewer id, or -1 if none is stored.
        final long currentId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        if(currentId==outerThis.chatMessage.getUserId()){
            return;
        }
        if(outerThis.adapter.currentUserRole==3){
            Intent intent = new Intent(outerThis.adapter.context, LoginSelectionPage.class);
            outerThis.adapter.context.startActivity(intent);
            return;
        }
        // The room id is the adapter's setRoomId value, not one taken from the message.
        outerThis.adapter.getUserInfo(outerThis.chatMessage.getUserId(),outerThis.adapter.currentUserRole,outerThis.adapter.roomId, currentId);
    }
}
