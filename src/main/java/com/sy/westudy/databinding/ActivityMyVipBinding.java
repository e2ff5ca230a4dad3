/*
 * Implements ViewBinding over a public, non-final CoordinatorLayout field; getRoot returns
 * whatever rootView holds at the moment of the call.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMyVipBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
