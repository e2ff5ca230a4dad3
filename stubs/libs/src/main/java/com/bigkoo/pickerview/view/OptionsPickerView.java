// Stand-in for Android-PickerView (not served on Maven Central): shows the options as a single-choice dialog; picking a row reports it to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private List<T> options = new ArrayList<>();
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selectOption) {
        this.context = context;
        this.listener = listener;
        this.selectOption = selectOption;
    }

    public void setPicker(List<T> options) {
        this.options = options != null ? options : new ArrayList<>();
    }

    public void show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        int checked = selectOption >= 0 && selectOption < items.length ? selectOption : -1;
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checked, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        // A tap reports at once and only one column exists, so options2 and
                        // options3 are always 0 and v is the dialog's list rather than the
                        // library's confirm button.
                        listener.onOptionsSelect(which, 0, 0, dialog != null ? dialog.getListView() : null);
                    }
                })
                .create();
        dialog.show();
    }
}
