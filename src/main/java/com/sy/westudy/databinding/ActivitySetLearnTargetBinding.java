/*
 * Minimal binding holding a public, reassignable root FrameLayout; getRoot returns that field as
 * last assigned.
 */
package com.sy.westudy.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySetLearnTargetBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
