/*
 * A singleton no-argument action whose invoke body is empty.
 */
package com.sy.westudy.live

internal object StopRecordingAction : () -> Unit {
    override fun invoke() {
    }
}
