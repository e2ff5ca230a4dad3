package com.sy.westudy.live;

import android.view.View;

import ya.a_2;

/**
 * Replays the click. state must hold the listener, view and join point at indexes 0, 1 and 2, in
 * that order.
 */
public class OpenViduActivity$33$OnClickAction extends a_2 {
   public OpenViduActivity$33$OnClickAction(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduActivity$33)state[0];
      OpenViduActivity$33.onClick_aroundBody0((OpenViduActivity$33)listener, (View)view, (wa.a_2)jp);
      return null;
   }
}
