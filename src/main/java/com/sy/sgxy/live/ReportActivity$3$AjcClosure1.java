/*
 * Replays the third category listener's click body from its stored state array. The casts rely on
 * the array order: listener, View, join point.
 */
package com.sy.sgxy.live;

import android.view.View;

import s9.a_2;

public class ReportActivity$3$AjcClosure1 extends a_2 {

    public ReportActivity$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReportActivity$3.onClickAroundBody((ReportActivity$3)state[0], (View)state[1],(q9.a_2) state[2]);
        return null;
    }
}
