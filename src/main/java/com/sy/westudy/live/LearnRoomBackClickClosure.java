/*
 * Lets the aspect resume a held back click: the constructor keeps the state array, and run hands
 * its three slots to LearnRoomBackClickListener.handleClick and returns null.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * 把返回按钮 onClick 的原方法体包装成闭包，供切面调用
 */
public class LearnRoomBackClickClosure extends AroundClosure {
    public LearnRoomBackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots follow the array built in onClick: listener, view, join point.
        Object[] state = this.state;
        LearnRoomBackClickListener.handleClick((LearnRoomBackClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
