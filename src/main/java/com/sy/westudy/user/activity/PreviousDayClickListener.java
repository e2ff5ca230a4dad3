/*
 * When clicked, moves the date shown in MyLearnLifeActivity one day back and reloads that day's
 * records.
 */
package com.sy.westudy.user.activity;

import android.view.View;

public class PreviousDayClickListener implements View.OnClickListener {

    public final MyLearnLifeActivity activity;

    public PreviousDayClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shiftDateByOffset(-1);
    }
}
