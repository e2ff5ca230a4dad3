package com.sy.westudy.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the root view as RelativeLayout.
 */
public final class LayoutCustomBaseHeaderBinding implements ViewBinding {
    /**
     * Nothing in this class assigns the field, so set it before calling getRoot.
     */
    @NonNull
    public RelativeLayout rootLayout;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
