/*
 * Click listener for the topic screen's follow button. onClick builds an AspectJ join point for
 * the click and passes it, with this listener and the view, to AspectManager's around advice
 * through an AttentionClickClosure. onAttentionClick takes those same three values and picks the
 * action from the activity's attention flag: a followed topic gets an unfollow confirmation
 * dialog, and any other topic is followed at once.
 */
package com.sy.westudy.diary.activity;

import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CommonConfirmDialog;

import aspect.AspectManager;
import closure.AttentionClickClosure;

import org.aspectj.runtime.reflect.Factory;

public class AttentionClickListener implements View.OnClickListener {
    public final DiaryTopicActivity activity;

    public AttentionClickListener(DiaryTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundJoinPoint(new AttentionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onAttentionClick(AttentionClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        // When the topic is already followed, unfollowing waits for the dialog's confirm button,
        // which AttentionConfirmListener handles; otherwise requestAttention(true) follows without
        // asking.
        if(listener.activity.attention) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(listener.activity, R.style.NoDialogTitle);
            dialog.setDialogTitle("确定要取消关注吗？");
            dialog.setConfirmCallback(new AttentionConfirmListener(listener, dialog));
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // 80% of the display width, truncated to int: a 1080 px wide display gives 864 px.
            params.width = (int) (listener.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(params);

        } else {
            listener.activity.requestAttention(true);
        }
    }

    public static org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        Factory joinPointFactory = new Factory("DiaryTopicActivity.java", AttentionClickListener.class);
        // Built once when the class loads, so joinPointStaticPart is set before any onClick passes
        // it to makeJP.
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryTopicActivity$6", "android.view.View", "v", "", "void"), 225);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
