/*
 * Click handler for the text of a top-level comment. onClick shows nothing itself: it builds a
 * join point and passes a closure over this listener, the view and that join point to
 * AspectManager.aroundClick. showReplyDialog puts the row's text, author name and avatar into a
 * new CommentBean and shows it in a bottom action sheet. The sheet's actions go to a
 * ReplyActionCallback.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.widgets.DiaryReplyBottomFuncDialog;

import aspect.AspectManager;

import s5.CommentReplyClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class CommentReplyClickListener implements View.OnClickListener {

    /**
     * Static join point part that all instances share. The static initializer fills it once,
     * before any click can happen.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    public final DiaryDetailCommentListAdapter adapter;
    public final String content;
    public final DiaryReplyRows rows;
    public final DiaryDetailCommentListAdapter.CommentViewHolder holder;

    static {
        initStaticPart();
    }

    public CommentReplyClickListener(DiaryDetailCommentListAdapter adapter, String content, DiaryReplyRows rows,
            DiaryDetailCommentListAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.content = content;
        this.rows = rows;
        this.holder = holder;
    }

    // AspectJ static join point for onClick
    public static void initStaticPart() {
        // The signature built below names onClick taking one View v and returning void, declared
        // on the given class string.
        Factory factory = new Factory("DiaryDetailCommentListAdapter.java", CommentReplyClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter$2",
                        "android.view.View", "v", "", "void"), 123);
    }

    /**
     * Its parameters match, in order, the three-element args array that onClick builds. The bean
     * gets no id, and enableDelete is not called, so this sheet never offers delete.
     */
    public static final void showReplyDialog(CommentReplyClickListener listener, View view, JoinPoint point) {

        DiaryReplyBottomFuncDialog dialog = new DiaryReplyBottomFuncDialog();
        CommentBean commentBean = new CommentBean();
        commentBean.setReplyContent(listener.content);
        commentBean.setReplyUserAvatarUrl(listener.rows.getUserAvatarUrl());
        commentBean.setReplyUserName(listener.rows.getUserName());
        dialog.setComment(commentBean);
        dialog.setListener(new ReplyActionCallback(listener, dialog, commentBean));
        dialog.show(((FragmentActivity) listener.adapter.context).getSupportFragmentManager(), "DiaryReplyBottomFuncDialog");
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The order is listener, view, then join point, the same as showReplyDialog's
            // parameters.
            Object[] args = {this, v, point};
            aspect.aroundClick(new CommentReplyClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Any Throwable from the around advice is rethrown unwrapped, checked ones included.
            throw sneakyThrow(t);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable pass through a method that declares
     * none. The return type only lets callers write "throw"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
