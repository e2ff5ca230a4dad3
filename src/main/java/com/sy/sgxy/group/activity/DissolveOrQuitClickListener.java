/*
 * Handles the dissolve-or-quit row on the group info screen. onClick does not act itself: it
 * builds a join point from staticPart, this listener and the view, and hands AspectManager.around
 * a DissolveOrQuitClosure holding those three values. onClickAdvice takes the same three values
 * and calls dissolveGroup for builders and quitGroup for everyone else.
 */
package com.sy.sgxy.group.activity;

import android.view.View;

import g3.AspectManager;

import q9.a_2;

import t9.b_2;

import y4.DissolveOrQuitClosure;

public class DissolveOrQuitClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance; each click uses it to
     * make a fresh join point.
     */
    public static a_2.a_3 staticPart = null;
    public final DiscussGroupInfoActivity activity;

    static {
        initStaticPart();
    }

    public DissolveOrQuitClickListener(DiscussGroupInfoActivity discussGroupInfoActivity) {
        this.activity = discussGroupInfoActivity;
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiscussGroupInfoActivity.java",
                DissolveOrQuitClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1",
                "onClick",
                "com.sy.sgxy.group.activity.DiscussGroupInfoActivity$3",
                "android.view.View", "v", "", "void"), 152);
    }

    public static final void onClickAdvice(DissolveOrQuitClickListener dissolveOrQuitClickListener,
                                           View view, a_2 joinPoint) {
        // The flag is the activity's isBuilder extra, so the same row dissolves the group for
        // builders and quits it for other members.
        if (DiscussGroupInfoActivity.isGroupBuilder(dissolveOrQuitClickListener.activity)) {
            DiscussGroupInfoActivity.callDissolveGroup(dissolveOrQuitClickListener.activity);
        } else {
            DiscussGroupInfoActivity.callQuitGroup(dissolveOrQuitClickListener.activity);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 makeJoinPoint = b_2.b(staticPart,
                    this,
                    this,
                    view);
            AspectManager instance = AspectManager.getInstance();
            DissolveOrQuitClickListener dissolveOrQuitClickListener = this;
            // The array order, listener then view then join point, matches the parameter order of
            // onClickAdvice.
            instance.around(new DissolveOrQuitClosure(new Object[]{dissolveOrQuitClickListener, view
                    , makeJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
