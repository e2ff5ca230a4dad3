/*
 * Unlike the other bindings, its public root is typed as a plain View, and getRoot returns it as
 * that type.
 */
package com.sy.westudy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAgoraBinding implements ViewBinding {
   @NonNull
   public View rootView;

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }
}
