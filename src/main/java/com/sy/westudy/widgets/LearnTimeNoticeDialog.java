/*
 * Shows a notice dialog pinned to the bottom of the screen with three actions: give up, done and
 * cancel. Each action is wired to its own listener class, which dismisses this dialog and then
 * calls the matching NoticeListener method when one is set. The give-up label has its trailing
 * note colored.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import com.sy.sgxy.R;

public class LearnTimeNoticeDialog extends DialogFragment {

    public interface NoticeListener {
        void cancel();

        void onDone();

        void onGiveUp();
    }

    /**
     * May stay null. Each click handler checks it before calling into it.
     */
    public NoticeListener listener;

    /**
     * A static getter used by GiveUpClickListener, DoneClickListener and NoticeCancelClickListener
     * to reach the listener.
     */
    public static NoticeListener getListener(LearnTimeNoticeDialog dialog) {
        return dialog.listener;
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists. It stretches the window to the full display width at the
        // bottom, matching LearnTimeLimitDialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_learn_time_notice, container, false);
        TextView giveUp = root.findViewById(R.id.give_up);

        String give_up = "放弃本次计时(不记录时长)";
        ForegroundColorSpan redColor = new ForegroundColorSpan(Color.parseColor("#F4364C"));
        SpannableString redSp = new SpannableString(give_up);
        // The span runs from character 6 to the end, so only the parenthesized note "(不记录时长)"
        // takes the parsed color. The first six characters keep the view's default color.
        redSp.setSpan(redColor, 6, redSp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        giveUp.setText(redSp);

        giveUp.setOnClickListener(new GiveUpClickListener(this));

        root.findViewById(R.id.done).setOnClickListener(new DoneClickListener(this));

        root.findViewById(R.id.cancel).setOnClickListener(new NoticeCancelClickListener(this));
        return root;
    }

}
