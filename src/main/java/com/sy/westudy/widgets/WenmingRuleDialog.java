/*
 * Shows a fixed rules layout in the theme passed to the constructor; the only behaviour it adds is
 * closing when the known_rule view is clicked.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sy.sgxy.R;

/**
 * Dialog with the room's civility rules; its "known" button closes it.
 */
public class WenmingRuleDialog extends Dialog {

    public WenmingRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before findViewById, which searches only the content set here.
        setContentView(R.layout.dialog_wenming_rule);
        View known = findViewById(R.id.known_rule);
        // Without a known_rule view the dialog still shows, but has no button of its own to close
        // it.
        if (known != null) {
            known.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
