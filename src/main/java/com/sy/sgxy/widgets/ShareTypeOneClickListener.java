/*
 * Click listener for the first share container. It sends each click through AspectManager's
 * aroundClick advice instead of acting directly. The static join point is built once in the class
 * initializer. onClick packs the listener, the view and a per-click value from b_2.b into a
 * ShareTypeOneClickClosure. The click's work sits in onShareTypeOneClick, which starts
 * shareInviteAsync with share type 1.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import g3.AspectManager;
import q9.a_2;
import t9.b_2;

public class ShareTypeOneClickListener implements View.OnClickListener {
    //onClick 方法的静态连接点
    public static a_2.a_3 joinPoint = null;

    public final AuInviteMicDialog dialog;

    public ShareTypeOneClickListener(AuInviteMicDialog dialog) {
        this.dialog = dialog;
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        b_2 factory =
                new b_2("AuInviteMicDialog.java", ShareTypeOneClickListener.class);
        joinPoint = factory.e(
                "method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.widgets.AuInviteMicDialog$3",
                        "android.view.View", "v", "", "void"), 202);

    }

    @Override
    public void onClick(View v) {
        try {
            a_2 jp = b_2.b(joinPoint, this, this, v);
            AspectManager aop = AspectManager.aspectOf();
            Object[] objects = {this, v, jp};
            ShareTypeOneClickClosure closure = new ShareTypeOneClickClosure(objects);
            // The closure is handed to aroundClick rather than run here, so whether the share
            // starts is decided by that advice.
            aop.aroundClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows anything from the advice unchanged, checked exceptions
            // included, even though onClick declares none. Its return value is never used because
            // it always throws.
            throw sneakyThrow(throwable);
        }
    }


    //这是ShareType的Aspectj标准生成方法
    public static final void onShareTypeOneClick(ShareTypeOneClickListener shareTypeOneClickListener, View view, a_2 joinPoint) {

        shareTypeOneClickListener.dialog.shareInviteAsync(1);

    }

    // 原样抛出切面中未声明的异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
