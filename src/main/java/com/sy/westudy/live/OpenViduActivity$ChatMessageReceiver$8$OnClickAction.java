/*
 * Unpacks the state array built by the listener's onClick (listener at 0, view at 1, join point at
 * 2) and runs the listener's static click body when the around advice proceeds, returning null.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduActivity$ChatMessageReceiver$8$OnClickAction extends AroundClosure {
   public OpenViduActivity$ChatMessageReceiver$8$OnClickAction(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduActivity$ChatMessageReceiver$8)state[0];
      OpenViduActivity$ChatMessageReceiver$8.onClick_aroundBody0((OpenViduActivity$ChatMessageReceiver$8)listener, (View)view, (org.aspectj.lang.JoinPoint)jp);
      return null;
   }
}
