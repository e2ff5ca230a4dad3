/*
 * Click listener for the first platform share button. It sends each click through AspectManager's
 * aroundClick advice instead of acting directly. The static join point is built once in the class
 * initializer. onClick packs the listener, the view and a per-click value from b_2.b into a
 * PlatformShareOneClickClosure. The click's work sits in onPlatformOneClick: shareViaPlatform with
 * mode 1, so the link is shared with the room avatar image.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import g3.AspectManager;
import q9.a_2;
import t9.b_2;

public class PlatformShareOneClickListener implements View.OnClickListener {
    //onClick 方法的静态连接点
    public static a_2.a_3 joinPoint = null;
    public final AuInviteMicDialog dialog;

    public PlatformShareOneClickListener(AuInviteMicDialog dialog) {
        this.dialog = dialog;
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        b_2 factory =
                new b_2("AuInviteMicDialog.java", PlatformShareOneClickListener.class);
        joinPoint = factory.e(
                "method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.widgets.AuInviteMicDialog$5",
                        "android.view.View", "v", "", "void"), 214);

    }

    @Override
    public void onClick(View v) {
        try {
            a_2 jp = b_2.b(joinPoint, this, this, v);
            AspectManager aop = AspectManager.aspectOf();
            Object[] objects = {this, v, jp};
            PlatformShareOneClickClosure closure = new PlatformShareOneClickClosure(objects);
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
    public static final void onPlatformOneClick(PlatformShareOneClickListener platformShareOneClickListener, View view, a_2 joinPoint) {

        platformShareOneClickListener.dialog.shareViaPlatform(1, platformShareOneClickListener.dialog.shareListener);

    }

    // 原样抛出切面中未声明的异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
