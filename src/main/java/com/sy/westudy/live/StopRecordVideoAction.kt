/*
 * Singleton zero-argument action; invoking it performs no work.
 */
package com.sy.westudy.live

internal object StopRecordVideoAction : () -> Unit {
    override fun invoke() {
    }
}
