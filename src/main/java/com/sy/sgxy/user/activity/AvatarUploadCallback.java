/*
 * Receives the result of the avatar upload started from the profile screen's image picker. It
 * dismisses the progress dialog it was given on both paths, and on success it shows the server's
 * returned text in a short toast.
 */
package com.sy.sgxy.user.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import common.ApiClient;

import org.jetbrains.annotations.NotNull;

public final class AvatarUploadCallback extends ApiClient.Callback<String> {

   public final ProgressDialog dialog;
   public final PersonalInfoActivityKotlin activity;

   public AvatarUploadCallback(ProgressDialog dialog, PersonalInfoActivityKotlin activity) {
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public void onSuccess(@NotNull String result) {
      dialog.dismiss();
      Toast.makeText(this.activity, result, 0).show();
   }

   @Override
   public void onError(@NotNull Throwable t) {
      dialog.dismiss();
   }
}
