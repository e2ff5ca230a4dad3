/*
 * Adapts the activity's switchLandscapeListener call into a no-argument function value.
 */
package com.sy.westudy.live

internal class SwitchLandscapeAction(private val receiver: PrivateOpenViduActivityKt) : () -> Unit {
    override fun invoke() {
        receiver.switchLandscapeListener()
    }
}
