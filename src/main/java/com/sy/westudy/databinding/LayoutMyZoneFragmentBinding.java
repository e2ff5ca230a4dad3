/*
 * Exposes a public SwipeRefreshLayout field as the root view, so the refresh container itself is
 * what getRoot returns.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutMyZoneFragmentBinding implements ViewBinding {
  @NonNull
  public SwipeRefreshLayout rootLayout;

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootLayout;
  }
}
