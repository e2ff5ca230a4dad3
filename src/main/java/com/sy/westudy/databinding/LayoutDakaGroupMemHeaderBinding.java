package com.sy.westudy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the root view as LinearLayout.
 */
public final class LayoutDakaGroupMemHeaderBinding implements ViewBinding {
    /**
     * Nothing in this class assigns the field, so set it before calling getRoot.
     */
    @NonNull
    public LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
