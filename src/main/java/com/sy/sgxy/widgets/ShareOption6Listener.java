/*
 * Handles a click on the sixth share option of InviteCodeShareDialog. onClick wraps the click in a
 * JoinPoint and passes a closure over {this, v, jp} to ClickAspect.aroundClick.
 * dismissAndShareOption6 holds the click's own work, and the static join point part is built once
 * when the class loads.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aop.ClickAspect;

public class ShareOption6Listener implements View.OnClickListener {

    public final InviteCodeShareDialog dialog;

    public ShareOption6Listener(InviteCodeShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // the click runs through the aspect's around advice
            JoinPoint jp = Factory.makeJP(joinPointStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, jp};
            aspect.aroundClick(new ShareOption6Closure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Dismisses first, then notifies. With no listener set, the click only closes the dialog. The
     * parameters follow the order of the args array built in onClick.
     */
    public static final void dismissAndShareOption6(ShareOption6Listener self, View v, JoinPoint jp) {
        self.dialog.dismiss();
        if(InviteCodeShareDialog.getListener(self.dialog) != null){
            InviteCodeShareDialog.getListener(self.dialog).onShareOption6();
        }
    }

    public static JoinPoint.StaticPart joinPointStaticPart=null;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory jpf = new Factory("InviteCodeShareDialog.java", ShareOption6Listener.class);
        joinPointStaticPart = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.InviteCodeShareDialog$7", "android.view.View", "v", "", "void"), 152);
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, because the cast to T is erased.
     * Nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
