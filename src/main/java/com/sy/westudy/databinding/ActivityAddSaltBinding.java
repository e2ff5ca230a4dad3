/*
 * Minimal view binding that stores a LinearLayout root in a public field and returns it through
 * getRoot.
 */
package com.sy.westudy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddSaltBinding implements ViewBinding {
   @NonNull
   public LinearLayout rootView;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
