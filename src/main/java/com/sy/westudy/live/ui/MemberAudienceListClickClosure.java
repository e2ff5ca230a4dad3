/*
 * Lets an AspectJ around advice resume a click on the audience-count cell: the closure carries the
 * listener, view and join point, and its run passes them on to
 * MemberAudienceListClickListener.onClickAroundBody.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class MemberAudienceListClickClosure extends AroundClosure {
    public MemberAudienceListClickClosure(java.lang.Object[] objects) {
        super(objects);
    }

    @Override
    public java.lang.Object run(Object[] objects) {
        // The state array holds the listener, the view and the join point, in that order, matching
        // MemberAudienceListClickListener.onClick. The objects argument is not read.
        java.lang.Object[] state = this.state;
        com.sy.westudy.live.ui.MemberAudienceListClickListener.onClickAroundBody((com.sy.westudy.live.ui.MemberAudienceListClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        // The wrapped body returns nothing, so the advice's proceed call always gets null back.
        return null;
    }
}
