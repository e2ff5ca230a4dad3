/*
 * Opens a reply dialog when a comment inside a diary item's comment view is tapped. The dialog
 * hint names the tapped comment's reply user. Submitting is handed to a ReplyDialogListener, which
 * reads this listener's adapter, holder and diary fields to post the reply and refresh that
 * holder's comments view.
 */
package com.sy.sgxy.diary.adapter;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.LearnDiaryCommentsView;

public class CommentContentClickListener implements LearnDiaryCommentsView.ContentClickListener {
    public final LearnDiaryAdapter adapter;
    public final LearnDiaryAdapter.DiaryViewHolder holder;
    public final DiaryBean diary;

    public CommentContentClickListener(LearnDiaryAdapter adapter, LearnDiaryAdapter.DiaryViewHolder holder, DiaryBean diary) {
        this.adapter = adapter;
        this.holder = holder;
        this.diary = diary;
    }

    @Override
    public void onContentClick(CommentBean comment) {
        DiaryListCommentDialog diaryMainCommentDialog = new DiaryListCommentDialog();
        diaryMainCommentDialog.setHint("回复 " + comment.getReplyUserName());
        diaryMainCommentDialog.setListener(new ReplyDialogListener(this, comment, diaryMainCommentDialog));
        // The adapter's context is cast to FragmentActivity to reach its fragment manager, so the
        // adapter must be constructed with such an activity or this throws ClassCastException.
        diaryMainCommentDialog.show(((FragmentActivity) LearnDiaryAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
