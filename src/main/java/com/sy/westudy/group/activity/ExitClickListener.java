/*
 * Hands a tap on the exit control to AspectManager.aroundClick with the listener, the view and a
 * join point. Its handler picks the action by role, using static accessors on
 * DakaGroupInfoActivity: the group creator dissolves the group, and anyone else quits it.
 */
package com.sy.westudy.group.activity;

import handler.DakaGroupInfoExitClickHandler;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ExitClickListener implements View.OnClickListener{
    public final DakaGroupInfoActivity activity;

    public ExitClickListener(DakaGroupInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // onClickStaticPart is already set here, since the static block runs during class
            // initialization, before this listener could be constructed.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new DakaGroupInfoExitClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so checked Throwables escape onClick without being
        // declared.
        throw (T) thrown;
    }
    
   	public static JoinPoint.StaticPart onClickStaticPart = null;
    
    static {
		initStaticPart();
	}

	/**
	 *   初始化onClickStaticPart
	 */
	public static void initStaticPart(){
		Factory factory = new Factory("DakaGroupInfoActivity.java",ExitClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupInfoActivity$3", "android.view.View", "v", "", "void"), 146);
	}
    
    /**
     *  原点击逻辑，由切面闭包回调执行
     */
    public static final void handleExitClick(final ExitClickListener listener, final View v, final JoinPoint joinPoint){
        // isBuilder reads the flag taken from the launch intent; no other check here decides
        // between dissolve and quit.
        if (DakaGroupInfoActivity.isBuilder(listener.activity)) {
            DakaGroupInfoActivity.callDissolve(listener.activity);
        } else {
            DakaGroupInfoActivity.callQuit(listener.activity);
        }
    }
}
