/*
 * Handles taps on the diary posting screen's publish button. onClick routes the click through the
 * aspect manager's around-click advice, passing a closure that holds this listener, the view and a
 * join point. validateAndPublish holds the actual check: it refuses a post that has neither text
 * nor images, and otherwise starts the activity's publishDiary chain. The join-point description
 * is built once, when the class loads.
 */
package com.sy.sgxy.diary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.MainApplication;

import g3.AspectManager;

import q4.ValidatePublishClosure;

import q9.JoinPoint;

import t9.Factory;

public class PublishClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final PostLearnDiaryActivity activity;
    static {
        initJoinPoint();
    }

    public PublishClickListener(PostLearnDiaryActivity op) {
        activity = op;
    }


    public static void initJoinPoint() {
        final Factory factory = new Factory("PostLearnDiaryActivity.java", PublishClickListener.class);
        // The same static join point serves every instance of this listener.
        joinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.PostLearnDiaryActivity$2", "android.view.View", "v", "", "void"), 150);
    }

    public static final void validateAndPublish(PublishClickListener outerThis, View view, JoinPoint joinPoint) {
        String content = outerThis.activity.contentEdit.getText().toString();
        // Rejects the post only when both parts are empty: text with no images, or images with no
        // text, both pass. A toast is shown through the application instance, not the activity.
        if (TextUtils.isEmpty(content) && outerThis.activity.selectedImageUrls.size() == 0) {
            Toast.makeText(MainApplication.getInstance(), "发布内容不能为空", Toast.LENGTH_LONG).show();

            return;
        }

        //发布日记
        outerThis.activity.publishDiary();
    }

    @Override
    public void onClick(View op) {
        // 点击逻辑经由切面执行
        try {
            JoinPoint joinPoint = Factory.b(PublishClickListener.joinPoint, this, this, op);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] objArgs = {this, op, joinPoint};
            // Validation and publishing happen only if the advice lets the closure run.
            aspectManager.aroundClick(new ValidatePublishClosure(objArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw throwUnchecked(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, unchanged, since the cast to T is erased at
     * runtime.
     */
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
