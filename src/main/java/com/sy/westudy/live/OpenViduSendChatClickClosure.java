/*
 * Carries one send-chat click, stored as listener, view and join point, and when run hands them to
 * OpenViduSendChatClickListener.onClickBody, returning null because that body is void.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Expects state = {listener, view, join point}. A different order fails with ClassCastException in
 * run.
 */
public class OpenViduSendChatClickClosure extends AroundClosure {
   public OpenViduSendChatClickClosure(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      // The args passed to run are not read; every value comes from the state captured when
      // onClick built this closure.
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduSendChatClickListener)state[0];
      OpenViduSendChatClickListener.onClickBody((OpenViduSendChatClickListener)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
