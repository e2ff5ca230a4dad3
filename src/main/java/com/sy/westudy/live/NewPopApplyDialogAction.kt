/*
 * Wraps one OpenVideoActivityKotlin call as a () -> Unit value that can be stored and passed on.
 */
package com.sy.westudy.live

import kotlin.jvm.internal.Lambda

/**
 * When invoked, calls newPopApplyDialog on the captured activity; it takes no arguments.
 */
internal class NewPopApplyDialogAction(private val activity: OpenVideoActivityKotlin) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke(): Unit {
        activity.newPopApplyDialog()
    }
}
