/*
 * Gives callers that need a () -> Unit one shared action that does nothing.
 */
package com.sy.westudy.live

import kotlin.jvm.internal.Lambda

/**
 * A single shared instance; invoking it does nothing and returns Unit.
 */
internal object PersonInfoNoOpAction : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke(): Unit {}
}
