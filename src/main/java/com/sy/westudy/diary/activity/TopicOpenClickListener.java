/*
 * Opens DiaryTopicActivity for the diary's topic when tapped, passing its topic id under the
 * "topicId" key.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;

public class TopicOpenClickListener implements View.OnClickListener{

    private final DiaryDetailActivity activity;
    private final DiaryBean diary;

    public TopicOpenClickListener(DiaryDetailActivity context, DiaryBean diary){
        this.activity = context;
        this.diary = diary;
    }

    @Override // 进入学习圈话题界面
    public void onClick(View v) {
        // 跳转到某个学习圈话题的详细界面
        Intent intent = new Intent(activity, DiaryTopicActivity.class);
        // 需要传递话题id
        intent.putExtra("topicId",diary.getTopicId());
        // The diary's topic id is read at click time, not at construction, and the new screen is
        // started from the detail activity.
        activity.startActivity(intent);
    }
}
