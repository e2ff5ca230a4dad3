/*
 * Adapts a Kotlin one-argument function into a LiveData Observer: onChanged passes each emitted
 * value to the wrapped function. Equality and hashing follow that function, so two wrappers of the
 * same function compare equal.
 */
package com.sy.sgxy.fragments;

import androidx.lifecycle.Observer;

import kotlin.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate; anything else,
     * including null, is unequal.
     */
    @Override
    public final boolean equals(@Nullable Object obj) {
        return obj instanceof Observer && obj instanceof FunctionAdapter ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)obj).getFunctionDelegate()) : false;
    }

    @Override
    @NotNull
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object object) {
        this.function.invoke(object);
    }
}
