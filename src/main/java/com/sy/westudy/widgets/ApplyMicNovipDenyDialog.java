/*
 * Shows a centered dialog sized to 80% of the display width, with one view that closes it and one
 * that opens the VIP center. onCreate sets the style, and onCreateView inflates the layout and
 * attaches NovipDenyDismissListener and NovipDenyVipCenterListener, each holding this dialog.
 * onActivityCreated sizes the window.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ApplyMicNovipDenyDialog extends DialogFragment{

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Width is 80% of the display width, truncated to an int. For example, a 1080-pixel
        // display gives 864.
        params.width = (int)(display.getWidth()*0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017491);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558571,
                container,
                false);
        // The two listeners keep a reference to this dialog so they can dismiss it or start an
        // activity from it.
        rootView.findViewById(2131362056).setOnClickListener(new NovipDenyDismissListener(this));
        rootView.findViewById(2131362050).setOnClickListener(new NovipDenyVipCenterListener(this));

        return rootView;
    }

}
