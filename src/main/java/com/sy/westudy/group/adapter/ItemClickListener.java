/*
 * Forwards a row tap to ChooseFriendAdapter.toggleSelection, using the position captured when the
 * row was bound and fixed for this listener's lifetime.
 */
package com.sy.westudy.group.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    private final ChooseFriendAdapter adapter;
    private final int position;

    public ItemClickListener(ChooseFriendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(position);
    }
}
