/*
 * Lets an AspectJ around advice resume an apply-mic click. run ignores its argument, reads the
 * captured array by index and returns null because handleClick returns nothing.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs VideoApplyMicClickListener.handleClick with the captured listener, view and join point, in that
 * order.
 */
public class VideoApplyMicClickClosure extends AroundClosure{

    public VideoApplyMicClickClosure(Object[] captures) {
        super(captures);
    }

    @Override
    public Object run(Object[] state) {
        Object[] captures = this.state;
        VideoApplyMicClickListener.handleClick((VideoApplyMicClickListener) captures[0], (View) captures[1], (JoinPoint) captures[2]);
        return null;
    }
}
