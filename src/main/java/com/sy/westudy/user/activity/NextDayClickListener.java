/*
 * When clicked, moves the date shown in MyLearnLifeActivity one day forward and reloads that day's
 * records.
 */
package com.sy.westudy.user.activity;

import android.view.View;

public class NextDayClickListener implements View.OnClickListener {

    public final MyLearnLifeActivity activity;

    public NextDayClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shiftDateByOffset(1);
    }
}
