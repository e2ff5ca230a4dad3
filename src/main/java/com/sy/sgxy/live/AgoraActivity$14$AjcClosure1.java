/*
 * Passes the stored listener, view and join-point object, in state order, to
 * AgoraActivity$14.onClick_aroundBody0 and returns null.
 */
package com.sy.sgxy.live;

import android.view.View;

import s9.a_2;

public class AgoraActivity$14$AjcClosure1 extends a_2 {
    public AgoraActivity$14$AjcClosure1(Object[] types) {
        super(types);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AgoraActivity$14.onClick_aroundBody0((AgoraActivity$14) state[0], (View) state[1], (q9.a_2) state[2]);
        return null;
    }
}
