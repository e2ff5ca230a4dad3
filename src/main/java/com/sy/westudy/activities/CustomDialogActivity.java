/*
 * Shows a dialog-style screen chosen by the "type" extra, which defaults to 1. Only type 1 sets a
 * layout: it reports the length of a finished focus session, and its OK button gets a listener
 * given this activity.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sy.sgxy.R;

public class CustomDialogActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int type = intent.getIntExtra("type",1);
        if(type == 1){
            setContentView(R.layout.activity_learn_time_up_dialog);

            int countDownSec = intent.getIntExtra("countDownMin",0);

            TextView notice = findViewById(R.id.notice);
            String text;
            // The "countDownMin" value is split into hours and minutes: 135 gives 2 hours 15
            // minutes, while 45 shows as 45 minutes.
            if(countDownSec >= 60){
                text = countDownSec / 60 + "小时" + countDownSec % 60 + "分钟";
            }else{
                text = countDownSec + "分钟";
            }

            notice.setText("本次专注时长"+text);

            TextView okButton = findViewById(R.id.ok);
            okButton.setOnClickListener(new CustomDialogOkClickListener(this));
        }
    }
}
