package com.sy.westudy.live;

import android.view.View;

import ya.a_2;

/**
 * Expects state = {listener, view, join point}. A different order fails with ClassCastException in
 * run.
 */
public class OpenViduActivity$8$OnClickAction extends a_2 {
   public OpenViduActivity$8$OnClickAction(Object[] state) { super(state); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Object jp = state[2];
      Object view = (View)state[1];
      Object listener = (OpenViduActivity$8)state[0];
      OpenViduActivity$8.onClick_aroundBody0((OpenViduActivity$8)listener, (View)view, (wa.a_2)jp);
      return null;
   }
}
