/*
 * Takes the listener, view and join-point object from the three-element state array and passes
 * them to AgoraActivity$20.onClick_aroundBody0, returning null.
 */
package com.sy.sgxy.live;

import android.view.View;

import s9.a_2;

public class AgoraActivity$20$AjcClosure1 extends a_2 {
    public AgoraActivity$20$AjcClosure1(Object[] types) {
        super(types);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AgoraActivity$20.onClick_aroundBody0((AgoraActivity$20) state[0], (View) state[1], (q9.a_2) state[2]);
        return null;
    }
}
