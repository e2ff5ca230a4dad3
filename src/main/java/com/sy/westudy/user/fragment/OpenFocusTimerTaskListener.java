/*
 * Posts a MessageEvent with a fixed code on the default EventBus when a view is clicked, and is
 * shaped as a Kotlin one-argument function taking the view.
 */
package com.sy.westudy.user.fragment;

import org.greenrobot.eventbus.EventBus;

import android.view.View;

import com.sy.westudy.diary.bean.MessageEvent;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * One shared stateless instance is used for every status button of task id 161.
 */
public final class OpenFocusTimerTaskListener extends Lambda implements Function1 {

    /**
     * Holds no state, so this single shared instance can serve every button.
     */
    public static final OpenFocusTimerTaskListener instance = new OpenFocusTimerTaskListener();

    /**
     * The view it receives is ignored, and every click, including a repeated one, posts a fresh
     * event.
     */
    public final void onClick(@NotNull View it) {
        // Builds a new MessageEvent with code 25 on every click and posts it on the default EventBus.
        EventBus.getDefault().post(new MessageEvent(25));
    }

    /**
     * Generic Function1 entry point: p1 must be a View or the cast throws, and Unit.INSTANCE is
     * returned because Function1 must yield a value.
     */
    @Override
    public Object invoke(Object p1) {
        this.onClick((View) p1);
        return Unit.INSTANCE;
    }

    /**
     * The arity of 1 given to Lambda matches the single argument that invoke takes.
     */
    public OpenFocusTimerTaskListener() {
        super(1);
    }
}
