package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Expects state = {listener, view, join point}. A different order fails with ClassCastException in
 * run.
 */
public class OpenViduActivity$8$OnClickAction extends AroundClosure {
   public OpenViduActivity$8$OnClickAction(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduActivity$8)state[0];
      OpenViduActivity$8.onClick_aroundBody0((OpenViduActivity$8)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
