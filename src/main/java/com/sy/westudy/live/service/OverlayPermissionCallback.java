package com.sy.westudy.live.service;

import j8.v_2;

import v8.l_2;

import w8.n_2;

/**
 * Shared no-op callback: the boolean it receives is discarded and nothing else happens.
 */
final class OverlayPermissionCallback extends n_2 implements l_2 {
    
    public static final OverlayPermissionCallback INSTANCE = new OverlayPermissionCallback();
    
    OverlayPermissionCallback() {
        super(1);
    }
    
    @Override
    public Object invoke(Object o) {
        invoke(((Boolean) o).booleanValue());
        return v_2.a;
    }
    
    public final void invoke(boolean it) {
    }
}
