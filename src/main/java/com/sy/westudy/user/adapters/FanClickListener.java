/*
 * Click handler attached to each fan row's remove button; it holds the adapter but performs
 * nothing.
 */
package com.sy.westudy.user.adapters;

import android.view.View;

public class FanClickListener implements View.OnClickListener {
    private final MyFansAdapter adapter;

    public FanClickListener(MyFansAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // No action on click
    }
}
