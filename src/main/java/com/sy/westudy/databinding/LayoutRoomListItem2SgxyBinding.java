/*
 * Exposes a public MaskableFrameLayout field, from the Material components carousel package, as
 * the root view that getRoot returns.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.carousel.MaskableFrameLayout;

public final class LayoutRoomListItem2SgxyBinding implements ViewBinding {
  @NonNull
  public MaskableFrameLayout rootLayout;

  @Override
  @NonNull
  public MaskableFrameLayout getRoot() {
    return rootLayout;
  }
}
