/*
 * Lets the around advice resume a held-back tap: ReportRenshenTypeClickListener.onClick packs its
 * state into this closure, and run unpacks it into onClickBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {listener, view, joinPoint} in the order onClick builds them, and runs the click body with
 * them.
 */
public class ReportRenshenTypeClickClosure extends AroundClosure {
    public ReportRenshenTypeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReportRenshenTypeClickListener.onClickBody((ReportRenshenTypeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Always null, since the click body returns nothing.
        return null;
    }
}
