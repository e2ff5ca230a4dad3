/*
 * Handles the buy button of JumpToBuyVipDialog. onClick wraps the click in an AspectJ join point
 * and hands a closure to AspectManager's around advice. onClickBody holds the purchase actions: it
 * notifies the dialog's listener if one is set, opens MyVipCenterActivity, then dismisses the
 * dialog. The join point's static part is built once, when the class loads.
 */
package com.sy.sgxy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.MyVipCenterActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class JumpToBuyVipBuyClickListener implements View.OnClickListener {

    public final JumpToBuyVipDialog dialog;

    public JumpToBuyVipBuyClickListener(JumpToBuyVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The click body runs through the aspect's around advice.
            AspectManager.aspectOf().aroundOnClick(
                    new JumpToBuyVipBuyClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static, so the listener object comes in as an argument, in the same order as the closure's
     * array. onBuy runs first. The activity then starts while the fragment is still attached,
     * because getActivity supplies the Intent's context. Dismiss comes last.
     */
    public static final void onClickBody(JumpToBuyVipBuyClickListener clickListener, View v, JoinPoint joinPoint) {
        if (JumpToBuyVipDialog.getListener(clickListener.dialog) != null) {
            JumpToBuyVipDialog.getListener(clickListener.dialog).onBuy();
        }
        Intent intent = new Intent(clickListener.dialog.getActivity(), MyVipCenterActivity.class);
        clickListener.dialog.startActivity(intent);
        clickListener.dialog.dismiss();
    }

    /**
     * Filled by the static initializer below before any onClick can use it to build a join point.
     */
    public static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("JumpToBuyVipDialog.java", JumpToBuyVipBuyClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.JumpToBuyVipDialog$2", "android.view.View", "v", "", "void"), 87);
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring them. The RuntimeException
     * return type only lets onClick write throw sneakyThrow(...); the method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
