/*
 * Sends a tap on a photo tile of PostDiaryPhotoAdapter to the adapter's OnPhotoActionListener as
 * onPhotoClick, with the tile's bound position.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

public class PhotoClickListener implements android.view.View.OnClickListener {
    private final PostDiaryPhotoAdapter adapter;
    private final int position;

    public PhotoClickListener(PostDiaryPhotoAdapter postDiaryPhotoAdapter, int position) {
        this.adapter = postDiaryPhotoAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
       PhotoClickListener.clickImpl(this,v);
    }

    /**
     * Expects setPhotoListener to have been called before the tap.
     */
    static final void clickImpl(PhotoClickListener clickListener,View v){
        clickListener.adapter.getPhotoListener().onPhotoClick(clickListener.position);
    }
}
