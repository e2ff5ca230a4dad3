/*
 * Kotlin one-argument function object whose invoke casts its argument to View, runs an empty
 * onClick and returns Unit; the shared instance is the starting click action in the tasks adapter.
 */
package com.sy.westudy.user.fragment;

import android.view.View;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class NoOpClickListener extends Lambda implements Function1 {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public Object invoke(Object p1) {
        this.onClick((View) p1);
        return Unit.INSTANCE;
    }

    public NoOpClickListener() {
        super(1);
    }

    public final void onClick(@NotNull View it) {
    }
}
