package com.sy.westudy.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the root view as ImageView.
 */
public final class LayoutDiaryImglistItemBinding implements ViewBinding {
    /**
     * Nothing in this class assigns the field, so set it before calling getRoot.
     */
    @NonNull
    public ImageView rootImageView;

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootImageView;
    }
}
