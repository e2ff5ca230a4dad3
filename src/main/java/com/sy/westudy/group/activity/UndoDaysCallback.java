/*
 * Receives the day count picked in the target dialog opened by UndoDaysClickListener. It stores
 * the count as the activity's undoRemainDays, which submit sends, and shows it on the row, so 5
 * becomes "连续5天未达标".
 */
package com.sy.westudy.group.activity;

import com.sy.westudy.widgets.DakaGroupSetTargetDialog;

public class UndoDaysCallback implements DakaGroupSetTargetDialog.TargetSetListener{

    public final UndoDaysClickListener clickListener;

    public UndoDaysCallback(UndoDaysClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTargetSet(int days) {
        SetDakaTargetActivity.setUndoRemainDays(clickListener.activity, days);
        SetDakaTargetActivity.getUndoDaysText(clickListener.activity).setText("连续"+days+"天未达标");
    }
}
