/*
 * A single shared callback that takes one Boolean and does nothing with it. It is passed into the
 * floating-window library's permission request. The boxed argument is unboxed and ignored, and
 * Unit is returned as Kotlin function types require.
 */
package com.sy.westudy.live.service;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class OverlayPermissionCallback extends Lambda implements Function1 {
    
    public static final OverlayPermissionCallback INSTANCE = new OverlayPermissionCallback();
    
    OverlayPermissionCallback() {
        super(1);
    }
    
    @Override
    public Object invoke(Object o) {
        invoke(((Boolean) o).booleanValue());
        return Unit.INSTANCE;
    }
    
    public final void invoke(boolean it) {
    }
}
