/*
 * Wraps CancelClickListener.onClickBody as an AroundClosure; run ignores its args and reads
 * listener, view and join point from state slots 0, 1 and 2.
 */
package com.sy.westudy.live.floatpermission;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
  public CancelClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
     CancelClickListener.onClickBody((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
