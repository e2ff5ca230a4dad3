/*
 * Binding whose getRoot returns the public, non-final root field, a LinearLayout, with no lookup
 * or inflation.
 */
package com.sy.westudy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityChangeDescriptionBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
