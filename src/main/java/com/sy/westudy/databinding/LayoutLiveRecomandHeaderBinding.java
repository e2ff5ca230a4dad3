/*
 * Exposes a RelativeLayout as the binding's root; getRoot returns whatever is currently stored in
 * the public rootView field.
 */
package com.sy.westudy.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLiveRecomandHeaderBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
