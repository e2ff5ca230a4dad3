/*
 * Wraps switchLandscapeListener as a no-argument function bound to one activity, so it can be
 * passed wherever a () -> Any? is expected.
 */
package com.sy.westudy.live

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference: invoke casts the receiver back, so it must be an OpenVideoActivityKotlin.
 */
internal class SwitchLandscapeListenerReference(receiver: Any?) : FunctionReferenceImpl(0, receiver, OpenVideoActivityKotlin::class.java, "switchLandscapeListener", "switchLandscapeListener()V", 0), () -> Any? {
    override operator fun invoke(): Any? {
        return (receiver as OpenVideoActivityKotlin).switchLandscapeListener()
    }
}
