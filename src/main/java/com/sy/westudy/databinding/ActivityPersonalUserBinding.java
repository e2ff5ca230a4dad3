/*
 * Carries just a CoordinatorLayout root, with no inflate or bind; getRoot returns whatever
 * rootView currently holds.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPersonalUserBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
