/*
 * Opens a reply's diary in DiaryDetailActivity with needScroll set to true when the whole reply
 * row is clicked. onClick hands the work to AspectManager.aroundClick through a
 * MessageReplyDiaryScrollAction holding the listener, the view and a freshly built join point.
 * openDiaryScrolled puts diaryId and needScroll into the Intent and starts it from the adapter's
 * context.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageReplyBean;

import app.adapter.click.MessageReplyDiaryScrollAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * MessageReplyAdapter creates instances only for replies of type 1 and sets them on the row view.
 */
public class DiaryScrollClickListener implements View.OnClickListener {

    private final MessageReplyBean bean;
    private final MessageReplyAdapter adapter;
    public DiaryScrollClickListener(MessageReplyAdapter adapter, MessageReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // 点击交给切面处理，由切面再调用 openDiaryScrolled
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, point};
            // A new action object and join point are made on every click; nothing is cached
            // between clicks.
            aspectManager.aroundClick(new MessageReplyDiaryScrollAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    //打开日记详情，并要求滚动（needScroll）
    public static final void openDiaryScrolled(DiaryScrollClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(MessageReplyAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId",listener.bean.getDiaryId());
        intent.putExtra("needScroll",true);
        // Both extras must be set before startActivity, since the Intent is handed off at that
        // call.
        MessageReplyAdapter.getContext(listener.adapter).startActivity(intent);
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static void initStaticPart() {
        Factory joinPointFactory = new Factory("MessageReplyAdapter.java", DiaryScrollClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig(
                        "1", "onClick", "com.sy.westudy.message.adapters.MessageReplyAdapter$3", "android.view.View", "v", "", "void"
                ), 76
        );
    }

    static {
        initStaticPart();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
