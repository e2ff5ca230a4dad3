package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Listener for the close button. Each click goes through AspectManager; onClick never dismisses
 * directly.
 */
public class CloseClickListener implements View.OnClickListener{
    public final PayDialog dialog;
    public CloseClickListener(PayDialog dialog){
        this.dialog = dialog;
    }

    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Runs once from the static initializer, so clickJoinPoint is set before any onClick.
     */
    public static void initJoinPoint(){
        Factory factory = new Factory("PayDialog.java", CloseClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.widgets.PayDialog$3","android.view.View","v","","void"),77);
    }

    /**
     * Only dismisses. No PayCallback method is called.
     */
    public static final void handleClick(CloseClickListener closeClickListener, View v, JoinPoint joinPoint){
        closeClickListener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try{
            // 点击交给切面处理
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,v);
            AspectManager.getInstance().dispatch(new PayDialogThirdClickTask(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable){
            // The generic rethrow passes checked exceptions through unwrapped.
            throw rethrow(throwable);
        }

    }

    static {
        initJoinPoint();
    }

    // 不经包装地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
