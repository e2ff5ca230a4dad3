/*
 * Receives the hour count picked in the target dialog opened by LearnDurationClickListener. It
 * stores the count as the activity's learnDuration, which submit later sends as learningDuration,
 * and shows it on the row, so 3 becomes "3小时".
 */
package com.sy.westudy.group.activity;

import com.sy.westudy.widgets.DakaGroupSetTargetDialog;

public class LearnDurationCallback implements DakaGroupSetTargetDialog.TargetSetListener {

    public final LearnDurationClickListener clickListener;

    public LearnDurationCallback(LearnDurationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTargetSet(int hours) {
        SetDakaTargetActivity.setLearnDuration(clickListener.activity, hours);
        SetDakaTargetActivity.getLearnDurationText(clickListener.activity).setText(hours+"小时");
    }
}
