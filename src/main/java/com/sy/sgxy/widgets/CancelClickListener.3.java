package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aop.ClickAspect;

public class CancelClickListener implements View.OnClickListener {

    public final InviteCodeShareDialog dialog;

    public CancelClickListener(InviteCodeShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // the click runs through the aspect's around advice
            JoinPoint jp = Factory.makeJP(joinPointStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, jp};
            // The dialog closes only if the around advice proceeds. args follow the parameter
            // order of dismissOnly.
            aspect.aroundClick(new CancelClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Cancel has no ShareActionListener callback, so this only closes the dialog.
     */
    public static final void dismissOnly(CancelClickListener self, View v, JoinPoint jp) {
        self.dialog.dismiss();
    }

    public static JoinPoint.StaticPart joinPointStaticPart=null;
    static {
        // onClick needs this static part, so it is built once when the class loads.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory jpf = new Factory("InviteCodeShareDialog.java", CancelClickListener.class);
        joinPointStaticPart = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.InviteCodeShareDialog$8", "android.view.View", "v", "", "void"), 161);
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, without declaring it. The return
     * type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
