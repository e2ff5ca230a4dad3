/*
 * Opens the profile screen for the message's fromUserId when the avatar on a sent group-invite
 * card is tapped.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

class SenderProfileClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final SocketMessage message;

    public SenderProfileClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ChatAdapter.getContext(adapter), PersonalInfoActivityKotlin.class);
        // The id is passed as a long extra named userId; a null or non-numeric fromUserId makes
        // parseLong throw, and nothing here catches it.
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        ChatAdapter.getContext(adapter).startActivity(intent);
    }
}
