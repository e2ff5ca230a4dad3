/*
 * Reports a tap on a photo tile's remove icon to PostDiaryPhotoAdapter's OnPhotoActionListener as
 * onPhotoRemove, with the position captured at bind time; the adapter itself removes nothing.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

public class RemoveClickListener implements android.view.View.OnClickListener {

    private final PostDiaryPhotoAdapter adapter;
    private final int position;

    public RemoveClickListener(PostDiaryPhotoAdapter postDiaryPhotoAdapter, int position) {
        this.adapter= postDiaryPhotoAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        RemoveClickListener.clickImpl(this,v);
    }

    static final void clickImpl(RemoveClickListener clickListener,View v){
        clickListener.adapter.getPhotoListener().onPhotoRemove(clickListener.position);
    }
}
