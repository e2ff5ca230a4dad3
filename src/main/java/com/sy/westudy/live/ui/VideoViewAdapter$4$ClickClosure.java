package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs VideoViewAdapter$4.handleClick with the captured listener, view and join point, in that
 * order.
 */
public class VideoViewAdapter$4$ClickClosure extends AroundClosure{

    public VideoViewAdapter$4$ClickClosure(Object[] captures) {
        super(captures);
    }

    @Override
    public Object run(Object[] state) {
        Object[] captures = (Object[]) this.state;
        VideoViewAdapter$4.handleClick((VideoViewAdapter$4) captures[0], (View) captures[1], (JoinPoint) captures[2]);
        return null;
    }
}
