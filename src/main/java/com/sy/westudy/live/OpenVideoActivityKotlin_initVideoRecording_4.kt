package com.sy.westudy.live

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference: invoke casts the receiver back, so obj must be an OpenVideoActivityKotlin.
 */
internal class OpenVideoActivityKotlin_initVideoRecording_4(obj: Any?) : FunctionReferenceImpl(0, obj, OpenVideoActivityKotlin::class.java, "switchLandscapeListener", "switchLandscapeListener()V", 0), () -> Unit {
    override operator fun invoke(): Unit {
        (receiver as OpenVideoActivityKotlin).switchLandscapeListener()
    }
}
