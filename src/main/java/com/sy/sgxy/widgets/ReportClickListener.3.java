package com.sy.sgxy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.live.ReportActivity;

public class ReportClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public ReportClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the report screen opens; its fields stay readable for the
        // extras below.
        this.dialog.dismiss();

        Intent intent = new Intent(dialog.context, ReportActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("roomId", dialog.roomId);
        intent.putExtra("userId", dialog.userId);
        intent.putExtra("complainedUserId", dialog.cuserId);

        dialog.context.startActivity(intent);
    }
}
