/*
 * Adapts the activity's exitActivity call into a no-argument function value.
 */
package com.sy.westudy.live

internal class ExitActivityAction(private val activity: PrivateOpenViduActivityKt) : () -> Unit {
    override fun invoke() {
        activity.exitActivity()
    }
}
