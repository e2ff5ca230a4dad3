/*
 * Opens the member list screen for the group shown by the given DiscussGroupInfoActivity, passing
 * its group id as the "groupId" extra.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

public class CheckMembersClickListener implements View.OnClickListener {
    public final DiscussGroupInfoActivity activity;

    public CheckMembersClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        // The id is read at click time, so it is whatever init stored from the launching intent.
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(activity));
        activity.startActivity(intent);
    }
}
