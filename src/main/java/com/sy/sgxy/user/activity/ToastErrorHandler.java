/*
 * Kotlin one-argument function that shows its String argument as a long toast on the profile
 * activity. The profile's room menu passes it to RoomJoiner as the error callback.
 */
package com.sy.sgxy.user.activity;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class ToastErrorHandler extends Lambda implements Function1 {

   public final PersonalInfoActivityKotlin activity;

   public ToastErrorHandler(PersonalInfoActivityKotlin activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public Object invoke(Object message) {
      this.invoke((String) message);
      return Unit.INSTANCE;
   }

   public final void invoke(@Nullable String it) {
      Toast.makeText(this.activity, it, 1).show();
   }
}
