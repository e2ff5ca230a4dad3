/*
 * Shows a centred, title-less dialog warning that declining the terms exits the app, with two
 * inline links and agree and disagree buttons. onCreateView joins plain text with two link
 * segments made by createClickableTerms, each of which opens PrivacyActivity with an int "type"
 * extra. onActivityCreated then sizes the window. Each button reports to the optional
 * TermsListener in listener and then dismisses the dialog.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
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
import com.sy.westudy.activities.PrivacyActivity;

public class UserTermsDenyDialog extends DialogFragment {

    /**
     * Wraps all of content in one ClickableSpan, so the returned text can be appended anywhere and
     * a tap on any part of it opens PrivacyActivity with type as the "type" extra; onCreateView
     * passes 2 for the first link and 1 for the second.
     */
    public SpannableString createClickableTerms(String content, int type) {
        SpannableString spannableString = new SpannableString(content);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added right at either end out of the span, so the
        // plain segments appended beside it stay unclickable.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent startTerms = new Intent(getActivity(), PrivacyActivity.class);
                        startTerms.putExtra("type", type);
                        startActivity(startTerms);
                    }

                    // Keeps the default link paint, then swaps its colour for base_blue and drops
                    // the underline.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.base_blue));
                        ds.setUnderlineText(false);
                    }
                },
                0,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    /**
     * May stay null; the buttons then only dismiss.
     */
    public TermsListener listener;

    public void setListener(TermsListener listener) {
        this.listener = listener;
    }

    /**
     * Runs once the dialog's window exists: the width is 80% of the display width, truncated (1080
     * px gives 864 px), the height wraps the content and the dialog is centred.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        attributes.width = (int) (display.getWidth() * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the Dialog is created, hence its place in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_user_terms_deny, container, false);
        TextView textView = root.findViewById(R.id.terms_text);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("若不同意");
        builder.append(createClickableTerms("《未成年人隐私权保护政策》", 2));
        builder.append("和");
        builder.append(createClickableTerms("《时光学苑用户协议   》", 1));
        builder.append("，将退出应用");
        textView.setText(builder);
        // A transparent highlight stops a coloured background from showing behind a link while it
        // is pressed.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView passes no touches to the ClickableSpans, so the
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The listeners read this fragment's listener field at click time, so a listener set after
        // the view is built is still used.
        root.findViewById(R.id.disagree).setOnClickListener(new DisagreeListener(this));
        root.findViewById(R.id.agree).setOnClickListener(new AgreeListener(this));
        return root;
    }

    public static class DisagreeListener implements View.OnClickListener {

        private final UserTermsDenyDialog dialog;

        public DisagreeListener(UserTermsDenyDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            handleClick(this, v);
        }

        /**
         * Calls onDisagree before requesting the dismissal.
         */
        static void handleClick(DisagreeListener listener, View v) {
            if (listener.dialog.listener != null) {
                listener.dialog.listener.onDisagree();
            }
            listener.dialog.dismiss();
        }
    }

    public static class AgreeListener implements View.OnClickListener {
        private final UserTermsDenyDialog dialog;

        public AgreeListener(UserTermsDenyDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            handleClick(this, v);
        }

        static void handleClick(AgreeListener listener, View v) {
            if (listener.dialog.listener != null) {
                listener.dialog.listener.onAgree();
            }
            listener.dialog.dismiss();
        }
    }

    public interface TermsListener {
        void onDisagree();

        void onAgree();
    }
}
