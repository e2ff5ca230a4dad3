/*
 * Handles comment-list events for a diary row shown with a ForwardDiaryViewHolder. Tapping a
 * comment opens a reply dialog. That dialog's sent text goes to a CommentItemReplyListener, which
 * reads this object's adapter, holder and diary. The view-all event opens DiaryDetailActivity for
 * the diary.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryListCommentDialog;

public class CommentItemListener implements DiaryCommentsView.CommentsCallback{
    public final DiaryListAdapter adapter;
    public final DiaryListAdapter.ForwardDiaryViewHolder holder;
    public final DiaryBean diary;

    public CommentItemListener(DiaryListAdapter adapter, DiaryListAdapter.ForwardDiaryViewHolder holder, DiaryBean diary) {
        this.adapter = adapter;
        this.holder = holder;
        this.diary = diary;
    }

    @Override
    public void onCommentClick(CommentBean comment) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setHint("回复 " + comment.getReplyUserName());
        dialog.setCallback(new CommentItemReplyListener(this, comment, dialog));
        // The adapter's activity must be a FragmentActivity or this cast throws. The dialog is
        // shown through that activity's support fragment manager.
        dialog.show(((FragmentActivity) adapter.activity).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onViewAll() {
        Intent intent = new Intent(adapter.activity, DiaryDetailActivity.class);
        intent.putExtra("diaryId", diary.getId());
        adapter.activity.startActivity(intent);
    }
}
