package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;
import handler.SettingClickHandler;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Settings tap handler. aroundClick decides whether onClickAdvice runs.
 */
public class SettingClickListener implements View.OnClickListener {

    public final DiscussGroupMemActivity activity;

    // 织入切面所用的切点静态信息
    public static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoint();
    }

    public SettingClickListener(DiscussGroupMemActivity activity){
        this.activity = activity;
    }

    /**
     * Runs once from the static block, so staticPart is set before the first click.
     */
    public static void initJoinPoint() {
        Factory factory = new Factory("DiscussGroupMemActivity.java", SettingClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$5", "android.view.View", "v", "", "void"), 303);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new SettingClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows aroundClick's Throwable unchanged. The unchecked cast in sneakyThrow lets
            // checked exceptions pass.
            throw sneakyThrow(throwable);
        }
    }

    // 点击事件的实际处理，由切面放行后执行
    public static final void onClickAdvice(final SettingClickListener listener, final View v, final JoinPoint joinPoint) {
        // isBuilder is false until the group info has loaded, so an early tap opens the info
        // screen as a non-builder.
        Intent intent = new Intent(listener.activity, DiscussGroupInfoActivity.class);
        intent.putExtra("isBuilder",listener.activity.isBuilder);
        intent.putExtra("groupId",listener.activity.groupId);
        listener.activity.startActivity(intent);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
