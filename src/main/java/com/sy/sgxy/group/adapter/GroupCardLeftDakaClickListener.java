/*
 * Handles a tap on a direction-1 group card whose extras group type is not 1. If the card points
 * at the group this chat already shows, it shows a toast. Otherwise it calls openDakaGroup through
 * the adapter, passing the current user id as a string.
 */
package com.sy.sgxy.group.adapter;

import static com.sy.sgxy.group.adapter.GroupChatAdapter.getContext;
import static com.sy.sgxy.group.adapter.GroupChatAdapter.getCurrentUserId;
import static com.sy.sgxy.group.adapter.GroupChatAdapter.getGroupId;
import static com.sy.sgxy.group.adapter.GroupChatAdapter.startDakaGroup;

import android.view.View;
import android.widget.Toast;

public class GroupCardLeftDakaClickListener implements View.OnClickListener {
    private final com.sy.sgxy.group.adapter.GroupChatAdapter adapter;
    private final String contentId;

    public GroupCardLeftDakaClickListener(GroupChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        // setGroupId must have run before a tap, because equals is called on the adapter's
        // groupId. A match returns without any request.
        if (getGroupId(adapter).equals(contentId)) {
            Toast.makeText(getContext(adapter), "您当前在该群中", Toast.LENGTH_LONG).show();
            return;
        }

        // If currentUserId is 42 the request gets "42". If no id was stored it gets "-1".
        startDakaGroup(adapter, contentId, String.valueOf(getCurrentUserId(adapter)));
    }
}
