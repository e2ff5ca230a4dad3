/*
 * Handles the two actions of the profile's block/report dialog. Blocking closes that dialog and
 * opens a confirmation sized to 80% of the screen width, whose confirm action calls the activity's
 * blockUser. Reporting opens the report screen with both user ids and then closes the dialog.
 */
package com.sy.sgxy.user.activity;

import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.sy.sgxy.live.ReportActivity;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.PersonBlackDialog;

public final class BlackDialogCallback implements PersonBlackDialog.BlackDialogListener {

   public final PersonalInfoActivityKotlin activity;
   public final PersonBlackDialog dialog;

   public BlackDialogCallback(PersonalInfoActivityKotlin activity, PersonBlackDialog personBlackDialog) {
      this.activity = activity;
      this.dialog = personBlackDialog;
   }

   @Override
   public void onBlock() {
      this.dialog.dismiss();
      final CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this.activity);
      confirmDialog.setMessage("Ta将无法再看到你的动态，并会解除你们的关系，确认要拉黑吗？");
      confirmDialog.setOnConfirm(() -> onBlockConfirmed(this.activity));
      confirmDialog.show();
      WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
      // Width is 80% of the display width, truncated to an int: a 1080-pixel display gives 864
      // pixels.
      params.width = (int) ((double) this.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8D);
      Window window2 = confirmDialog.getWindow();
      window2.setAttributes(params);
   }

   @Override
   public void onReportClick() {
      Intent intent = new Intent(this.activity, ReportActivity.class);
      intent.putExtra("userId", PersonalInfoActivityKotlin.getSelfUserId(this.activity));
      // The report screen gets the viewer's own id under userId and the profile's id under
      // complainedUserId; the numeric type values are passed on unchanged.
      intent.putExtra("type", 3);
      intent.putExtra("complainedObjType", 1);
      intent.putExtra("complainedUserId", PersonalInfoActivityKotlin.getTargetUserId(this.activity));
      activity.startActivity(intent);
      this.dialog.dismiss();
   }

   public static void onBlockConfirmed(PersonalInfoActivityKotlin activity) {
      activity.blockUser();
   }
}
