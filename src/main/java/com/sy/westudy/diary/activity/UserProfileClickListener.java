package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

/**
 * Opens the profile screen of the diary's author when tapped, using the diary detail activity as
 * the launch context.
 */
public class UserProfileClickListener implements View.OnClickListener{
    private final DiaryDetailActivity activity;
    private final DiaryBean diary;

    public UserProfileClickListener(DiaryDetailActivity context, DiaryBean diary){
        this.activity = context;
        this.diary = diary;
    }

    @Override // 查看该用户的个人信息
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
        // The author's id is read from the diary at click time and passed as the "userId" extra to
        // the profile screen.
        intent.putExtra("userId", diary.getUserId());
        activity.startActivity(intent);
    }
}
