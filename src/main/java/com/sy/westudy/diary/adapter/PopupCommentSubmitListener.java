/*
 * Sends text typed into the comment dialog as a type-1 comment whose replyedId is the diary's id
 * and whose replyedUserId is the diary's user. The bean, holder and current user id all come from
 * the CommentClickListener that opened the dialog. The dialog is passed on so sendComment can
 * close it when the server returns code 0.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupCommentSubmitListener implements DiaryListCommentDialog.CommentCallback {

	public final CommentClickListener outer;
	public final DiaryListCommentDialog dialog;

	public PopupCommentSubmitListener(CommentClickListener outer, DiaryListCommentDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onCommentSent(String comment) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("replyContent", comment);
			jsonObject.put("replyUserId", outer.adapter.currentUserId);
			jsonObject.put("replyedId", outer.bean.getId());
			jsonObject.put("replyedUserId", outer.bean.getUserId());
			jsonObject.put("type", 1);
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
