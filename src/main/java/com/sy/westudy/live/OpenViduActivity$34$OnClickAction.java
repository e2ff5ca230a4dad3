package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Casts state[0..2] back to listener, view and join point. The args parameter is ignored and the
 * result is always null.
 */
public class OpenViduActivity$34$OnClickAction extends AroundClosure {
   public OpenViduActivity$34$OnClickAction(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduActivity$34)state[0];
      OpenViduActivity$34.onClick_aroundBody0((OpenViduActivity$34)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
