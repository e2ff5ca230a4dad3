/*
 * Click handler for a comment's like summary line. Like the avatar and comment-text handlers,
 * onClick builds a join point from the class's static part and passes a closure over this
 * listener, the view and the join point to AspectManager.aroundClick. openZanList starts
 * DiaryZanListActivity for the row's id.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryZanListActivity;
import com.sy.westudy.diary.bean.DiaryReplyRows;

import aspect.AspectManager;

import s5.ZanListClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ZanListClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public final DiaryDetailCommentListAdapter adapter;
    public final DiaryReplyRows rows;

    static {
        initStaticPart();
    }

    public ZanListClickListener(DiaryDetailCommentListAdapter adapter, DiaryReplyRows rows) {
        this.adapter = adapter;
        this.rows = rows;
    }

    // AspectJ static join point for onClick
    public static void initStaticPart() {
        // Runs once from the static initializer. The signature passed below names onClick taking
        // one View v and returning void.
        Factory factory = new Factory("DiaryDetailCommentListAdapter.java", ZanListClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter$3",
                        "android.view.View", "v", "", "void"), 232);
    }

    /**
     * Its parameters match, in order, the args array built in onClick. Only the listener is read.
     */
    public static final void openZanList(ZanListClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(listener.adapter.context, DiaryZanListActivity.class);
        // Type 3 and targetId set to the row id match the values sent in the like and unlike
        // bodies for comment rows.
        intent.putExtra("type", 3);
        intent.putExtra("targetId", listener.rows.getId());
        listener.adapter.context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            // The closure takes the same three values as openZanList's parameters, in the same
            // order.
            aspect.aroundClick(new ZanListClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // A Throwable from the advice is rethrown unwrapped, including checked ones.
            throw sneakyThrow(t);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable pass through a method that declares
     * none. The method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
