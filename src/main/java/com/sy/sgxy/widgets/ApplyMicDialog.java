/*
 * Shows a full-width sheet pinned to the bottom of the screen, with three edit fields, a tip area
 * that starts hidden and three clickable views. onCreate sets the style and defaults, and
 * onCreateView inflates the layout and attaches three listeners that each keep this dialog.
 * onActivityCreated then sizes the window. The owner registers an ApplyListener through
 * setListener, and the apply listener fetches it through getListener.
 */
package com.sy.sgxy.widgets;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ApplyMicDialog extends DialogFragment {

    public View tipLayout;

    public RightFuncEditText firstEdit;
    public RightFuncEditText thirdEdit;
    public RightFuncEditText secondEdit;

    public TextView rightTextView;

    public CountDownTimer countDownTimer;

    public String hintText;
    public String contentText;
    public boolean applyEnabled;
    public ApplyListener listener;

    /**
     * Static accessor used by ApplyClickListener. It returns null when setListener was never
     * called.
     */
    public static ApplyListener getListener(ApplyMicDialog dialog) {
        return dialog.listener;
    }

    public void setListener(ApplyListener listener) {
        this.listener = listener;
    }

    public interface ApplyListener {
        void onApply();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width with BOTTOM gravity makes the dialog span the screen along its lower
        // edge, with height following the content.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017491);
        hintText = "";
        contentText = "";
        applyEnabled = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131558569, container,
                false);

        view.findViewById(2131362129).setOnClickListener(new DismissClickListener(this));

        view.findViewById(2131362056).setOnClickListener(new CancelClickListener(this));

        view.findViewById(2131361925).setOnClickListener(new ApplyClickListener(this));

        tipLayout = view.findViewById(2131362640);
        firstEdit = view.findViewById(2131363513);
        secondEdit = view.findViewById(2131363514);
        thirdEdit = view.findViewById(2131363510);

        tipLayout.setVisibility(View.GONE);
        // Requires secondEdit to be present in the inflated layout; otherwise this call throws.
        rightTextView = secondEdit.getRightText();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any running timer once its views are gone. Clearing the field keeps a later
        // onDestroyView from cancelling it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
