/*
 * Builds the JSON reply body for the diary whose send-message entry was tapped. It passes that
 * body, the diary and the open dialog to DiaryDetailActivity.sendComment. Its steps match
 * CommentSubmitListener's; only the parent type it reads from differs.
 */
package com.sy.sgxy.diary.activity;

import a9.a0_2;
import a9.g0_2;

import com.sy.sgxy.widgets.DiaryListCommentDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCommentSubmitListener implements DiaryListCommentDialog.SubmitListener {
        public final DiaryListCommentDialog dialog;
        public final DiaryCommentButtonListener parent;

    public DiaryCommentSubmitListener( DiaryCommentButtonListener parent,DiaryListCommentDialog dialog) {
            this.dialog = dialog;
            this.parent = parent;

        }

        @Override
        public void onSubmit(String content) {
            JSONObject jsonObject = new JSONObject();
            try {
                // 按照指定键添加数据
                jsonObject.put("replyContent", content);
                // replyUserId is read from the activity when the user submits. type is sent as 1
                // in every body built here.
                jsonObject.put("replyUserId", parent.activity.currentUserId);
                jsonObject.put("replyedId", parent.diary.getId());
                jsonObject.put("replyedUserId", parent.diary.getUserId());
                jsonObject.put("type", 1);
            } catch (JSONException e) {
                // On a JSON error the trace is printed and the partly filled object is still sent.
                e.printStackTrace();
            }
            String jsonString = jsonObject.toString();
            g0_2 postBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), jsonString);
            // 调用sendComment方法，发送请求参数
            parent.activity.sendComment(postBody, parent.diary, dialog);

        }
    }
