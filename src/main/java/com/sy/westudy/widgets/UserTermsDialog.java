/*
 * Shows a non-cancelable, centred dialog that asks the user to read and accept the terms, with two
 * inline links and agree and disagree buttons. onCreateView builds the message from plain text and
 * two link segments from createClickableTerms, each opening PrivacyActivity with an int "type"
 * extra, and onActivityCreated sizes the window. Because back presses and outside taps cannot
 * close it, the buttons are the only way out. Agree notifies the TermsListener and dismisses;
 * disagree only notifies it and leaves the dialog showing, so whatever follows is up to the
 * listener.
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

public class UserTermsDialog extends DialogFragment {

    /**
     * Puts one ClickableSpan over the whole of content; tapping it opens PrivacyActivity with type
     * as the "type" extra, 2 for the first link built in onCreateView and 1 for the second.
     */
    public SpannableString createClickableTerms(String content, int type) {
        SpannableString spannableString = new SpannableString(content);
        // With exclusive-exclusive flags, text appended next to this segment in the builder does
        // not join the span and stays plain.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent startTerms = new Intent(getActivity(), PrivacyActivity.class);
                        startTerms.putExtra("type", type);
                        startActivity(startTerms);
                    }

                    // Reuses the default link paint, then sets the colour to base_blue and removes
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
     * Optional; if it is null, disagree does nothing and agree only dismisses.
     */
    public TermsListener listener;

    public void setListener(TermsListener listener) {
        this.listener = listener;
    }

    /**
     * Width is 80% of the default display width, cast to int (720 px gives 576 px), the height
     * wraps the content and gravity centres the dialog.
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
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Stops back presses and outside touches from closing the dialog, which leaves the buttons
        // as the only exits.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_user_terms, container, false);
        TextView textView = root.findViewById(R.id.terms_text);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("在您使用时光学苑之前，请您认真阅读并理解");
        stringBuilder.append(createClickableTerms("《未成年人隐私权保护政策》", 2));
        stringBuilder.append("和");
        stringBuilder.append(createClickableTerms("《时光学苑用户协议》", 1));
        stringBuilder.append("相关条款，点击同意代表您已经知悉并同意相关条款，点击不同意则会退出本应用，不过下次打开本应用时，会再一次的征求您的同意");
        // The builder keeps the spans of the appended segments, so only the two link segments
        // react to taps.
        textView.setText(stringBuilder);
        // A transparent highlight keeps a pressed link from drawing a coloured background.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod routes touches to the ClickableSpans; without it the links do
        // nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        root.findViewById(R.id.disagree).setOnClickListener(new DisagreeListener(this));
        root.findViewById(R.id.agree).setOnClickListener(new AgreeListener(this));
        return root;
    }

    public static class DisagreeListener implements View.OnClickListener {

        private final UserTermsDialog dialog;

        public DisagreeListener(UserTermsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            handleClick(this, v);
        }

        /**
         * Reports the choice but does not dismiss, so the dialog stays on screen unless the
         * listener closes it.
         */
        static void handleClick(DisagreeListener listener, View v) {
            if (listener.dialog.listener != null) {
                listener.dialog.listener.onDisagree();
            }
        }
    }

    public static class AgreeListener implements View.OnClickListener {
        private final UserTermsDialog dialog;

        public AgreeListener(UserTermsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            handleClick(this, v);
        }

        /**
         * Notifies onAgree first, then dismisses the dialog.
         */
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
