/*
 * Acts on the bottom action sheet that CommentContentListener opens for a nested reply. Each
 * action first dismisses that sheet. Delete asks for confirmation and then has the hosting
 * DiaryDetailActivity delete the reply by its id. Reply opens a text-input dialog whose submission
 * goes to ReplySubmitListener. Report starts ReportActivity. The listener field gives access to
 * the adapter's context and user id and to the top-level row.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.DiaryReplyBottomFuncDialog;

public class ContentActionCallback implements DiaryReplyBottomFuncDialog.ReplyFuncListener {


    public final CommentContentListener listener;
    public final DiaryReplyBottomFuncDialog dialog;
    public final CommentBean bean;

    public ContentActionCallback(CommentContentListener listener, DiaryReplyBottomFuncDialog dialog, CommentBean bean) {
        this.listener = listener;
        this.dialog = dialog;
        this.bean = bean;
    }

    /**
     * The adapter context must be a DiaryDetailActivity, or this cast throws.
     */
    private void deleteReply(CommentBean bean) {
        ((DiaryDetailActivity) listener.adapter.context).deleteReply(bean.getId());
    }

    @Override
    public void onDelete() {
        //删除回复
        dialog.dismiss();
        // This local shadows the dialog field. The sheet it hides was already dismissed above, and
        // the lambda below reads the bean field.
        CommonConfirmDialog dialog = new CommonConfirmDialog(listener.adapter.context);
        dialog.setDialogTitle("确定要删除该条评论吗？");
        dialog.setConfirmCallback(() -> {
            deleteReply(bean);
        });
        dialog.show();

    }

    @Override
    public void onReply() {
        //回复回复

        dialog.dismiss();

        DiaryListCommentDialog diaryListCommentDialog = new DiaryListCommentDialog();


        // The hint names the author of the tapped nested reply, not the author of the top-level
        // comment.
        diaryListCommentDialog.setHint("回复 " + bean.getReplyUserName());
        diaryListCommentDialog.setCallback(new ReplySubmitListener(this, diaryListCommentDialog));
        diaryListCommentDialog.show(((FragmentActivity) listener.adapter.context).getSupportFragmentManager(), "DiaryListCommentDialog");

    }

    @Override
    public void onReportClick() {
        //举报回复
        dialog.dismiss();
        Log.d("TAG", "onViewClick: 4");
        // The report carries the top-level row id as diaryId and the nested reply's own id as
        // replyId.
        Intent intent = new Intent(listener.adapter.context, ReportActivity.class);
        intent.putExtra("userId", listener.adapter.currentUserId);
        // Both type and complainedObjType are 2, the same values ReplyActionCallback sends.
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        intent.putExtra("diaryId", listener.rows.getId());
        intent.putExtra("replyId", bean.getId());
        listener.adapter.context.startActivity(intent);
    }
}
