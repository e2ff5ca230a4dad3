/*
 * Carries an invite-mic click into an AspectJ around advice. When the advice proceeds, run reads
 * the listener, view and join point from the captured array by position and returns null because
 * handleClick returns nothing.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs VideoInviteMicClickListener.handleClick with the captured listener, view and join point, in that
 * order.
 */
public class VideoInviteMicClickClosure extends AroundClosure{

    public VideoInviteMicClickClosure(Object[] captures) {
        super(captures);
    }

    @Override
    public Object run(Object[] state) {
        Object[] captures = this.state;
        VideoInviteMicClickListener.handleClick((VideoInviteMicClickListener) captures[0], (View) captures[1], (JoinPoint) captures[2]);
        return null;
    }
}
