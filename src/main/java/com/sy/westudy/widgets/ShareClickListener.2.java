package com.sy.westudy.widgets;

import android.text.TextUtils;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

/**
 * Share button listener. The click body, shareIfNotEmpty_aroundBody0, runs only through
 * AspectManager.aroundOnClick.
 */
public class ShareClickListener implements View.OnClickListener {
    public final LearnSharePicDialog dialog;

    public ShareClickListener(final LearnSharePicDialog dialog) {
        this.dialog = dialog;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnSharePicDialog.java", ShareClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.sy.westudy.widgets.LearnSharePicDialog$3",
                "android.view.View", "v", "", "void"), 85);
    }

    /**
     * A blank picUrl makes the tap do nothing; otherwise the download runs on a new thread, off
     * the UI thread.
     */
    public static final void shareIfNotEmpty_aroundBody0(ShareClickListener shareClickListener, View view, JoinPoint joinPoint) {
        if(!TextUtils.isEmpty(LearnSharePicDialog.getPicUrl(shareClickListener.dialog))) {
            new Thread(LearnSharePicDialog.getShareRunnable(shareClickListener.dialog)).start();
        }
    }

    public static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }


    // The click body runs through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ShareClickListener.joinPoint, this, this, view);
            LearnSharePicDialogCAction learnSharePicDialogCAction = new LearnSharePicDialogCAction(new Object[]{this, view, joinPoint});
            AspectManager aspectManager = AspectManager.aspectOf();
            aspectManager.aroundOnClick(learnSharePicDialogCAction.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included; the erased cast to T lets it leave
     * onClick without wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
