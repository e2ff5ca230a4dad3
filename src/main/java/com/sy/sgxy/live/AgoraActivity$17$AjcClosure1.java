/*
 * Unpacks listener, view and join-point object from the state array and invokes
 * AgoraActivity$17.onClick_aroundBody0, always returning null.
 */
package com.sy.sgxy.live;

import android.view.View;

import s9.a_2;

public class AgoraActivity$17$AjcClosure1 extends a_2 {
    public AgoraActivity$17$AjcClosure1(Object[] types) {
        super(types);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AgoraActivity$17.onClick_aroundBody0((AgoraActivity$17) state[0], (View) state[1], (q9.a_2) state[2]);
        return null;
    }
}
