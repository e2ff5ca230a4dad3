/*
 * Click handler for the follow or unfollow item in a list item's popup: it closes the popup, then
 * calls cancelFollow when cancel is true, or follow otherwise.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.widgets.ItemFuncPopupWindow;

public class PopupItemClickListener implements View.OnClickListener {
    public final DiaryListAdapter adapter;
    public final boolean cancel;
    public final ItemFuncPopupWindow popup;
    /**
     * Passed as the second argument to follow or cancelFollow.
     */
    public final long targetId;

    public PopupItemClickListener(DiaryListAdapter adapter, boolean cancel, ItemFuncPopupWindow popup, long targetId) {
        this.adapter = adapter;
        this.cancel = cancel;
        this.popup = popup;
        this.targetId = targetId;
    }

    @Override
    public void onClick(View v) {
        if (cancel) {
            popup.getPopupWindow().dismiss();
            // adapter.currentUserId is read at click time, so it uses whatever value the adapter
            // holds then.
            adapter.cancelFollow(adapter.currentUserId, targetId);
        } else {
            popup.getPopupWindow().dismiss();
            adapter.follow(adapter.currentUserId, targetId);
        }
    }
}
