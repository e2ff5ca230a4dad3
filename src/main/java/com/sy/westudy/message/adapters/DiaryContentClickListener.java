/*
 * Opens the detail screen of the diary a reply belongs to when the quoted diary content is
 * clicked. The click goes through AspectManager.aroundClick wrapped in a
 * MessageReplyDiaryContentAction, with the listener, view and a join point built from the class's
 * static part. openDiary then starts DiaryDetailActivity with the diary id and, unlike the
 * row-click path, no needScroll extra.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageReplyBean;

import app.adapter.click.MessageReplyDiaryContentAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * 这里指回复的日记内容的监听
 */
public class DiaryContentClickListener implements View.OnClickListener {

    /**
     * The reply bound when the adapter created this listener; only its diary id is read.
     */
    private final MessageReplyBean bean;
    private final MessageReplyAdapter adapter;
    public DiaryContentClickListener(MessageReplyAdapter adapter, MessageReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // 点击交给切面处理，由切面再调用 openDiary
        try {
            // onClickStaticPart is already set here, since the static block runs at class
            // initialisation, before any instance can exist.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, point};
            aspectManager.aroundClick(new MessageReplyDiaryContentAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    //点击圈子内容打开日记详情
    public static final void openDiary(DiaryContentClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(MessageReplyAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId",listener.bean.getDiaryId());
        MessageReplyAdapter.getContext(listener.adapter).startActivity(intent);
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static void initStaticPart() {
        // The factory is given MessageReplyAdapter.java as the source name and this class as the
        // owner of the join point.
        Factory joinPointFactory = new Factory("MessageReplyAdapter.java", DiaryContentClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig(
                        "1", "onClick", "com.sy.westudy.message.adapters.MessageReplyAdapter$2", "android.view.View", "v", "", "void"
                ), 65
        );
    }

    static {
        initStaticPart();
    }

    /**
     * Always throws; the generic cast is unchecked, so the original Throwable escapes onClick as
     * is.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
