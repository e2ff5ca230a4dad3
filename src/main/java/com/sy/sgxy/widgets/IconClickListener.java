/*
 * Selects one icon position in the adapter on tap; tapping the already selected position returns
 * early and avoids a redundant refresh of every item.
 */
package com.sy.sgxy.widgets;

import android.view.View;

public class IconClickListener implements View.OnClickListener {
    public final CreateTimeDialog.IconAdapter adapter;
    public final int position;

    public IconClickListener(CreateTimeDialog.IconAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedPositions.get(position)) {
            return;
        }
        adapter.selectItem(position);
    }

}
