/*
 * Casts state entries 0, 1 and 2 back to the listener, view and join-point object, calls
 * AgoraActivity$13.onClick_aroundBody0, and returns null.
 */
package com.sy.sgxy.live;

import android.view.View;

import s9.a_2;

public class AgoraActivity$13$AjcClosure1 extends a_2 {
    public AgoraActivity$13$AjcClosure1(Object[] types) {
        super(types);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AgoraActivity$13.onClick_aroundBody0((AgoraActivity$13) state[0], (View) state[1], (q9.a_2) state[2]);
        return null;
    }
}
