/*
 * Opens a diary when the content text of a type 1 row in MessageForwardAdapter is tapped. onClick
 * builds a join point from the static part set when the class loads, then passes it with this
 * listener and the view to AspectManager.execute, rethrowing any failure as is. openDiaryDetail
 * starts DiaryDetailActivity with the bean's target id under "diaryId". It has no station check,
 * unlike the row-level result listener.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageForwardBean;

import app.adapter.click.MessageForwardTargetAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 点击转发内容
 **/
public class ForwardTargetClickListener implements View.OnClickListener {

    public final MessageForwardAdapter adapter;

    /**
     * The notification bound to this row; its target id is read at click time, not when the
     * listener is built.
     */
    public final MessageForwardBean bean;

    public ForwardTargetClickListener(MessageForwardAdapter adapter, MessageForwardBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // Hands the click to the aspect's around advice, which runs openDiaryDetail
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            manager.execute(new MessageForwardTargetAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void openDiaryDetail(ForwardTargetClickListener listener, View view, JoinPoint point) {
        // 跳转至学习动态
        Intent intent = new Intent(MessageForwardAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        // The target id goes here, while ForwardResultClickListener sends the result id under the
        // same key, so the content tap and the row tap can open different diaries.
        intent.putExtra("diaryId", listener.bean.getTargetId());
        MessageForwardAdapter.getContext(listener.adapter).startActivity(intent);
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs after the null initializer above, so onClickStaticPart is set before any click reaches
        // onClick.
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MessageForwardAdapter.java", ForwardTargetClickListener.class);
        // The signature names MessageForwardAdapter$2 as the class whose onClick executes, with
        // MessageForwardAdapter.java as its source.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageForwardAdapter$2", "android.view.View", "v", "", "void"), 81);
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
