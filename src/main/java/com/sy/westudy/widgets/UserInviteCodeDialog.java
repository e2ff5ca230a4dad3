/*
 * A non-cancelable, title-less dialog fragment, 80% of the screen width, announcing how many
 * invite codes were granted and how many minutes both sides receive. onCreateView fills the two
 * texts from giveCount and giveMinutes and colours part of the minutes sentence. It also starts a
 * shake rotation on one image through ViewAnimations. It wires the close and invite buttons to
 * listener classes whose handling methods dismiss the dialog.
 */
package com.sy.westudy.widgets;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.ViewAnimations;

import com.sy.sgxy.R;

public class UserInviteCodeDialog  extends DialogFragment {

    /**
     * Read only in onCreateView, so both counts must be set before the dialog is shown.
     */
    public int giveCount;

    public int giveMinutes;

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // On a display 1080 px wide the window becomes 864 px wide.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.NoDialogTitle);
        // Back presses and outside taps do not close it, so it is closed from the close and invite
        // buttons.
        this.setCancelable(false);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_invite_code, container,false);
        ((TextView) view.findViewById(R.id.give_count)).setText("获得"+giveCount+"个连麦邀请码");
        TextView giveMinsText = ((TextView) view.findViewById(R.id.give_mins));
        String text = "双方均可获赠"+giveMinutes+"分钟连麦时长";
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F4364C"));
        // The span starts at index 4 and runs 4 characters plus the number's digits. For
        // giveMinutes 30 the text is 双方均可获赠30分钟连麦时长, and indices 4 to 10 colour 获赠30分钟.
        ss.setSpan(colorSpan, 4, 4+4+String.valueOf(giveMinutes).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        giveMinsText.setText(ss);
        ImageView comeOnLeftView = ((ImageView) view.findViewById(R.id.come_on_left));
        ViewAnimations.shakeRotate(comeOnLeftView,0.99f,1.01f,20f,2000);
        View closeBtn = view.findViewById(R.id.close);
        closeBtn.setOnClickListener(new UserInviteCloseListener(this));
        view.findViewById(R.id.invite).setOnClickListener(new UserInviteInviteListener(this));


        return view;
    }
}
