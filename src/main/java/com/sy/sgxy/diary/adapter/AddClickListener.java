/*
 * Forwards a tap on the add tile of PostDiaryPhotoAdapter to that adapter's add listener, going
 * through the static clickImpl.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

public class AddClickListener implements android.view.View.OnClickListener {
    private final PostDiaryPhotoAdapter adapter;

    public AddClickListener(PostDiaryPhotoAdapter postDiaryPhotoAdapter) {
        this.adapter= postDiaryPhotoAdapter;
    }

    @Override
    public void onClick(View v) {
        AddClickListener.clickImpl(this,v);
    }

    /**
     * Expects setAddListener to have been called on the adapter before the tap.
     */
    static final void clickImpl(AddClickListener clickListener,View v){
        clickListener.adapter.getAddListener().onAddClick();
    }
}
