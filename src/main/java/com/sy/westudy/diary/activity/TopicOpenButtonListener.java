/*
 * Opens DiaryTopicActivity for the diary's topic when tapped, passing the diary's topic id as the
 * "topicId" extra.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;

public class TopicOpenButtonListener implements View.OnClickListener{
    private final DiaryDetailActivity activity;
    private final DiaryBean diary;

    public TopicOpenButtonListener(DiaryDetailActivity context, DiaryBean diary){
        this.activity = context;
        this.diary = diary;
    }

    @Override // 跳转到该话题的activity
    public void onClick(View v) {
        // 跳转到某个学习圈话题的详细界面
        Intent intent = new Intent(activity, DiaryTopicActivity.class);
        // 需要传递话题id
        intent.putExtra("topicId",diary.getTopicId());
        // The topic id is read from the diary at click time, not at construction, and the new
        // screen is started from the detail activity.
        activity.startActivity(intent);
    }
}
