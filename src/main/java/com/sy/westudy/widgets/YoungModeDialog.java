/*
 * Shows an untitled young-mode prompt that cannot be cancelled. Its two buttons are wired to
 * listeners that share the app's preferences and the stored uid. Each listener keeps a reference
 * to this fragment so it can dismiss it. Once the activity exists, the window is resized to a
 * centred box 70% of the display width, with height that wraps its content.
 */
package com.sy.westudy.widgets;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;
import com.sy.westudy.utils.SharedPreUtil;

public class YoungModeDialog extends DialogFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // The width is truncated to an int, so a 1080-pixel-wide display gives 756.
        attributes.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;

        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Back presses and outside taps leave the dialog open, so only the buttons' dismiss calls
        // close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_young_mode, container, false);

        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
        // If no uid is stored it reads as 0, and the listeners then write "0show_young_terms".
        long uid = sharedPreferences.getLong("pOCXx_uid", 0);

        view.findViewById(R.id.know).setOnClickListener(new KnowClickListener(this, sharedPreferences, uid));
        view.findViewById(R.id.open_mode).setOnClickListener(new OpenModeClickListener(this, sharedPreferences, uid));
        return view;
    }
}
