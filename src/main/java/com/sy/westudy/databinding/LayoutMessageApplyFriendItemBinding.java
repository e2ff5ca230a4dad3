/*
 * Exposes a CardView as the binding's root; getRoot returns whatever is currently stored in the
 * public rootView field.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class LayoutMessageApplyFriendItemBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
