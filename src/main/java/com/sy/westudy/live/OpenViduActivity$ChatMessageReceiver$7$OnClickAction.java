/*
 * Unpacks the state array that the listener's onClick builds (listener at index 0, view at 1, join
 * point at 2) and calls the listener's static click body when the around advice proceeds; it
 * always returns null.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduActivity$ChatMessageReceiver$7$OnClickAction extends AroundClosure {
   public OpenViduActivity$ChatMessageReceiver$7$OnClickAction(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduActivity$ChatMessageReceiver$7)state[0];
      OpenViduActivity$ChatMessageReceiver$7.onClick_aroundBody0((OpenViduActivity$ChatMessageReceiver$7)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
