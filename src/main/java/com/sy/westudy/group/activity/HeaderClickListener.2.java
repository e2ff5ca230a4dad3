package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectManager;
import handler.HeaderClickHandler;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Header tap handler. The click goes through AspectManager.aroundClick rather than running
 * onClickAdvice directly.
 */
public class HeaderClickListener implements View.OnClickListener {

    public final DiscussGroupMemActivity activity;

    // 织入切面所用的切点静态信息
    public static JoinPoint.StaticPart staticPart = null;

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
        Factory factory = new Factory("DiscussGroupMemActivity.java", HeaderClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$2", "android.view.View", "v", "", "void"), 195);
    }

    // 点击事件的实际处理，由切面放行后执行
    public static final void onClickAdvice(final HeaderClickListener listener, final View v, final JoinPoint joinPoint) {
        // Expands the app bar unless it is already expanded. A null state counts as not expanded.
        if(listener.activity.appBarState != DiscussGroupMemActivity.AppBarState.EXPANDED ) {
            listener.activity.appBarLayout.setExpanded(true,true);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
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
