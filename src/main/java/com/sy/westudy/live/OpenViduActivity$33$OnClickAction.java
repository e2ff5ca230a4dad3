package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays the click. state must hold the listener, view and join point at indexes 0, 1 and 2, in
 * that order.
 */
public class OpenViduActivity$33$OnClickAction extends AroundClosure {
   public OpenViduActivity$33$OnClickAction(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduActivity$33)state[0];
      OpenViduActivity$33.onClick_aroundBody0((OpenViduActivity$33)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
