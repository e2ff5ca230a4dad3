package com.sy.westudy.user.fragment;

import ab.c;

import android.view.View;

import com.sy.westudy.diary.bean.MessageEvent;

import j8.v_2;

import org.jetbrains.annotations.NotNull;

import v8.l_2;

import w8.n_2;

/**
 * One shared stateless instance is used for every status button of task id 164.
 */
public final class TaskEvent26Listener extends n_2 implements l_2 {

    public static final TaskEvent26Listener instance = new TaskEvent26Listener();

    public final void onClick(@NotNull View it) {
        // Builds a new MessageEvent with code 26 on every click and passes it to c.c().l.
        c.c().l(new MessageEvent(26));
    }

    @Override
    public Object invoke(Object p1) {
        this.onClick((View) p1);
        return v_2.a;
    }

    public TaskEvent26Listener() {
        super(1);
    }
}
