/*
 * Opens the sender's profile when the avatar of a text row with direction 2 is tapped. It starts
 * PersonalInfoActivityKotlin from the adapter's context with the sender id as a long.
 */
package com.sy.sgxy.group.adapter;

import static com.sy.sgxy.group.adapter.GroupChatAdapter.getContext;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.live.bean.SocketMessage;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

public class TextRightAvatarClickListener implements View.OnClickListener {
    private final com.sy.sgxy.group.adapter.GroupChatAdapter adapter;
    private final SocketMessage message;

    public TextRightAvatarClickListener(GroupChatAdapter adapter, SocketMessage message) {

        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(adapter), PersonalInfoActivityKotlin.class);
        // fromUserId must parse as a long, or Long.parseLong throws NumberFormatException.
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        getContext(adapter).startActivity(intent);
    }
}
