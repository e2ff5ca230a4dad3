/*
 * Handles the previous-day button by moving the activity's shown date back one day through
 * addDays, which also refetches the records for that day.
 */
package com.sy.sgxy.user.activity;

import android.view.View;

// 点击上一天的监听事件
class PreviousDayClickListener implements View.OnClickListener {

    private final MyLearnLifeActivity activity; // 主活动类的引用

    public PreviousDayClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // 调用addDays(-1)减少一天
        activity.addDays(-1);
    }

}
