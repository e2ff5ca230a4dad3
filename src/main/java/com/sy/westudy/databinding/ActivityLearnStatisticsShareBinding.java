/*
 * Implements ViewBinding over a public, non-final FrameLayout field; getRoot returns whatever
 * rootView holds at call time.
 */
package com.sy.westudy.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLearnStatisticsShareBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
