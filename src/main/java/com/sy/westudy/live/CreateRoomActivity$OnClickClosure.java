package com.sy.westudy.live;

import android.view.View;

import ya.a_2;

public class CreateRoomActivity$OnClickClosure extends a_2 {

    public CreateRoomActivity$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds {activity, view, joinPoint} in the order onClick builds it.
        CreateRoomActivity.onClickAround((CreateRoomActivity) state[0], (View) state[1], (wa.a_2) state[2]);
        return null;
    }
}
