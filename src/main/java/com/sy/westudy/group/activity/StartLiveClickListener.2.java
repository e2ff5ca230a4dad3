package com.sy.westudy.group.activity;

import android.view.View;

import aop.AspectManager;
import handler.StartLiveClickHandler;
import wa.a_2;
import za.b_2;

/**
 * Start-live tap handler. The click runs through AspectManager.aroundClick before onClickAdvice.
 */
public class StartLiveClickListener implements View.OnClickListener {
    public final DiscussGroupMemActivity activity;

    // 织入切面所用的切点静态信息
    public static a_2.a_3 staticPart = null;

    static {
        initJoinPoint();
    }

    public StartLiveClickListener(DiscussGroupMemActivity activity){
        this.activity = activity;
    }

    /**
     * Runs once from the static block, so staticPart is set before any click.
     */
    public static void initJoinPoint() {
        b_2 factory = new b_2("DiscussGroupMemActivity.java", StartLiveClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$6", "android.view.View", "v", "", "void"), 313);
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(staticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new StartLiveClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows aroundClick's Throwable unchanged. The unchecked cast in sneakyThrow lets
            // checked exceptions pass.
            throw sneakyThrow(throwable);
        }
    }

    // 点击事件的实际处理，由切面放行后执行
    public static final void onClickAdvice(final StartLiveClickListener listener, final View v, final a_2 joinPoint) {
        // All checks and the room creation flow live in checkUserCreate.
        listener.activity.checkUserCreate();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
