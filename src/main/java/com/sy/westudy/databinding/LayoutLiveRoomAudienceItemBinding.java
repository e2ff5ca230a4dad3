/*
 * Exposes a CircleImageView as the whole layout's root; getRoot returns whatever the public
 * rootView field currently holds.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutLiveRoomAudienceItemBinding implements ViewBinding {
  @NonNull
  public CircleImageView rootView;

  @Override
  @NonNull
  public CircleImageView getRoot() {
    return rootView;
  }
}
