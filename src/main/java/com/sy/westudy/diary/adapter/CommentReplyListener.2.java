package com.sy.westudy.diary.adapter;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.LearnDiaryCommentsView;

/**
 * Tapping a comment opens a reply dialog. The hint carries the replied user's name.
 */
public class CommentReplyListener implements LearnDiaryCommentsView.ContentClickListener {

	public final LearnDiaryAdapter adapter;
	public final LearnDiaryAdapter.DiaryViewHolder holder;
	public final DiaryBean bean;

	public CommentReplyListener(LearnDiaryAdapter adapter, LearnDiaryAdapter.DiaryViewHolder holder, DiaryBean bean) {
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}

	@Override
	public void onContentClick(CommentBean comment) {
		DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
		commentDialog.setHint("回复 "+comment.getReplyUserName());
		commentDialog.setCallback(new ReplySubmitListener(this, comment, commentDialog));
		// Needs adapter.context to be a FragmentActivity. It uses the same tag as the top-level
		// comment dialog.
		commentDialog.show(((FragmentActivity) adapter.context).getSupportFragmentManager(), "DiaryListCommentDialog");
	}
}
