package com.sy.westudy.group.activity;

import android.view.View;

import aop.AspectManager;
import handler.HeaderClickHandler;
import wa.a_2;
import za.b_2;

/**
 * Header tap handler. The click goes through AspectManager.aroundClick rather than running
 * onClickAdvice directly.
 */
public class HeaderClickListener implements View.OnClickListener {

    public final DiscussGroupMemActivity activity;

    // 织入切面所用的切点静态信息
    public static a_2.a_3 staticPart = null;

    static {
        initJoinPoint();
    }

    public HeaderClickListener(DiscussGroupMemActivity activity){
        this.activity = activity;
    }

    /**
     * Runs once from the static block, so staticPart is set before any click uses it.
     */
    public static void initJoinPoint() {
        b_2 factory = new b_2("DiscussGroupMemActivity.java", HeaderClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$2", "android.view.View", "v", "", "void"), 195);
    }

    // 点击事件的实际处理，由切面放行后执行
    public static final void onClickAdvice(final HeaderClickListener listener, final View v, final a_2 joinPoint) {
        // Expands the app bar unless it is already expanded. A null state counts as not expanded.
        if(listener.activity.appBarState != DiscussGroupMemActivity.AppBarState.EXPANDED ) {
            listener.activity.appBarLayout.setExpanded(true,true);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(staticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new HeaderClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever aroundClick throws, checked exceptions included, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable leave onClick, which declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
