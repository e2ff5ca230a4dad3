/*
 * Opens EditGroupInfoActivity with type 4, the group id and the group nickname as currently shown.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

public class EditNickNameClickListener implements View.OnClickListener {
    public final DiscussGroupInfoActivity activity;

    public EditNickNameClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // There is no builder check, so both owners and members can open this editor. The text is
        // sent without any placeholder handling.
        Intent intent = new Intent(activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(activity));
        String text = DiscussGroupInfoActivity.getNickNameText(activity).getText().toString();
        intent.putExtra("content", text);
        activity.startActivity(intent);
    }
}
