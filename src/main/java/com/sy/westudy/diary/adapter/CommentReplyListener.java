package com.sy.westudy.diary.adapter;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryListCommentDialog;

/**
 * Comment callbacks for a plain diary row. The holder and diary decide where a sent reply is
 * shown.
 */
public class CommentReplyListener implements DiaryCommentsView.CommentsCallback{
    public final DiaryListAdapter adapter;
    public final DiaryListAdapter.DiaryViewHolder holder;
    public final DiaryBean diary;

    public CommentReplyListener(DiaryListAdapter adapter, DiaryListAdapter.DiaryViewHolder holder, DiaryBean diary) {
        this.adapter = adapter;
        this.holder = holder;
        this.diary = diary;
    }

    @Override
    public void onReplyClick(CommentBean comment) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        // The hint names the user being replied to.
        dialog.setHint("回复 " + comment.getReplyUserName());
        dialog.setCallback(new ReplySubmitListener(this, comment, dialog));
        // The adapter's activity must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity) adapter.getActivity()).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onMoreClick() {
    }
}
