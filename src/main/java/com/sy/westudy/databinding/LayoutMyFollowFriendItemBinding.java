/*
 * Exposes a SquareItemLayout as the whole layout's root; getRoot returns whatever the public
 * rootView field currently holds.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.sy.westudy.widgets.SquareItemLayout;

public final class LayoutMyFollowFriendItemBinding implements ViewBinding {
  @NonNull
  public SquareItemLayout rootView;

  @Override
  @NonNull
  public SquareItemLayout getRoot() {
    return rootView;
  }
}
