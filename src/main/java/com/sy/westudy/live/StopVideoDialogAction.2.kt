package com.sy.westudy.live

/**
 * Does nothing when invoked; usable wherever a () -> Unit is required.
 */
internal object StopVideoDialogAction : () -> Unit {
    override fun invoke() {
    }
}
