package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs VideoViewAdapter$3.handleClick with the captured listener, view and join point, in that
 * order.
 */
public class VideoViewAdapter$3$ClickClosure extends AroundClosure{

    public VideoViewAdapter$3$ClickClosure(Object[] captures) {
        super(captures);
    }

    @Override
    public Object run(Object[] state) {
        Object[] captures = (Object[]) this.state;
        VideoViewAdapter$3.handleClick((VideoViewAdapter$3) captures[0], (View) captures[1], (JoinPoint) captures[2]);
        return null;
    }
}
