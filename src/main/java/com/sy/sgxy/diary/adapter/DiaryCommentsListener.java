/*
 * Callbacks for the comment list of a forwarded diary row. A reply click opens a comment dialog
 * hinted with the comment's reply user name and wired to CommentReplySubmitListener, which reads
 * this listener's adapter, holder and diary. A detail click starts DiaryDetailActivity with the
 * diary's id under the key diaryId.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sy.sgxy.diary.activity.DiaryDetailActivity;
import com.sy.sgxy.diary.adapter.DiaryListAdapter.ForwardDiaryViewHolder;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.DiaryCommentsView;
import com.sy.sgxy.widgets.DiaryListCommentDialog;

public class DiaryCommentsListener implements DiaryCommentsView.CommentItemCallback{

    public final DiaryListAdapter adapter;
    public final ForwardDiaryViewHolder holder;
    public final DiaryBean diary;

    public DiaryCommentsListener(DiaryListAdapter adapter, ForwardDiaryViewHolder holder, DiaryBean diary) {
        this.adapter = adapter;
        this.holder = holder;
        this.diary = diary;
    }


    @Override
    public void onReplyClick(CommentBean bean) {
        DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
        commentDialog.setHint("回复 " + bean.getReplyUserName());
        // The submit listener gets this listener, not just the holder, so it can also reach the
        // adapter and diary.
        commentDialog.setListener(new CommentReplySubmitListener(this,bean, commentDialog));
        // The context must be a FragmentActivity, or the cast throws.
        commentDialog.show(((FragmentActivity) DiaryListAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onDetailClick() {
        // The same adapter context both builds the intent and starts the activity.
        Intent intent = new Intent(DiaryListAdapter.getContext(adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diary.getId());
        DiaryListAdapter.getContext(adapter).startActivity(intent);  //打开学习报详情页
    }
}
