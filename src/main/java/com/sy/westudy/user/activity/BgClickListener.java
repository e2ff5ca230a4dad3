/*
 * Lets the profile owner change the header background. A tap on the background image goes through
 * the same AspectJ around-advice path as the other click listeners, with a closure that carries
 * the listener, the view and the join point. onClickBody then opens a ChangePersonBgDialog wired
 * to a BgChangeListener.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import com.sy.westudy.widgets.ChangePersonBgDialog;

import closure.BgClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class BgClickListener implements View.OnClickListener {

    /**
     * The static initializer sets this before any instance exists, and every onClick reads it.
     */
    public static JoinPoint.StaticPart staticPart = null;

    public final PersonalInfoActivity activity;

    public BgClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            aspect.AspectManager.aspectOf().aroundViewClick(new BgClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Only the owner of the profile may change its background.
    public static final void onClickBody(BgClickListener listener, View view, JoinPoint joinPoint) {
        // userId and myUserId both fall back to -1 when unset, so a screen with no extra and no
        // stored id counts as the owner's. For example, viewing user 42 as user 7 returns here.
        if (listener.activity.userId != listener.activity.myUserId) {
            return;
        }
        ChangePersonBgDialog dialog = new ChangePersonBgDialog();
        dialog.setListener(new BgChangeListener(listener));
        // The tag names the dialog fragment inside the activity's fragment manager.
        dialog.show(listener.activity.getSupportFragmentManager(), "ChangePersonBgDialog");
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so checked throwables pass through onClick as they
        // are.
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory(
                "PersonalInfoActivity.java", BgClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PersonalInfoActivity$1",
                        "android.view.View", "v", "", "void"),
                163);
    }
}
