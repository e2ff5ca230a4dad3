/*
 * Lets the user pick a mic-seat count from a wheel offering 2, 3 and 4, starting on selectedNum.
 * Tapping confirm closes the dialog and passes the chosen string to MicNumSelectListener. Tapping
 * outside also closes it, but without a callback.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.sgxy.R;

/**
 * 选择自习室麦位数弹窗
 */
public class ChooseMicNumDialog extends Dialog {

    public String selectedNum;

    public ChooseMicNumDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseMicNumDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Dialog.onCreate runs on the first show, so this must be called before then for the wheel to
     * start on the given value.
     */
    public void setSelectedNum(String selectedNum) {
        this.selectedNum = selectedNum;
    }

    public interface MicNumSelectListener {
        void getSelectedItem(String num);
    }

    public MicNumSelectListener listener;

    public void setListener(MicNumSelectListener listener) {
        this.listener = listener;
    }

    /**
     * mic num确认事件点击监听
     */
    private class MicNumConfirmClickListener implements View.OnClickListener {
        private WheelView wheel;

        public MicNumConfirmClickListener(WheelView wheel) {
            this.wheel = wheel;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes before the wheel's current item is handed to the listener.
            dismiss();
            listener.getSelectedItem(wheel.getSelectedItem());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_mic_num);
        setCanceledOnTouchOutside(true);
        WheelView wheel = findViewById(R.id.mic_num_wheel);
        // Only these three counts can be chosen, and the listener receives one of them as a
        // string.
        wheel.setItems(new String[]{"2", "3", "4"});
        wheel.setOffset(1);
        wheel.setSelectedItem(selectedNum);
        wheel.setCycleDisable(true);
        wheel.setTextColor(Color.BLACK);
        wheel.setTextSize(14);
        WheelView.LineConfig config = new WheelView.LineConfig();
        config.setVisible(false);
        wheel.setLineConfig(config);
        TextView confirm = findViewById(R.id.confirm_select);
        confirm.setOnClickListener(new MicNumConfirmClickListener(wheel));
    }

}
