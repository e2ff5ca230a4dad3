package com.sy.westudy.user.fragment;

import ab.c;

import android.view.View;

import com.sy.westudy.diary.bean.MessageEvent;

import j8.v_2;

import org.jetbrains.annotations.NotNull;

import v8.l_2;

import w8.n_2;

/**
 * One shared stateless instance is used for every status button of task id 162.
 */
public final class TaskEvent24Listener extends n_2 implements l_2 {

    public static final TaskEvent24Listener instance = new TaskEvent24Listener();

    public final void onClick(@NotNull View it) {
        // Builds a new MessageEvent with code 24 on every click and passes it to c.c().l.
        c.c().l(new MessageEvent(24));
    }

    @Override
    public Object invoke(Object p1) {
        this.onClick((View) p1);
        return v_2.a;
    }

    public TaskEvent24Listener() {
        super(1);
    }
}
