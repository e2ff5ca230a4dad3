/*
 * Satisfies ViewBinding with a RelativeLayout root; getRoot returns the public rootView field,
 * which callers must set before use.
 */
package com.sy.westudy.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityDakaGroupGuestBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
