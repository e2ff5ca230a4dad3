/*
 * Handles clicks on the mic-count row, which pass through ClickAspect's around advice and reach
 * onClickAroundBody via the closure. That body opens a ChooseMicNumDialog preselected from the
 * current mic-count label. It stretches the dialog to the display width. It then writes the chosen
 * value back into the activity's micNumText, which sendRoomInfo later reads.
 */
package com.sy.sgxy.live;

import android.view.View;
import android.view.WindowManager;

import aspect.ClickAspect;

import com.sy.sgxy.widgets.ChooseMicNumDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class LiveRoomCreateActivity$2 implements View.OnClickListener {
   private static StaticPart onClickJoinPoint;
   public final LiveRoomCreateActivity activity;

   static {
      initJoinPoints();
   }

   public LiveRoomCreateActivity$2(LiveRoomCreateActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("LiveRoomCreateActivity.java", LiveRoomCreateActivity$2.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.live.LiveRoomCreateActivity$2", "android.view.View", "v", "", "void"), 121);
   }

   public static final void onClickAroundBody(LiveRoomCreateActivity$2 listener, View view, JoinPoint joinPoint) {
      ChooseMicNumDialog dialog = new ChooseMicNumDialog(listener.activity, 2132017491);
      // Only the first character of the current label is used as the preselected value, so an
      // empty label makes substring throw.
      dialog.setSelectedValue(listener.activity.micNumText.getText().toString().substring(0, 1));
      dialog.show();
      // Layout changes are applied after show(). The width is set to the full display width, and
      // the attributes are written back with setAttributes so they take effect.
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.width = listener.activity.getWindowManager().getDefaultDisplay().getWidth();
      dialog.getWindow().setGravity(80);
      dialog.getWindow().setAttributes(attributes);
      // The selection text replaces micNumText as it is, so it becomes the roomPublisherMax value
      // sent when the room is created.
      dialog.setCallback(new ChooseMicNumDialog.SelectionCallback() {
         @Override
         public void getSelectedItem(String selection) {
            listener.activity.micNumText.setText(selection);
         }
      });
   }

   @Override
   public void onClick(View view) {
      try {
         // The click body runs through the aspect's around advice.
         JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
         ClickAspect aspect = ClickAspect.aspectOf();
         Object[] args = {this, view, joinPoint};
         aspect.aroundClick(new LiveRoomCreateActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
