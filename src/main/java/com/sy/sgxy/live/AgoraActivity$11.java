/*
 * Click listener for the all-members mic control. It sets the mic_all icon and calls allMicRequest
 * with a value chosen from the activity's backRoomMIcState. onClick passes this work to
 * AspectManager.aroundClick inside an AgoraActivity$11$AjcClosure1 instead of running it directly.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import q9.a_2;

import t9.b_2;

import util.LogUtil;

class AgoraActivity$11 implements View.OnClickListener {
    private static a_2.a_3 ajc$tjp_0 = null;
    public final AgoraActivity this$0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("AgoraActivity.java", AgoraActivity$11.class);
        ajc$tjp_0 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.live.AgoraActivity$11", "android.view.View", "v", "", "void"), 670);
    }

    public static final void onClick_aroundBody0(AgoraActivity$11 this_, View v, a_2 tjp) {
        // Only state 0 sends 1. Any other value takes the else branch and sends 0; for example a
        // state of 1 or 2 both send 0. The icon is set before allMicRequest is called. This method
        // never writes backRoomMIcState itself.
        if (this_.this$0.backRoomMIcState == 0) {
            this_.this$0.mic_all.setImageResource(2131755012);

            LogUtil.log("allMicRequest", "房主关闭全员禁麦");
            this_.this$0.allMicRequest(1);
        } else {
            this_.this$0.mic_all.setImageResource(2131755011);

            LogUtil.log("allMicRequest", "房主开启全员禁麦");
            this_.this$0.allMicRequest(0);
        }
    }

    public AgoraActivity$11(AgoraActivity activity) {
        super();
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 tjp = b_2.b(ajc$tjp_0, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            AgoraActivity$11$AjcClosure1 agoraActivity$11$AjcClosure1 = new AgoraActivity$11$AjcClosure1(new Object[]{this, v, tjp});
            manager.aroundClick(agoraActivity$11$AjcClosure1.linkClosureAndJoinPoint(69648));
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
