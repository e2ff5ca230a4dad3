/*
 * Shows a wheel of three choices, 2, 3 and 4, with a confirm button; the pick goes back as a
 * string through SelectionCallback once MicNumConfirmListener handles the tap. The caller sets
 * selectedValue and callback before the dialog is shown and confirmed.
 */
package com.sy.sgxy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sy.sgxy.R;

/**
 * 选择（麦序）人数对话框
 */
public class ChooseMicNumDialog extends Dialog {

    public SelectionCallback callback;
    /**
     * Read only in onCreate to preselect the wheel, so changes after the dialog is first created
     * have no effect.
     */
    public String selectedValue;

    // 供独立的点击监听类访问回调
    public static SelectionCallback getCallback(ChooseMicNumDialog dialog) {
        return dialog.callback;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    //接口回调 获取具体是选择的是什么
    public interface SelectionCallback {
        void getSelectedItem(String selectedItem);
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_mic_num);

        // 设置点击外部可消失
        setCanceledOnTouchOutside(true);

        WheelView view = findViewById(R.id.wheel_view);
        view.setItems(new String[]{"2", "3", "4"});
        view.setOffset(1);
        view.setSelectedItem(selectedValue);
        view.setCycleDisable(true);
        view.setTextColor(Color.BLACK);
        view.setTextSize(14);
        WheelView.LineConfig lineConfig = new WheelView.LineConfig();
        lineConfig.setVisible(false);
        view.setLineConfig(lineConfig);
        // The listener keeps this wheel so it can read the selection when confirm is tapped.
        findViewById(R.id.confirm).setOnClickListener(new MicNumConfirmListener(this, view));

    }

    public ChooseMicNumDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseMicNumDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
