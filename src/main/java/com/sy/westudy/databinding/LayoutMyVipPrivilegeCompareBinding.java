/*
 * Exposes a public, assignable ConstraintLayout field as the root view that getRoot returns, typed
 * as ConstraintLayout, for ViewBinding.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutMyVipPrivilegeCompareBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
