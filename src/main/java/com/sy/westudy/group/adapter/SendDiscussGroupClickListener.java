/*
 * Handles a tap on a sent discussion group invite: if the group is the current one it shows a
 * toast, and otherwise it asks the adapter to fetch and open it.
 */
package com.sy.westudy.group.adapter;

import android.view.View;
import android.widget.Toast;

//发送的讨论组点击打开
public class SendDiscussGroupClickListener implements View.OnClickListener {
    private final GroupChatAdapter adapter;
    private final String groupId;

    public SendDiscussGroupClickListener(GroupChatAdapter adapter, String groupId){
        this.adapter = adapter;
        this.groupId = groupId;
    }
    @Override
    public void onClick(View v) {
        if (adapter.currentGroupId.equals(groupId)) {
            Toast.makeText(adapter.context, "您当前在该群中", Toast.LENGTH_LONG).show();
            return;
        }
        // The server's isUsed flag and membership decide which screen, if any, opens.
        adapter.fetchDiscussGroupAndOpen(groupId, String.valueOf(adapter.userId));
    }
}
