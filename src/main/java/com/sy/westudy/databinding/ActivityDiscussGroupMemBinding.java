/*
 * Exposes a CoordinatorLayout as the view-binding root: getRoot returns the public rootView field,
 * which callers must assign before calling it.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityDiscussGroupMemBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
