/*
 * One instance is made per bound row; it holds that row's CommentBean and the adapter whose
 * Context starts the activity.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

/**
 * Opens the profile screen for comment.getUserId(), the replier whose avatar was tapped.
 */
public class ReplyUserClickListener implements View.OnClickListener {
    public final DiaryReplyDetailAdapter adapter;
    public final CommentBean comment;

    public ReplyUserClickListener(DiaryReplyDetailAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(adapter.getContext(), PersonalInfoActivityKotlin.class);
        // The id goes under the "userId" extra, the same key buildReplyPrefix uses for the
        // replied-to user.
        intent.putExtra("userId",comment.getUserId());
        adapter.getContext().startActivity(intent);
    }
}
