/*
 * Shows the dialog that warns declining the terms exits the app. It carries two in-text links that
 * open PrivacyActivity and two buttons that report onExit or onContinue to a DenyCallback.
 * onCreateView builds the text and binds ExitClickListener and ContinueClickListener to this
 * fragment, and onActivityCreated then sizes the window. The callback lives in the listener field
 * and is read only at click time, so setListener may be called after showing.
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

public class UserTermsDenyDialog extends DialogFragment {

    public DenyCallback listener;

    /**
     * There is no null check on the dialog itself, and callers test the returned listener for
     * null.
     */
    public static DenyCallback getListener(UserTermsDenyDialog dialog) {
        return dialog.listener;
    }

    /**
     * The whole string becomes one link. A tap starts PrivacyActivity with the int extra "type",
     * which onCreateView sets to 1 for the user agreement title and 2 for the minors' privacy
     * policy title.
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
                // super applies the default link style first, and these two calls then replace its
                // color and remove the underline.
                ds.setColor(getResources().getColor(2131099683));
                ds.setUnderlineText(false);
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to the link, such as the following
        // "和", outside the span.
        spanString.setSpan(clickableSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public void setListener(DenyCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the display width, truncated by the cast: 1081 px gives 864.8 and
        // then 864. getDialog() is non-null here only when the fragment is shown as a dialog.
        layoutParams.width = (int) (0.8 * getActivity().getWindowManager().getDefaultDisplay().getWidth());
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike UserTermsDialog, this does not call setCancelable(false), so back can close the
        // dialog with neither onContinue nor onExit called.
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017491);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131558629, container, false);

        TextView textView = view.findViewById(2131363313);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("若不同意");
        spannableStringBuilder.append(createClickableSpan("《未成年人隐私权保护政策》", 2));
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(createClickableSpan("《星河书院用户协议》", 1));
        spannableStringBuilder.append("，将退出应用");
        textView.setText(spannableStringBuilder);
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // ClickableSpans receive taps only with this movement method set, and the transparent
        // highlight hides the press color.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(2131362239).setOnClickListener(new ExitClickListener(this));
        view.findViewById(2131361909).setOnClickListener(new ContinueClickListener(this));


        return view;
    }

    public interface DenyCallback {
        void onContinue();
        void onExit();
    }
}
