/*
 * Satisfies ViewBinding with a SwipeRefreshLayout root; getRoot returns the public rootView field,
 * which a caller must assign before calling it.
 */
package com.sy.westudy.databinding;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityDiaryTopicBinding implements ViewBinding {
  @NonNull
  public SwipeRefreshLayout rootView;

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

}
