/*
 * For group owners only, this opens EditGroupInfoActivity with type 2, the group id and the
 * current description. The "暂无" placeholder is sent as an empty string.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

public class EditGroupDescClickListener implements View.OnClickListener {
    public final DiscussGroupInfoActivity activity;

    public EditGroupDescClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Members get no action, even though this listener is attached in both layouts.
        if (!DiscussGroupInfoActivity.isBuilder(activity)) {
            return;
        }
        Intent intent = new Intent(activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(activity));
        String text = DiscussGroupInfoActivity.getDescText(activity).getText().toString();
        // loadGroupInfo shows "暂无" for an empty description, so the editor would otherwise start
        // with that placeholder as its content.
        if ("暂无".equals(text)) {
            text = "";
        }
        intent.putExtra("content", text);
        activity.startActivity(intent);
    }
}
