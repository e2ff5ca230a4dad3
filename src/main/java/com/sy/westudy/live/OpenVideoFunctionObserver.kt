/*
 * Adapts a Kotlin function to a LiveData Observer: onChanged forwards each value to the function,
 * and equality goes through the FunctionAdapter delegate.
 */
package com.sy.westudy.live

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class OpenVideoFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both follow the wrapped function, so two wrappers around one
        // function compare equal.
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        // Every value, null included, is forwarded unchanged.
        function.invoke(value)
    }
}
