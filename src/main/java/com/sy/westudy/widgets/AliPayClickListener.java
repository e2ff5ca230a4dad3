/*
 * Sends a tap on the pay dialog's Alipay entry through AspectManager rather than acting on it
 * directly. When the class loads, initJoinPoint runs once and builds a shared static join-point
 * description. Each onClick pairs that description with this listener and the view and dispatches
 * a task. handleClick holds the click's actual effect.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class AliPayClickListener implements View.OnClickListener {
    public final PayDialog dialog;
    public AliPayClickListener(PayDialog dialog){
        this.dialog = dialog;
    }

    public static JoinPoint.StaticPart clickJoinPoint;
    public static void initJoinPoint(){
        Factory factory = new Factory("PayDialog.java", AliPayClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.widgets.PayDialog$1","android.view.View","v","","void"),58);
    }

    /**
     * Dismisses before notifying, and calls onAliPay only when the dialog has a callback; without
     * one the dialog just closes.
     */
    public static final void handleClick(AliPayClickListener aliPayClickListener, View v, JoinPoint joinPoint){
        aliPayClickListener.dialog.dismiss();
        if(null != PayDialog.getCallback(aliPayClickListener.dialog)){
            PayDialog.getCallback(aliPayClickListener.dialog).onAliPay();
        }
    }

    @Override
    public void onClick(View v) {
        try{
            // 点击交给切面处理
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,v);
            AspectManager.getInstance().dispatch(new PayDialogFirstClickTask(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable){
            // onClick can declare no checked exceptions, so rethrow passes any Throwable from
            // dispatch through unwrapped, and its return type lets this line read as a throw.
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
