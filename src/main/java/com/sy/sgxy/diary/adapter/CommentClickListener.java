/*
 * Handles comment callbacks for a standard diary row. A reply click opens a comment dialog whose
 * hint names the comment's reply user. The dialog's submit goes to ReplySubmitListener, which
 * reads this listener's adapter, holder and diary fields to build and send the reply.
 */
package com.sy.sgxy.diary.adapter;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.adapter.DiaryListAdapter.DiaryViewHolder;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryCommentsView;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

public class CommentClickListener implements DiaryCommentsView.CommentItemCallback {
    public final DiaryListAdapter adapter;
    public final DiaryViewHolder holder;
    public final DiaryBean diary;


    public CommentClickListener(DiaryListAdapter adapter, DiaryViewHolder holder, DiaryBean diary) {
        this.adapter = adapter;
        this.holder = holder;
        this.diary = diary;
    }

    @Override
    public void onReplyClick(CommentBean bean) {
        // A new dialog and submit listener are built on each click, so every reply stays bound to
        // the comment that was clicked.
        DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
        commentDialog.setHint("回复 " + bean.getReplyUserName());
        commentDialog.setListener(new ReplySubmitListener(this,bean, commentDialog));
        // The adapter's context is cast to FragmentActivity to reach its fragment manager; a
        // context of any other type throws ClassCastException here.
        commentDialog.show(((FragmentActivity) DiaryListAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    /**
     * Left empty, so a detail click on a standard row does nothing, unlike DiaryCommentsListener,
     * which opens the detail page.
     */
    @Override
    public void onDetailClick() {
    }
}
