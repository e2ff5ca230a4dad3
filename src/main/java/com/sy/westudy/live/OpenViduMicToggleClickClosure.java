/*
 * Bridges the aspect back to OpenViduMicToggleClickListener.onClickBody, which calls the
 * activity's openAndCloseMic with the clicked view and 1.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks listener, view and join point from state[0..2]. It ignores args and returns null.
 */
public class OpenViduMicToggleClickClosure extends AroundClosure {
   public OpenViduMicToggleClickClosure(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduMicToggleClickListener)state[0];
      // State must be listener, view, join point in that order; otherwise the casts above fail
      // with ClassCastException before the body runs.
      OpenViduMicToggleClickListener.onClickBody((OpenViduMicToggleClickListener)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
