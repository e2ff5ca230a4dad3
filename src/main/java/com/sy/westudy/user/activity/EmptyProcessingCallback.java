/*
 * Provides one shared no-op zero-argument Kotlin function in INSTANCE; VlogVideoListActivity
 * installs it on the recorder service when it is destroyed, replacing its own completion callback.
 */
package com.sy.westudy.user.activity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

// Callback that does nothing; replaces the processing callback when the list closes.
public final class EmptyProcessingCallback extends Lambda implements Function0 {
   public static final EmptyProcessingCallback INSTANCE;

   @Override
   public Object invoke() {
      invokeAction();
      return Unit.INSTANCE;
   }

   public final void invokeAction() {
   }

   public EmptyProcessingCallback() {
      // Arity 0 tells the Kotlin runtime that this lambda takes no arguments.
      super(0);
   }

   static {
      EmptyProcessingCallback callback = new EmptyProcessingCallback();
      INSTANCE = callback;
   }
}
