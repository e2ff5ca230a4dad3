/*
 * Satisfies ViewBinding with a CoordinatorLayout root; getRoot returns the public rootView field,
 * which a caller must assign beforehand.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityDakaGroupMemBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

}
