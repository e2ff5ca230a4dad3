/*
 * For group owners only, this opens EditGroupInfoActivity with type 3, the group id and the
 * current notice. The "暂无" placeholder is sent as an empty string.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

public class EditGroupNoticeClickListener implements View.OnClickListener {
    public final DiscussGroupInfoActivity activity;

    public EditGroupNoticeClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Members get no action; for them the notice view itself opens a read-only dialog.
        if (!DiscussGroupInfoActivity.isBuilder(activity)) {
            return;
        }
        Intent intent = new Intent(activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(activity));
        String text = DiscussGroupInfoActivity.getNoticeText(activity).getText().toString();
        // loadGroupInfo shows "暂无" for an empty notice, so the editor would otherwise receive that
        // placeholder as its content.
        if ("暂无".equals(text)) {
            text = "";
        }
        intent.putExtra("content", text);
        activity.startActivity(intent);
    }
}
