/*
 * Click listener that sets the owning activity's isNeedFloat to true and then calls its
 * exitActivity. onClick does not run this directly. It packs itself, the view and the b_2.b
 * join-point object into an AgoraActivity$2$AjcClosure1 and passes the linked closure to
 * AspectManager.aroundClick.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import q9.a_2;

import t9.b_2;

class AgoraActivity$2 implements View.OnClickListener {
    private static a_2.a_3 ajc$tjp_0 = null;
    public final AgoraActivity this$0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("AgoraActivity.java", AgoraActivity$2.class);
        ajc$tjp_0 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.live.AgoraActivity$2", "android.view.View", "v", "", "void"), 340);
    }

    public static final void onClick_aroundBody0(AgoraActivity$2 this_, View v, a_2 tjp) {
        // The flag is set before exitActivity, so it already reads true while exitActivity runs.
        this_.this$0.isNeedFloat = true;
        this_.this$0.exitActivity();
    }

    public AgoraActivity$2(AgoraActivity activity) {
        super();
         this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join-point object and closure are made per click. The array order this, v, tjp
            // must match the closure's casts.
            a_2 tjp = b_2.b(ajc$tjp_0, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            AgoraActivity$2$AjcClosure1 agoraActivity$2$AjcClosure1 = new AgoraActivity$2$AjcClosure1(new Object[]{this, v, tjp});
            manager.aroundClick(agoraActivity$2$AjcClosure1.linkClosureAndJoinPoint(69648));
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
