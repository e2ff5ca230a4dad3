/*
 * Handles comment-list events for a diary row bound to a DiaryViewHolder. Tapping a comment shows
 * a reply dialog hinted with that comment's user name. When text is sent, the nested
 * ReplySubmitListener builds the JSON reply and passes it to the adapter's sendComment with this
 * holder's commentsView and comment count text. The view-all event does nothing here.
 */
package com.sy.westudy.diary.adapter;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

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
    public void onCommentClick(CommentBean comment) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setHint("回复 " + comment.getReplyUserName());
        dialog.setCallback(new ReplySubmitListener(this, comment, dialog));
        // Requires the adapter's activity to be a FragmentActivity; the cast throws otherwise.
        dialog.show(((FragmentActivity) adapter.activity).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onViewAll() {
    }

    /**
     * Keeps the outer listener, the comment being answered and the dialog, so the send callback
     * can reach the adapter, holder and diary without being rebound.
     */
    public static class ReplySubmitListener implements DiaryListCommentDialog.CommentCallback {
        public final CommentReplyListener replyListener;
        public final DiaryListCommentDialog dialog;
        public final CommentBean comment;

        public ReplySubmitListener(CommentReplyListener replyListener, CommentBean comment, DiaryListCommentDialog dialog) {
            this.replyListener = replyListener;
            this.comment = comment;
            this.dialog = dialog;
        }

        @Override
        public void onCommentSent(String text) {
            JSONObject json = new JSONObject();
            try {
                json.put("replyContent", text);
                json.put("replyUserId", replyListener.adapter.currentUserId);
                json.put("replyedId", comment.getId());
                json.put("replyedUserId", comment.getReplyUserId());
                // Type 1 comments get replies of type 2; replies to any other type are sent as
                // type 3.
                if (comment.getType() == 1) {
                    json.put("type", 2);
                } else {
                    json.put("type", 3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestBody = json.toString();

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
            // The dialog is handed to sendComment rather than closed here.
            replyListener.adapter.sendComment(body, replyListener.holder.commentsView, replyListener.diary, dialog, replyListener.holder.commentCountText);
        }
    }
}
