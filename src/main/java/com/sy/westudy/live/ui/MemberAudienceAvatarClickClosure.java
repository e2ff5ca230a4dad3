/*
 * Closure that the AspectManager's adapter_invoke_listener advice receives for an audience-avatar
 * click; running it calls MemberAudienceAvatarClickListener.onClickAroundBody with the stored
 * listener, view and join point, then returns null.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class MemberAudienceAvatarClickClosure extends AroundClosure {
    public MemberAudienceAvatarClickClosure(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        // The state array holds the listener, the view and the join point, in the order built in
        // onClick. The objects argument is not read.
        Object[] state = this.state;
        MemberAudienceAvatarClickListener.onClickAroundBody((MemberAudienceAvatarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
