/*
 * Handles the diary button of LearnTimeDoneShareActivity. onClick packs the listener, view and
 * join point into a LearnTimeDoneShareActivityDiaryClickListenerClosure for AspectManager.invoke,
 * and that closure's run calls diaryClickBody. diaryClickBody works only on activity state. It
 * captures diaryBitmap from savePicButton when missing, and the emptiness of picPath decides
 * between saving first and calling shareToDiary.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles the diary button: it saves the diary image once, then opens the diary editor with it.
 */
public class LearnTimeDoneDiaryClickListener implements View.OnClickListener {
    /**
     * The null initializer precedes the static block, so initStaticPart's value is kept.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final LearnTimeDoneShareActivity activity;

    static {
        initStaticPart();
    }

    public LearnTimeDoneDiaryClickListener(LearnTimeDoneShareActivity activity) {
        this.activity = activity;
    }

    // static join point describing onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LearnTimeDoneShareActivity.java", LearnTimeDoneDiaryClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnTimeDoneShareActivity$3", "android.view.View", "v",
                        "", "void"), 211);
    }

    public static final void diaryClickBody(LearnTimeDoneDiaryClickListener listener, View view, JoinPoint joinPoint) {
        // Keeps diaryBitmap non-null for the saver, which does nothing when it is null.
        if (listener.activity.diaryBitmap == null) {
            // On a first click with no picPath, both this capture and the one below run, so the
            // view is drawn twice.
            listener.activity.captureDiaryBitmap(listener.activity.savePicButton);
        }

        // With no saved path yet, the view is captured again so the saved image matches its
        // current state, and message 33 opens the diary after saving. Once a path exists, the
        // diary opens at once.
        if (TextUtils.isEmpty(listener.activity.picPath)) {
            listener.activity.captureDiaryBitmap(listener.activity.savePicButton);
            // Passes false, while the save, QQ and Qzone listeners pass true; the flag's effect
            // lies inside checkPermissionAndSave.
            listener.activity.checkPermissionAndSave(false);
        } else {
            // Only reached when picPath holds a non-empty path.
            listener.activity.shareToDiary();
        }
    }

    // the click is routed through the aspect, which runs diaryClickBody via the closure
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            // The order (listener, view, join point) matches the closure's casts and
            // diaryClickBody's parameters.
            Object[] args = {this, v, joinPoint};
            aspectManager.invoke(new LearnTimeDoneShareActivityDiaryClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect leaves onClick as is.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows checked throwables from onClick unchanged; the cast to T is unchecked and erased.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
