/*
 * Exposes a LinearLayout as the root of a view binding; getRoot returns the public root field as
 * is.
 */
package com.sy.westudy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAudibleReminderBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
