/*
 * Handles the header's confirm tap by reading the activity's selectedType and fansStatus. With no
 * type chosen it shows a toast, a discussion choice opens ChooseFriendActivity, and a daka choice
 * opens SetDakaTargetActivity only when fansStatus is 1.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class ConfirmClickListener implements View.OnClickListener {
    private final CreateGroupActivity activity;

    public ConfirmClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedType == 0) {
            Toast.makeText(activity.getApplicationContext(), "请先选择一种创建类型", Toast.LENGTH_LONG).show();
        } else if (activity.selectedType == 1) {
            Intent intent = new Intent(activity, ChooseFriendActivity.class);
            activity.startActivity(intent);
            // Finishing after starting the next screen means back navigation does not return to
            // this chooser.
            activity.finish();
        } else if (activity.selectedType == 2) {
            if (activity.fansStatus == 1) {
                Intent intent = new Intent(activity, SetDakaTargetActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity.getApplicationContext(), "您的粉丝不足10人,未达到创建条件。", Toast.LENGTH_LONG).show();
            }
        }
    }
}
