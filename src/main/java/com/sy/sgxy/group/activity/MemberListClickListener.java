/*
 * Opens GroupMemberActivity when the member list area is tapped, passing the guest activity's
 * group id under the "groupId" extra.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

public class MemberListClickListener implements View.OnClickListener{
    private final DiscussGroupGuestActivity activity;

    public MemberListClickListener(DiscussGroupGuestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        intent.putExtra("groupId", DiscussGroupGuestActivity.getGroupId(activity));
        activity.startActivity(intent);
    }
}
