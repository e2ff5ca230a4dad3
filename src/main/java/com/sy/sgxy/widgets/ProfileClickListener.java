/*
 * Opens the profile screen of the user shown in the info dialog, passing cuserId as the "userId"
 * extra. Unlike reporting, it leaves the dialog open.
 */
package com.sy.sgxy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

public class ProfileClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public ProfileClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog.context, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", dialog.cuserId);
        dialog.context.startActivity(intent);
    }
}
