/*
 * Keeps a plain View in the public rootView field and returns that same view as root.
 */
package com.sy.westudy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomRecyclerViewLoadMoreBinding implements ViewBinding {

  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
