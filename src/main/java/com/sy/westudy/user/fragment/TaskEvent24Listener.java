package com.sy.westudy.user.fragment;

import org.greenrobot.eventbus.EventBus;

import android.view.View;

import com.sy.westudy.diary.bean.MessageEvent;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * One shared stateless instance is used for every status button of task id 162.
 */
public final class TaskEvent24Listener extends Lambda implements Function1 {

    public static final TaskEvent24Listener instance = new TaskEvent24Listener();

    public final void onClick(@NotNull View it) {
        // Builds a new MessageEvent with code 24 on every click and passes it to c.c().l.
        EventBus.getDefault().post(new MessageEvent(24));
    }

    @Override
    public Object invoke(Object p1) {
        this.onClick((View) p1);
        return Unit.INSTANCE;
    }

    public TaskEvent24Listener() {
        super(1);
    }
}
