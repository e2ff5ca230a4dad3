/*
 * Shows the terms dialog, whose text links open PrivacyActivity and whose two buttons report
 * onAgree or onDisagree to a DialogCallback. onCreate sets a title-less style and makes the dialog
 * non-cancelable. onCreateView assembles the linked text and binds AgreeClickListener and
 * DisagreeClickListener to this fragment, and onActivityCreated sizes the window afterwards. The
 * listener field is read by those classes through getListener at click time.
 */
package com.sy.sgxy.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.sy.sgxy.activities.PrivacyActivity;

public class UserTermsDialog extends DialogFragment {

    public DialogCallback listener;

    /**
     * This reads the field of the given dialog with no null check on the dialog, and the click
     * listeners check the result for null.
     */
    public static DialogCallback getListener(UserTermsDialog dialog) {
        return dialog.listener;
    }

    /**
     * It returns a SpannableString whose full length is one ClickableSpan. Tapping it opens
     * PrivacyActivity with the int extra "type": 2 for the minors' privacy policy title and 1 for
     * the user agreement title.
     */
    public SpannableString createClickableSpan(String string, int type){
        SpannableString spanString = new SpannableString(string);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super sets the default link color and underline first, so this order lets the
                // two calls override them.
                ds.setColor(getResources().getColor(2131099683));
                ds.setUnderlineText(false);
            }
        };

        // With exclusive ends, text appended before or after the link is not taken into the span.
        spanString.setSpan(clickableSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog takes 80% of the display width, truncated: a 1080 px display gives 864 px.
        // This step needs a dialog to exist, so the fragment must be shown as a dialog and not
        // embedded.
        layoutParams.width = (int) (0.8 * getActivity().getWindowManager().getDefaultDisplay().getWidth());
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017491);
        // Back presses cannot close this dialog, so the code shown closes it only through the
        // disagree button.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131558628, container, false);

        TextView textView = view.findViewById(2131363313);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("在您使用星河书院之前，请您认真阅读并理解");
        spannableStringBuilder.append(createClickableSpan("《未成年人隐私权保护政策》", 2));
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(createClickableSpan("《星河书院用户协议》", 1));
        // The closing text is plain and holds no link, because only the two createClickableSpan
        // parts react to taps.
        spannableStringBuilder.append("相关条款，点击同意代表您已经知悉并同意相关条款，点击不同意则会退出本应用，不过下次打开本应用时，会再一次的征求您的同意");
        textView.setText(spannableStringBuilder);
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the spans would draw but never get taps, and the transparent
        // highlight hides the press background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(2131362239).setOnClickListener(new AgreeClickListener(this));
        // Agree leaves the dialog open, while disagree dismisses it after the callback.
        view.findViewById(2131361909).setOnClickListener(new DisagreeClickListener(this));

        return view;
    }

    public interface DialogCallback {
        void onAgree();
        void onDisagree();
    }

}
