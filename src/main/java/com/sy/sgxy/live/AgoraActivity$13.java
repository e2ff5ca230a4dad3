/*
 * Click listener that opens a LiveReportShareDialog over the owning activity. It shows the dialog
 * through the activity's support fragment manager with the tag "LiveReportShareDialog", and an
 * AgoraActivity$13$1 as its action listener. onClick does not call the body directly: it wraps
 * this listener, the view and the b_2.b join-point object in an AgoraActivity$13$AjcClosure1 and
 * hands it to AspectManager.aroundClick.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.AspectManager;

import com.sy.sgxy.widgets.LiveReportShareDialog;

import q9.a_2;

import t9.b_2;

class AgoraActivity$13 implements View.OnClickListener {

    private static a_2.a_3 ajc$tjp_0 = null;
    public final AgoraActivity this$0;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("AgoraActivity.java", AgoraActivity$13.class);
        ajc$tjp_0 = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.live.AgoraActivity$13", "android.view.View", "v", "", "void"), 694);
    }

    public static final void onClick_aroundBody0(AgoraActivity$13 this_, View v, a_2 tjp) {
        // A new dialog is built on each click. setListener runs before show, so the listener is
        // already attached when the dialog is shown.
        LiveReportShareDialog dialog = new LiveReportShareDialog();
        dialog.setListener(new AgoraActivity$13$1(this_));
        dialog.show(this_.this$0.getSupportFragmentManager(), "LiveReportShareDialog");
    }

    public AgoraActivity$13(AgoraActivity activity) {
        super();
         this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 tjp = b_2.b(ajc$tjp_0, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            AgoraActivity$13$AjcClosure1 agoraActivity$13$AjcClosure1 = new AgoraActivity$13$AjcClosure1(new Object[]{this, v, tjp});
            manager.aroundClick(agoraActivity$13$AjcClosure1.linkClosureAndJoinPoint(69648));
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
