/*
 * Handles a tap on a whole forward-notification row, which MessageForwardAdapter binds only for
 * type 1 items. onClick wraps the tap in a join point from the static part prepared at class load,
 * and passes the listener, the view and that join point to AspectManager.execute.
 * openForwardResultDiary opens DiaryDetailActivity for the bean's result id, but only when the
 * bean's station is 3, the case the adapter shows as a reply. For other stations the tap does
 * nothing.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageForwardBean;

import app.adapter.click.MessageForwardResultAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 点击转发结果
 **/
public class ForwardResultClickListener implements View.OnClickListener {

    /**
     * Used only to reach the Context, through MessageForwardAdapter.getContext.
     */
    public final MessageForwardAdapter adapter;

    public final MessageForwardBean bean;

    public ForwardResultClickListener(MessageForwardAdapter adapter, MessageForwardBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // Hands the click to the aspect's around advice, which runs openForwardResultDiary
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            manager.execute(new MessageForwardResultAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void openForwardResultDiary(ForwardResultClickListener listener, View view, JoinPoint point) {
        // 跳转至学习动态
        if(listener.bean.getStation() == 3) {
            // Example: a bean with station 1 or 2 starts nothing here, so those rows react only to
            // taps on the avatar or the content text.
            Intent intent = new Intent(MessageForwardAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
            // The result id goes under "diaryId", the same key ForwardTargetClickListener fills
            // with the target id.
            intent.putExtra("diaryId", listener.bean.getResultId());
            MessageForwardAdapter.getContext(listener.adapter).startActivity(intent);
        }
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs after the null initializer above, so onClickStaticPart is set before any click reaches
        // onClick.
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MessageForwardAdapter.java", ForwardResultClickListener.class);
        // The signature names MessageForwardAdapter$3 in MessageForwardAdapter.java as the
        // executing class, not this listener.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageForwardAdapter$3", "android.view.View", "v", "", "void"), 92);
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
