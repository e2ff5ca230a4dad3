/*
 * Exposes a FrameLayout as this binding's root through getRoot, which returns the public rootView
 * field as it stands.
 */
package com.sy.sgxy.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySetLearnTargetBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
