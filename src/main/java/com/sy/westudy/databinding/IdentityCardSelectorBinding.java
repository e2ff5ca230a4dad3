package com.sy.westudy.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the root view as FrameLayout.
 */
public final class IdentityCardSelectorBinding implements ViewBinding {
    /**
     * Nothing in this class assigns the field, so set it before calling getRoot.
     */
    @NonNull
    public FrameLayout rootLayout;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
