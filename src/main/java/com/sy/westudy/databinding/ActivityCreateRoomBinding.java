/*
 * Satisfies ViewBinding with a FrameLayout root; getRoot returns the public rootView field, which
 * a caller must set beforehand.
 */
package com.sy.westudy.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCreateRoomBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
