/*
 * Opens the diary a reply belongs to, asking the detail screen to scroll, when a reply of a type
 * other than 1 is clicked. onClick routes through AspectManager.aroundClick with a
 * MessageReplyItemAction wrapping the listener, view and join point. openReplyItem starts
 * DiaryDetailActivity from the adapter's context with diaryId and needScroll set to true.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageReplyBean;

import app.adapter.click.MessageReplyItemAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * 当不是类型1的回复时，跳转日记详情并要求滚动
 */
public class ReplyItemClickListener implements View.OnClickListener {

    /**
     * The adapter sets one instance on the content view and another on the row, each over the same
     * reply.
     */
    private final MessageReplyBean bean;
    private final MessageReplyAdapter adapter;
    public ReplyItemClickListener(MessageReplyAdapter adapter, MessageReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // 点击交给切面处理，由切面再调用 openReplyItem
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, point};
            aspectManager.aroundClick(new MessageReplyItemAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any exception from the aspect or the navigation reaches the caller as thrown, with
            // no wrapping.
            throw rethrow(throwable);
        }
    }

    //点击条目打开日记详情
    public static final void openReplyItem(ReplyItemClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(MessageReplyAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId",listener.bean.getDiaryId());
        intent.putExtra("needScroll",true);
        MessageReplyAdapter.getContext(listener.adapter).startActivity(intent);
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static void initStaticPart() {
        Factory joinPointFactory = new Factory("MessageReplyAdapter.java", ReplyItemClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig(
                        "1", "onClick", "com.sy.westudy.message.adapters.MessageReplyAdapter$4", "android.view.View", "v", "", "void"
                ), 90
        );
    }

    static {
        initStaticPart();
    }

    /**
     * Declared to return RuntimeException only so the call site can use throw; control never
     * returns from it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
