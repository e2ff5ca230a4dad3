/*
 * Handles a tap on a received discussion-group invite card by calling openDiscussGroup with
 * contentId as the group id and the adapter's user id as a string.
 */
package com.sy.westudy.message.adapters;

import android.view.View;

class DiscussGroupCardClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final String contentId;

    public DiscussGroupCardClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        adapter.openDiscussGroup(contentId, String.valueOf(adapter.currentUserId));
    }
}
