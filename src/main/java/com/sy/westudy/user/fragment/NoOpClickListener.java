package com.sy.westudy.user.fragment;

import android.view.View;

import j8.v_2;

import org.jetbrains.annotations.NotNull;

import v8.l_2;

import w8.n_2;

/**
 * This is the starting listener in bindActionButton. Clicking it does nothing.
 */
public final class NoOpClickListener extends n_2 implements l_2 {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public Object invoke(Object p1) {
        // The argument must be a View, otherwise the cast throws ClassCastException.
        this.onClick((View) p1);
        return v_2.a;
    }

    public NoOpClickListener() {
        super(1);
    }

    public final void onClick(@NotNull View it) {
    }
}
