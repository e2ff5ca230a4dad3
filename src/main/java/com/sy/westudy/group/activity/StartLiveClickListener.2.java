package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectManager;
import handler.StartLiveClickHandler;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Start-live tap handler. The click runs through AspectManager.aroundClick before onClickAdvice.
 */
public class StartLiveClickListener implements View.OnClickListener {
    public final DiscussGroupMemActivity activity;

    // 织入切面所用的切点静态信息
    public static JoinPoint.StaticPart staticPart = null;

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
        Factory factory = new Factory("DiscussGroupMemActivity.java", StartLiveClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$6", "android.view.View", "v", "", "void"), 313);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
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
    public static final void onClickAdvice(final StartLiveClickListener listener, final View v, final JoinPoint joinPoint) {
        // All checks and the room creation flow live in checkUserCreate.
        listener.activity.checkUserCreate();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
