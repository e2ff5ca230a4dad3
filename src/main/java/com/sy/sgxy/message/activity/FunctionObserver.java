/*
 * Wraps a one-argument Kotlin function as a LiveData Observer, so Java code can pass a lambda to
 * observe. Each onChanged passes the new value straight to the function. Equality and hashing both
 * go through the wrapped function, so two wrappers around one function count as the same observer.
 */
package com.sy.sgxy.message.activity;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Adapts a Kotlin function to a LiveData observer.
public final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public boolean equals(Object o) {
        // Matches any object that is both an Observer and a FunctionAdapter with an equal
        // delegate, not only instances of this class.
        return (o instanceof Observer) && (o instanceof FunctionAdapter) && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) o).getFunctionDelegate());
    }

    @Override
    public int hashCode() {
        // Hashes on the same delegate that equals compares, keeping equal wrappers in the same
        // hash bucket.
        return getFunctionDelegate().hashCode();
    }


    @Override
    public Function<?> getFunctionDelegate() {
        return this.function;
    }
}
