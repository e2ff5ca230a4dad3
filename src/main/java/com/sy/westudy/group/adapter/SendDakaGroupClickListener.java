/*
 * Handles a tap on a sent Daka group invite: if the group is the current one it shows a toast, and
 * otherwise it asks the adapter to fetch and open it.
 */
package com.sy.westudy.group.adapter;

import android.view.View;
import android.widget.Toast;

//发送的打卡群点击打开
public class SendDakaGroupClickListener implements View.OnClickListener {
    private final GroupChatAdapter adapter;
    private final String groupId;

    public SendDakaGroupClickListener(GroupChatAdapter adapter, String groupId){
        this.adapter = adapter;
        this.groupId = groupId;
    }
    @Override
    public void onClick(View v) {
        if (adapter.currentGroupId.equals(groupId)) {
            Toast.makeText(adapter.context, "您当前在该群中", Toast.LENGTH_LONG).show();
            return;
        }
        // fetchDakaGroupAndOpen chooses the member or guest screen from the server's reply.
        adapter.fetchDakaGroupAndOpen(groupId, String.valueOf(adapter.userId));
    }
}
