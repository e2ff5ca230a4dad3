/*
 * Handles a tap on a sent daka-group invite card: contentId goes to openDakaGroup as the group id,
 * with the adapter's user id read at click time.
 */
package com.sy.westudy.message.adapters;

import android.view.View;

class DakaGroupClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final String contentId;

    public DakaGroupClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        adapter.openDakaGroup(contentId, String.valueOf(adapter.currentUserId));
    }
}
