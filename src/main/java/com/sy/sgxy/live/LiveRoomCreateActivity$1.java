/*
 * Handles back-button clicks by routing each one through ClickAspect's around advice rather than
 * running the body directly. A static join point describing onClick is built once when the class
 * loads. onClick pairs that join point with the clicked view and wraps them in a closure. The
 * advice then decides whether to invoke onClickAroundBody, which finishes the owning activity.
 */
package com.sy.sgxy.live;

import android.view.View;

import aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class LiveRoomCreateActivity$1 implements View.OnClickListener {
   private static StaticPart onClickJoinPoint;
   public final LiveRoomCreateActivity activity;

   static {
      initJoinPoints();
   }

   public LiveRoomCreateActivity$1(LiveRoomCreateActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("LiveRoomCreateActivity.java", LiveRoomCreateActivity$1.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.LiveRoomCreateActivity$1", "android.view.View", "v", "", "void"), 108);
   }

   /**
    * This is the real click body, and it is reached only through the closure's run method, never
    * straight from onClick.
    */
   public static final void onClickAroundBody(LiveRoomCreateActivity$1 listener, View view, JoinPoint joinPoint) {
      listener.activity.finish();
   }

   @Override
   public void onClick(View view) {
      try {
         // The click body runs through the aspect's around advice.
         JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
         ClickAspect aspect = ClickAspect.aspectOf();
         Object[] args = {this, view, joinPoint};
         aspect.aroundClick(new LiveRoomCreateActivity$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Rethrows any Throwable without declaring it, because the cast to the erased type T is
    * unchecked. The return type exists only so callers can write throw.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
