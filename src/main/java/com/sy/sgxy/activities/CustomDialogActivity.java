/*
 * Shows a focus-session summary chosen by the intent's "type" extra, which defaults to 1; only
 * type 1 sets a layout, and any other type leaves the activity without one. That branch formats
 * "countDownMin" as hours and minutes and wires the close view to CloseClickListener.
 */
package com.sy.sgxy.activities;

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
        int type = intent.getIntExtra("type", 1);
        if(type == 1) {
            setContentView(R.layout.happy_dialog_layout_log);
            int curMinute = intent.getIntExtra("countDownMin", 0);
            TextView tvContent = findViewById(R.id.tv_focus_time);
            String minuteStr;
            // 135 minutes gives 2小时15分钟, 60 gives 1小时0分钟, and 45 gives 45分钟; a missing extra reads
            // as 0, which gives 0分钟.
            if(curMinute >= 60){
                String temp = curMinute / 60 + "小时" + curMinute % 60 + "分钟";
                minuteStr = temp;
            } else {
                String temp = curMinute + "分钟";
                minuteStr = temp;
            }
            tvContent.setText("本次专注时长" + minuteStr);
            TextView tvC = findViewById(R.id.tv_close);
            tvC.setOnClickListener(new CloseClickListener(this));
        }
    }
}
