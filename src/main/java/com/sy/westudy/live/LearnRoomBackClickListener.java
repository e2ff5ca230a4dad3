/*
 * Sends the learn room's back click through AspectManager.aroundClick, not the aroundOnClick that
 * the Agora listeners use. onClick packs this listener, the view and a new join point into a
 * LearnRoomBackClickClosure, whose run calls handleClick. The join-point static part is built once
 * when the class loads and is shared by all instances.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Back button listener. onClick does not finish directly; it hands a closure to the click aspect's
 * around advice, which decides whether handleClick runs.
 */
class LearnRoomBackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart staticPart = null;

    /**
     * This is the activity that handleClick finishes; the listener keeps it for its whole
     * lifetime.
     */
    public final LearnRoomActivity outer;

    public LearnRoomBackClickListener(LearnRoomActivity outer) {
        this.outer = outer;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        //记录 onClick 的方法签名和源码行号
        Factory factory = new Factory("LearnRoomActivity.java", LearnRoomBackClickListener.class);
        // Advice that reads the signature sees the declaring type string given here rather than
        // this class.
        staticPart = factory.makeSJP(
            "method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.LearnRoomActivity$3", "android.view.View", "v", "", "void"),
            153);//对应方法体的开始行数
    }

    /**
     * AOP替换部分处理逻辑
     */
    public static final void handleClick(LearnRoomBackClickListener listener, View v, JoinPoint joinPoint) {
        // The wrapped body: it closes the learn room screen.
        listener.outer.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            //创建JoinPoint对象，其中有执行对象和参数
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            //交给切面的环绕通知执行
            AspectManager.aspectOf()
                .aroundClick(new LearnRoomBackClickClosure(new Object[] { this, v, joinPoint }).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    //不经包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast into nothing, so the same throwable leaves unchanged and nothing
        // is ever returned.
        throw (T) thrown;
    }

}
