/*
 * For group owners only, this opens EditGroupInfoActivity with type 1, the group id and the group
 * name as currently shown.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

public class EditGroupNameClickListener implements View.OnClickListener {
    public final DiscussGroupInfoActivity activity;

    public EditGroupNameClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Members tapping this view get no response.
        if (!DiscussGroupInfoActivity.isBuilder(activity)) {
            return;
        }
        Intent intent = new Intent(activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(activity));
        // No placeholder is stripped here, because loadGroupInfo sets the name text directly
        // without substituting "暂无".
        String text = DiscussGroupInfoActivity.getNameText(activity).getText().toString();
        intent.putExtra("content", text);
        activity.startActivity(intent);
    }
}
