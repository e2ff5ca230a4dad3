/*
 * Permission callback that ignores its result. The shared INSTANCE is
 * FaceRecognitionAlertActivity's initial permissionCallback, so invoking it before any request has
 * no effect. The boxed invoke unboxes and forwards to the empty primitive one.
 */
package com.sy.westudy.user.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpPermissionCallback extends Lambda implements Function1 {
    public NoOpPermissionCallback() {
        super(1);
    }
    public static final NoOpPermissionCallback INSTANCE = new NoOpPermissionCallback();

    @Override
    public Object invoke(Object granted) {
        this.invoke(((Boolean) granted).booleanValue());

        return Unit.INSTANCE;
    }

    public final void invoke(boolean it) {
    }

}
