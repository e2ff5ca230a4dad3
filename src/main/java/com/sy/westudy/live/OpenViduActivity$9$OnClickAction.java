package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks listener, view and join point from state[0..2]. It ignores args and returns null.
 */
public class OpenViduActivity$9$OnClickAction extends AroundClosure {
   public OpenViduActivity$9$OnClickAction(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduActivity$9)state[0];
      OpenViduActivity$9.onClick_aroundBody0((OpenViduActivity$9)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
