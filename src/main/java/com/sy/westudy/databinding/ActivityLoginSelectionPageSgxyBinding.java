/*
 * Implements ViewBinding over a public, non-final ConstraintLayout field; getRoot simply returns
 * whatever rootView holds at the moment of the call.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLoginSelectionPageSgxyBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
