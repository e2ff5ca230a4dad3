/*
 * Click handler for the report button in MyFragment that starts QuestionnaireSurveyActivity, using
 * the fragment both as the source of the context and to launch it.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.QuestionnaireSurveyActivity;

public class SurveyClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    public SurveyClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 我要报名问卷调查点击事件
        // 启动问卷调查活动
        Intent intent = new Intent(fragment.getActivity(), QuestionnaireSurveyActivity.class);
        fragment.startActivity(intent);
    }
}
