/*
 * Click handler for the study-partner button, driven by the isFriend flag on the shared
 * PersonalInfo. A flag of 0 sends a partner request straight away. A flag of 1 opens a
 * confirmation whose confirm removes the partnership. Any other value, such as 2 after a request
 * was sent, makes the click do nothing. The activity's request methods update the button and this
 * flag when they succeed.
 */
package com.sy.sgxy.user.activity;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.widgets.CommonConfirmDialog;

import listener.ViewClickListener;

import org.jetbrains.annotations.NotNull;

public final class FriendClickListener extends ViewClickListener {

        /**
         * Snapshot taken when the listener is built; -1 turns every click into a no-op, even if
         * personalInfo changes later.
         */
        public final int isFriend;
        public final PersonalInfo personalInfo;
        public final PersonalInfoActivityKotlin activity;

        public FriendClickListener(int isFriend, PersonalInfo personalInfo, PersonalInfoActivityKotlin activity) {
            this.isFriend = isFriend;
            this.personalInfo = personalInfo;
            this.activity = activity;
        }

        @Override
        public void onViewClick(@NotNull View v) {
            if (this.isFriend == -1) {
                return;
            }
            if (this.personalInfo.getIsFriend() == 0) {
                PersonalInfoActivityKotlin owner = this.activity;

                long visitId = PersonalInfoActivityKotlin.getSelfUserId(owner);
                long toUserId = PersonalInfoActivityKotlin.getTargetUserId(this.activity);

                PersonalInfoActivityKotlin.addFriendWith(owner, visitId, toUserId, this.personalInfo);
                return;
            }
            // Checked against the current flag rather than the snapshot. After a successful add
            // the flag becomes 2, so neither branch runs.
            if (this.personalInfo.getIsFriend() == 1) {
                final CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this.activity);
                confirmDialog.setMessage("是否要解除结伴？");
                confirmDialog.setOnConfirm(() -> onRemoveFriendConfirmed(this.activity, this.personalInfo));
                confirmDialog.show();
                WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
                params.width = (int) ((double) this.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8D);
                Window window2 = confirmDialog.getWindow();
                window2.setAttributes(params);
            }
        }

        public static void onRemoveFriendConfirmed(PersonalInfoActivityKotlin activity, PersonalInfo personalInfo) {
            PersonalInfoActivityKotlin.removeFriendWith(activity, PersonalInfoActivityKotlin.getSelfUserId(activity), PersonalInfoActivityKotlin.getTargetUserId(activity), personalInfo);
        }
    }
