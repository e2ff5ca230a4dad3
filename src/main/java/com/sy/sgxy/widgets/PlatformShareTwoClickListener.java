/*
 * Click listener for the second platform share button. It sends each click through AspectManager's
 * aroundClick advice instead of acting directly. The static join point is built once in the class
 * initializer. onClick packs the listener, the view and a per-click value from b_2.b into a
 * PlatformShareTwoClickClosure. The click's work sits in onPlatformTwoClick: shareViaPlatform with
 * mode 2, so only the link is shared, without an image.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import g3.AspectManager;
import q9.a_2;
import t9.b_2;

public class PlatformShareTwoClickListener implements View.OnClickListener {
    //onClick 方法的静态连接点
    public static a_2.a_3 joinPoint = null;
    public final AuInviteMicDialog dialog;

    public PlatformShareTwoClickListener(AuInviteMicDialog dialog) {
        this.dialog = dialog;
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        b_2 factory =
                new b_2("AuInviteMicDialog.java", PlatformShareTwoClickListener.class);
        joinPoint = factory.e(
                "method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.widgets.AuInviteMicDialog$6",
                        "android.view.View", "v", "", "void"), 221);

    }

    @Override
    public void onClick(View v) {
        try {
            a_2 jp = b_2.b(joinPoint, this, this, v);
            AspectManager aop = AspectManager.aspectOf();
            Object[] objects = {this, v, jp};
            PlatformShareTwoClickClosure closure = new PlatformShareTwoClickClosure(objects);
            // The closure is handed to aroundClick rather than run here, so whether the share
            // happens is decided by that advice.
            aop.aroundClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows anything from the advice unchanged, checked exceptions
            // included, even though onClick declares none. Its return value is never used because
            // it always throws.
            throw sneakyThrow(throwable);
        }
    }


    //这是PlatformShare的Aspectj标准生成方法
    public static final void onPlatformTwoClick(PlatformShareTwoClickListener platformShareTwoClickListener, View view, a_2 joinPoint) {

        platformShareTwoClickListener.dialog.shareViaPlatform(2, platformShareTwoClickListener.dialog.shareListener);

    }

    // 原样抛出切面中未声明的异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
