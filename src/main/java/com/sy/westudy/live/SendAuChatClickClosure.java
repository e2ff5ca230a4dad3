/*
 * Lets AspectManager's around advice resume a held-back SendAuChatListener tap by passing the
 * packed listener, view and join point to onClickBody.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

//AspectJ 生成类
public class SendAuChatClickClosure extends AroundClosure {
    public SendAuChatClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads state, not args, expecting listener, view and join point in that order.
        Object[] state = this.state;
        SendAuChatListener.onClickBody((SendAuChatListener) state[0],(View ) state[1],(org.aspectj.lang.JoinPoint) state[2]);
        // Always null; the advice gets nothing back from the body.
        return null;
    }
}
