/*
 * Adapts a one-argument Kotlin function to a LiveData Observer, so each value passed to onChanged
 * goes straight into that function. Equality and hashing use the wrapped function. Two adapters
 * that wrap the same function therefore count as the same observer.
 */
package com.sy.westudy.fragments;

import androidx.lifecycle.Observer;

import kotlin.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/** Passes LiveData changes on to a Kotlin function. */
public final class FunctionObserver implements Observer, FunctionAdapter {
  public final Function1 function;

  @Override
  public final void onChanged(Object value) {
    // The function's return value is discarded because onChanged returns nothing.
    this.function.invoke(value);
  }

  @NotNull
  @Override
  public final Function<?> getFunctionDelegate() {
    return this.function;
  }

  public FunctionObserver(@NotNull Function1 function) {
    super();
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final boolean equals(@Nullable Object other) {
    // Both interfaces are required, so an Observer without a function delegate is never equal to
    // this one.
    if (other instanceof Observer && other instanceof FunctionAdapter) {
      return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // Hashes the delegate itself, which keeps hashCode consistent with equals.
    return this.getFunctionDelegate().hashCode();
  }
}
