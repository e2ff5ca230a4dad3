/*
 * Holds one click on the listener that requests bottomCloseDialog(1, 3) until AspectManager's
 * advice runs it, then calls OpenViduXiaMicClickListener.onClickBody with the stored listener,
 * view and join point.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays the click. state must hold the listener, view and join point at indexes 0, 1 and 2, in
 * that order.
 */
public class OpenViduXiaMicClickClosure extends AroundClosure {
   public OpenViduXiaMicClickClosure(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduXiaMicClickListener)state[0];
      OpenViduXiaMicClickListener.onClickBody((OpenViduXiaMicClickListener)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      // Always null; the args given to run are not read.
      return null;
   }
}
