/*
 * Opens the reply action sheet for one comment when its content is tapped. The sheet receives the
 * comment and a ReplyBottomFuncCallback, which reaches back to this listener's adapter and
 * comment.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.widgets.DiaryReplyBottomFuncDialog;

public class ReplyMoreClickListener implements View.OnClickListener {
    public final DiaryReplyDetailAdapter adapter;
    public final CommentBean comment;

    public ReplyMoreClickListener(DiaryReplyDetailAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        DiaryReplyBottomFuncDialog replyFuncDialog = new DiaryReplyBottomFuncDialog();
        replyFuncDialog.setComment(comment);
        replyFuncDialog.setListener(new ReplyBottomFuncCallback(this,replyFuncDialog));
        // The adapter's Context must be a FragmentActivity to reach its support fragment manager.
        replyFuncDialog.show(((FragmentActivity)adapter.getContext()).getSupportFragmentManager(), "DiaryReplyBottomFuncDialog");

    }
}
