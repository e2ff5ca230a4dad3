/*
 * Bridges the aspect back to OpenViduMicExitClickListener.onClickBody, which dismisses the pop-up
 * and calls bottomCloseDialog(1, 1).
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Casts state[0..2] back to listener, view and join point. The args parameter is ignored and the
 * result is always null.
 */
public class OpenViduMicExitClickClosure extends AroundClosure {
   public OpenViduMicExitClickClosure(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduMicExitClickListener)state[0];
      // The locals have already gone through their casts, so a state array in the wrong order
      // fails with ClassCastException before the body is called.
      OpenViduMicExitClickListener.onClickBody((OpenViduMicExitClickListener)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
