/*
 * Opens the profile screen of a diary's author when the attached view is tapped. The diary bean
 * supplies the user id and the detail activity supplies the launch context.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class AuthorProfileClickListener implements View.OnClickListener {
    private final DiaryDetailActivity activity;
    private final DiaryBean diary;

    public AuthorProfileClickListener(DiaryDetailActivity activity, DiaryBean diary) {
        this.activity = activity;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        //查看个人信息
        Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
        // The id is read from the diary at click time and passed under the "userId" key.
        intent.putExtra("userId", diary.getUserId());
        activity.startActivity(intent);
    }
}
