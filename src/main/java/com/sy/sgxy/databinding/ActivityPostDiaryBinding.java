/*
 * Exposes a LinearLayout as this binding's root through getRoot, which returns the public rootView
 * field as it stands.
 */
package com.sy.sgxy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPostDiaryBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
