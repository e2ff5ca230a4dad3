/*
 * Supplies one shared do-nothing Function1<Long, Unit>. It is the default time callback, so the
 * timer can invoke it before any listener is set.
 */
package com.sy.westudy.learntime;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class NoOpTimeCallback extends Lambda<Unit> implements Function1<Long, Unit> {
    public static final NoOpTimeCallback instance = new NoOpTimeCallback();

    @Override
    public Unit invoke(Long milliseconds) {
        this.invoke(milliseconds.longValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long milliseconds) {
    }

    public NoOpTimeCallback() {
        super(1);
    }
}
