/*
 * Handles the next-day button by moving the activity's shown date forward one day through addDays,
 * which also refetches the records for that day.
 */
package com.sy.sgxy.user.activity;

import android.view.View;

class NextDayClickListener implements View.OnClickListener {

    private final MyLearnLifeActivity activity; // 主活动类的引用

    public NextDayClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // 调用addDays(1)增加一天
        activity.addDays(1);
    }

}
