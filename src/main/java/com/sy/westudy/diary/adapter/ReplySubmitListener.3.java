package com.sy.westudy.diary.adapter;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a reply to a comment. The result lands at the top of the same diary's comment list.
 */
public class ReplySubmitListener implements DiaryListCommentDialog.CommentCallback {

	public final CommentReplyListener outer;
	public final CommentBean bean;
	public final DiaryListCommentDialog dialog;

	public ReplySubmitListener(CommentReplyListener outer, CommentBean comment, DiaryListCommentDialog dialog) {
		this.outer = outer;
		this.bean = comment;
		this.dialog = dialog;
	}

	@Override
	public void onCommentSent(String reply) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("replyContent", reply);
			jsonObject.put("replyUserId", outer.adapter.currentUserId);
			jsonObject.put("replyedId", bean.getId());
			// The reply targets the tapped comment's author, not the diary author.
			jsonObject.put("replyedUserId", bean.getReplyUserId());
			// A reply to a type 1 comment is sent as type 2. A reply to any other type is sent as
			// type 3.
			if(bean.getType() == 1) {
				jsonObject.put("type", 2);
			} else {
				jsonObject.put("type", 3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(JSON, json);
		outer.adapter.sendComment(body,
				outer.holder.comments,
				outer.bean, dialog);
	}
}
