package com.sy.westudy.message.activity;

import android.view.View;

import aop.ClickClosure;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The back click is passed to AspectManager.aroundClick instead of finishing directly.
 * finishActivity does the actual finish.
 */
public class BackClickListener implements View.OnClickListener{

    /**
     * Built once by the static initializer. onClick uses it for every click.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    public final StudyFriendInviteActivity activity;

    public BackClickListener(StudyFriendInviteActivity _activity){
        this.activity = _activity;
    }

    public static void createJoinPoints() {
        Factory factory =  new Factory("StudyFriendInviteActivity.java", BackClickListener.class);
        // The join point reports the class, method and source name given here, not
        // BackClickListener.
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick","com.sy.westudy.message.activity.StudyFriendInviteActivity$1","android.view.View","v","","void"),
                73);
    }

    /**
     * The joinPoint parameter is not used. Only the wrapped activity is finished.
     */
    public static final void finishActivity(BackClickListener contextWrapper, View v, JoinPoint joinPoint) {
        StudyFriendInviteActivity activity = contextWrapper.activity;
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this,
                    this, v);
            // The listener, the view and the join point are packed into the closure. aroundClick
            // decides whether the wrapped call proceeds.
            AspectManager.aspectOf().aroundClick(new ClickClosure(new Object[]{
                    this, v, jp}).linkClosureAndJoinPoint(69648));
        }  catch (Throwable throwable) {
            // Checked throwables from the aspect propagate without being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        createJoinPoints();
    }
}
