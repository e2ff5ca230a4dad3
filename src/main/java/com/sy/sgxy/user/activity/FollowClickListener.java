/*
 * Click handler for the profile's follow button. When the shared PersonalInfo says the user is not
 * followed yet, it follows at once; otherwise it asks for confirmation before unfollowing. Both
 * paths end in the activity's request methods, which on success restyle the button and update that
 * same PersonalInfo, so the next click takes the other branch.
 */
package com.sy.sgxy.user.activity;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.widgets.CommonConfirmDialog;

import listener.ViewClickListener;

import org.jetbrains.annotations.NotNull;

public final class FollowClickListener extends ViewClickListener {

      /**
       * Fixed when bindPersonalInfo builds the listener. A value of -1 disables the listener for
       * good, while the follow or unfollow choice reads the live flag on personalInfo.
       */
      public final int isFans;
      public final PersonalInfo personalInfo;
      public final PersonalInfoActivityKotlin activity;

      public FollowClickListener(int isFans, PersonalInfo personalInfo, PersonalInfoActivityKotlin activity) {
         this.isFans = isFans;
         this.personalInfo = personalInfo;
         this.activity = activity;
      }

      public static void onUnfollowConfirmed(PersonalInfoActivityKotlin activity, PersonalInfo personalInfo) {
         PersonalInfoActivityKotlin.cancelFollowWith(
                 activity,
                 PersonalInfoActivityKotlin.getSelfUserId(activity),
                 PersonalInfoActivityKotlin.getTargetUserId(activity),
                 personalInfo
         );
      }

      @Override
      public void onViewClick(@NotNull View v) {
         if (isFans == -1) {
            return;
         }

         if (this.personalInfo.getIsFans() == 0) {
            PersonalInfoActivityKotlin owner = this.activity;
            long selfUserId = PersonalInfoActivityKotlin.getSelfUserId(owner);
            long targetUserId = PersonalInfoActivityKotlin.getTargetUserId(this.activity);
            PersonalInfoActivityKotlin.followUserWith(owner, selfUserId, targetUserId, this.personalInfo);
         } else {
            final CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this.activity);
            confirmDialog.setMessage("确定取消关注TA？");
            confirmDialog.setOnConfirm(() -> onUnfollowConfirmed(this.activity, this.personalInfo));
            confirmDialog.show();
            WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
            // Same 80% width rule as the other confirmations: a 720-pixel display gives a
            // 576-pixel dialog.
            params.width = (int) ((double) this.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8D);
            Window window2 = confirmDialog.getWindow();
            window2.setAttributes(params);
         }
      }
   }
