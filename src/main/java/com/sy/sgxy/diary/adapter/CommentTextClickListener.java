/*
 * Handles a tap on a top-level comment's text by showing the reply action sheet for that comment.
 * onClick does not act on its own. It builds a join point from the static part prepared in the
 * class initializer and hands the listener, the view and the join point to AspectManager inside a
 * CommentTextClickClosure. showReplyDialog builds the sheet from a CommentBean assembled from the
 * row's text, avatar and name, and sends the sheet's choices to ReplyFuncCallback.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.DiaryReplyRows;
import com.sy.sgxy.widgets.DiaryReplyBottomFuncDialog;

import aspect.AspectManager;

import aop.JoinPoint;

import closure.CommentTextClickClosure;

import reflect.Factory;

public class CommentTextClickListener implements View.OnClickListener {
    /**
     * Set once by ajc$preClinit during class initialization, so it exists before any onClick
     * builds a join point from it.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    public final DiaryDetailCommentListAdapter adapter;
    public final String content;
    public final DiaryReplyRows item;
    public final DiaryDetailCommentListAdapter.CommentViewHolder holder;

    static {
        ajc$preClinit();
    }

    public CommentTextClickListener(DiaryDetailCommentListAdapter adapter, String content, DiaryReplyRows item, DiaryDetailCommentListAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.content = content;
        this.item = item;
        this.holder = holder;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("DiaryDetailCommentListAdapter.java", CommentTextClickListener.class);
        // Records a method-execution static part that describes a public onClick taking one View
        // named v and returning void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.adapter.DiaryDetailCommentListAdapter$2", "android.view.View", "v", "", "void"), 131);
    }

    // Body of onClick, run by the aspect through the closure
    public static final void showReplyDialog(CommentTextClickListener listener, View view, JoinPoint joinPoint) {
        DiaryReplyBottomFuncDialog replyBottomFuncDialog = new DiaryReplyBottomFuncDialog();
        // The bean carries only the text, avatar and name and has no id, and the sheet's extra
        // actions are never enabled on this path.
        CommentBean comment = new CommentBean();

        comment.setReplyContent(listener.content);
        comment.setReplyUserAvatarUrl(listener.item.getUserAvatarUrl());
        comment.setReplyUserName(listener.item.getUserName());
        replyBottomFuncDialog.setComment(comment);

        replyBottomFuncDialog.setListener(new ReplyFuncCallback(listener, replyBottomFuncDialog, comment));
        replyBottomFuncDialog.show(((FragmentActivity) DiaryDetailCommentListAdapter.getContext(listener.adapter)).getSupportFragmentManager(), "DiaryReplyBottomFuncDialog");
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is made on each click, with this listener as both this and target
            // and the clicked view as its argument.
            JoinPoint makeJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, makeJoinPoint};
            aspectManager.execute(new CommentTextClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the aspect without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter is inferred as RuntimeException at the call site, so a checked
        // throwable passes through onClick unchanged, and the throw in onClick only satisfies
        // Java's rule that the method must not complete normally.
        throw (T) thrown;
    }
}
