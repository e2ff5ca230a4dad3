package com.sy.westudy.group.activity;

import handler.DakaGroupInfoClickHandlerE;

import android.view.View;

import aspect.AspectManager;

import wa.a_2;

import za.b_2;

/**
 * The exit button dissolves the group for builders and quits it for members.
 */
public class ExitClickListener implements View.OnClickListener{
    public final DakaGroupInfoActivity activity;

    public ExitClickListener(DakaGroupInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 joinPoint = b_2.b(pointcut, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new DakaGroupInfoClickHandlerE(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
   	public static a_2.a_3 pointcut = null;
    
    static {
		initPointcut();
	}

	/**
	 *   初始化pointcut
	 */
	public static void initPointcut(){
		b_2 factory = new b_2("DakaGroupInfoActivity.java",ExitClickListener.class);
		pointcut = factory.e("method-execution",factory.d("1", "onClick", "com.sy.westudy.group.activity.DakaGroupInfoActivity$3", "android.view.View", "v", "", "void"), 146);
	}
    
    /**
     *  原点击逻辑，由切面闭包回调执行
     */
    public static final void handleExitClick(final ExitClickListener aspect, final View v, final a_2 joinPoint){
        // builder comes from the launch intent, not from server data, so the action follows that
        // extra.
        if (DakaGroupInfoActivity.isBuilder(aspect.activity)) {
            DakaGroupInfoActivity.callDissolve(aspect.activity);
        } else {
            DakaGroupInfoActivity.callQuit(aspect.activity);
        }
    }
}
