/*
 * Click listener that records a "LIVE_VIP" analytics event and then opens MyVIPActivity from the
 * owning AgoraActivity. onClick does not run that body itself. It builds a join-point object with
 * b_2.b, packs this listener, the view and that object into an AgoraActivity$1$AjcClosure1, and
 * passes the linked closure to AspectManager.aroundClick. The body in onClick_aroundBody0 runs
 * only when that closure's run is invoked. The static ajc$tjp_0 is created once when the class
 * loads and is shared by every click.
 */
package com.sy.sgxy.live;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import com.sy.sgxy.user.activity.MyVIPActivity;
import com.umeng.analytics.MobclickAgent;

import q9.a_2;

import t9.b_2;

class AgoraActivity$1 implements View.OnClickListener {
    private static a_2.a_3 ajc$tjp_0 = null;
    public final AgoraActivity this$0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("AgoraActivity.java", AgoraActivity$1.class);
        ajc$tjp_0 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.live.AgoraActivity$1", "android.view.View", "v", "", "void"), 305);
    }

    /**
     * The event is sent before startActivity, so it is already recorded if starting the activity
     * throws.
     */
    public static final void onClick_aroundBody0(AgoraActivity$1 this_, View v, a_2 tjp) {
        MobclickAgent.onEvent(this_.this$0, "LIVE_VIP");
        Intent aboutIntent = new Intent(this_.this$0, MyVIPActivity.class);

        this_.this$0.startActivity(aboutIntent);
    }

    public AgoraActivity$1(AgoraActivity activity) {
        super();
         this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join-point object and a new closure are made on each click. The array order
            // this, v, tjp must match the casts in the closure's run.
            a_2 tjp = b_2.b(ajc$tjp_0, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            AgoraActivity$1$AjcClosure1 agoraActivity$1$AjcClosure1 = new AgoraActivity$1$AjcClosure1(new Object[]{this, v, tjp});
            manager.aroundClick(agoraActivity$1$AjcClosure1.linkClosureAndJoinPoint(69648));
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
