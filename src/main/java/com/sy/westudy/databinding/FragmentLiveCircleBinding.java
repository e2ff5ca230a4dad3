/*
 * Implements ViewBinding with a RelativeLayout root kept in a public field that getRoot returns
 * directly, once assigned.
 */
package com.sy.westudy.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentLiveCircleBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
