package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the root view as CircleImageView.
 */
public final class LayoutChoosedFriendItemBinding implements ViewBinding {
    /**
     * Nothing in this class assigns the field, so set it before calling getRoot, which returns it.
     */
    @NonNull
    public CircleImageView rootImageView;

    @Override
    @NonNull
    public CircleImageView getRoot() {
        return rootImageView;
    }
}
