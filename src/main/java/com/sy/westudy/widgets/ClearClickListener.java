/*
 * Turns a tap on the clear icon of NewRightFuncEditText into an aspect dispatch and keeps the
 * clearing itself in handleClick. The static join-point description is built once at class load.
 * On each click it is combined with this listener and the tapped view before AspectManager
 * receives the task.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class ClearClickListener implements View.OnClickListener{

    public final NewRightFuncEditText text;

    public ClearClickListener(NewRightFuncEditText text){
        this.text = text;
    }

    public static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Runs once from the static initializer, so onClickStaticPart is set before any onClick.
     */
    public static void initJoinPoint(){
        Factory factory = new Factory("NewRightFuncEditText.java",ClearClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.widgets.NewRightFuncEditText$2","android.view.View","v","","void"),127);
    }

    public static final void handleClick(ClearClickListener listener, View v, JoinPoint joinPoint){
        // Setting an empty string fires the field's TextWatcher, which hides the icon again when
        // the field is clearable and reports length 0 to any length listener.
        NewRightFuncEditText.getEditView(listener.text).setText("");
    }

    @Override
    public void onClick(View v) {
        try{
            // 点击交给切面处理
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart,this,this,v);
            AspectManager.getInstance().dispatch(new NewRightFuncEditTextClearClickTask(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable){
            // onClick cannot declare checked exceptions; rethrow lets any Throwable from dispatch
            // propagate as it is, without wrapping.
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
