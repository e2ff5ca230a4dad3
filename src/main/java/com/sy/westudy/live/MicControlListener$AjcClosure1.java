package com.sy.westudy.live;

import android.view.View;

import ya.a_2;

//AspectJ 生成类
public class MicControlListener$AjcClosure1 extends a_2 {
    public MicControlListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads state, not args, expecting listener, view and join point in that order.
        Object[] state = (Object[]) this.state;
        MicControlListener.onClickBody((MicControlListener) state[0],(View) state[1],(wa.a_2) state[2]);
        return null;
    }
}
