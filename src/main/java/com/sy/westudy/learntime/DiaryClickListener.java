/*
 * Handles the diary button on the share screen, passing each tap to AspectManager.aroundClick in a
 * closure with an AspectJ join point. The join point's static part is built once when the class
 * loads. handleDiaryClick holds the diary step. It captures the share card if no screenshot exists
 * yet, then either saves the card first or opens the diary editor at once.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class DiaryClickListener implements View.OnClickListener {
    public final LearnDoneShareActivity activity;

    public DiaryClickListener(LearnDoneShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectManager.aspectOf().aroundClick(new DiaryClickListenerClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoint() {
        Factory joinPointFactory =
                new Factory("LearnDoneShareActivity.java", DiaryClickListener.class);
        // onClickStaticPart must keep having no initializer at its declaration below, or it would be reset
        // after this static assignment.
        onClickStaticPart = joinPointFactory.makeSJP("method-execution",
                joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnDoneShareActivity$3", "android.view.View", "v", "", "void"),
                162);
    }

    /**
     * Works only through the activity's shared fields, so order matters: screenshot must be filled
     * before any save, and picPath then picks the branch.
     */
    public static final void handleDiaryClick(DiaryClickListener diaryClickListener, View view, JoinPoint joinPoint) {
        if (diaryClickListener.activity.screenshot == null) {
            diaryClickListener.activity.captureView(diaryClickListener.activity.savePicView);
        }
        // A null or empty picPath means no image has been stored yet, so the save path runs and
        // opens the diary itself once the worker thread reports success. A later tap, with picPath
        // set, goes straight to openPostDiary and reuses the stored image.
        if (TextUtils.isEmpty(diaryClickListener.activity.picPath)) {
            diaryClickListener.activity.requestSavePermissionAndSave();
        } else {
            diaryClickListener.activity.openPostDiary();
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    public static JoinPoint.StaticPart onClickStaticPart;
}
