package com.sy.westudy.widgets;

import android.os.Bundle;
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

/**
 * Centered dialog that cannot be cancelled. Only the close, mic_learn and invite buttons dismiss
 * it.
 */
public class UserInvitedCodeDialog extends DialogFragment {
    /**
     * Read only once in onCreateView, so set both before showing. Unset, they display as 0.
     */
    public int giveCount;
    public int giveMins;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // 80% of the display width, truncated to int. A 1080px display gives 864px.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Back press and outside touches do not dismiss it. Every exit goes through one of the
        // three buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_new_invited_code, container, false);

        TextView tvCount = view.findViewById(R.id.give_count);
        tvCount.setText(giveCount + "个");

        TextView tvMins = view.findViewById(R.id.give_mins);
        tvMins.setText(giveMins + "分钟");

        view.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));//关闭按钮

        view.findViewById(R.id.mic_learn).setOnClickListener(new MicLearnClickListener(this));

        view.findViewById(R.id.invite).setOnClickListener(new InviteClickListener(this));

        return view;
    }
}
