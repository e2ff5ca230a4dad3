/*
 * Handles the save button by checking the dialog's form and passing its values to onSubmit.
 * Nothing happens if no TimeSubmitListener is set, and empty text only shows a toast.
 */
package com.sy.sgxy.widgets;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.MainApplication;

public class SaveClickListener implements View.OnClickListener {
    public final CreateTimeDialog dialog;

    public SaveClickListener(CreateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.timeSubmitListener != null) {
            String content = dialog.contentInput.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(MainApplication.getInstance(), "请填写本次学习内容", Toast.LENGTH_LONG).show();
                return;
            }
            int mode = dialog.mode;
            int minute = dialog.timeChooser.getRealTime();
            int iconId = 0;

            // 取最后一个选中的位置
            SparseBooleanArray boolArray = dialog.iconAdapter.selectedPositions;
            // Walks the keys in ascending order and keeps the last one marked true, starting from
            // 0. Because selectItem leaves a single entry, this is the selected position; for
            // example, an array holding {3: true} yields 3, and that entry's data string becomes
            // iconUrl.
            for (int i = 0; i < boolArray.size(); i++) {
                int key = boolArray.keyAt(i);
                boolean b = boolArray.valueAt(i);
                if (b) {
                    iconId = key;
                }
            }
            String iconUrl = dialog.dicList.get(iconId).getData();
            dialog.timeSubmitListener.onSubmit(content, mode, minute, iconUrl);

        }
    }

}
