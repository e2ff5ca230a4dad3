/*
 * Handles a tap on a HotTagAdapter topic row: the adapter first marks that position as the only
 * selection and redraws, then the OnTagSelectedListener set through setListener receives the same
 * position.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

public class TagClickListener implements android.view.View.OnClickListener {
    private final HotTagAdapter adapter;
    private final int position;

    public TagClickListener(HotTagAdapter hotTagAdapter,int position) {
        this.adapter = hotTagAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        TagClickListener.clickImpl(this,v);
    }

    static final void clickImpl(TagClickListener clickListener,View v){
        clickListener.adapter.selectItem(clickListener.position);
        clickListener.adapter.getListener().onTagSelected(clickListener.position);
    }
}
