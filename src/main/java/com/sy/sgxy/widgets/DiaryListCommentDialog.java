/*
 * Shows a full-width sheet at the bottom of the screen with a text field and a send control for
 * entering a comment. The host supplies an optional hint through setHint and a SubmitListener
 * through setListener before showing it. The hint is applied only when the view is built, while
 * the listener is read in onCreate and again on each send. On open the field takes focus and the
 * soft keyboard is requested. The send control works only while the field holds text, and pressing
 * it passes the text to the listener without closing the sheet.
 */
package com.sy.sgxy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;

public class DiaryListCommentDialog extends DialogFragment {

    /**
     * commentEdit and sendButton are assigned in onCreateView and then read by the text watcher
     * and SendClickListener, so they are null until the view has been built.
     */
    public EditText commentEdit;
    public SubmitListener listener;
    public String hint;
    public TextView sendButton;

    public DiaryListCommentDialog() {
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    public interface SubmitListener {
        void onSubmit(String response);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // The dialog and its window already exist at this point, so the window can be resized
        // here: display width in pixels, height wrapped to the layout, and pinned to the bottom
        // edge.
        attr.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2132017491);
        // Recreated by the system (rotation, restored process) without the host's listener: there
        // is nothing to send to, so the sheet closes instead of crashing on send.
        if (listener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(2131558590, container, false);
        commentEdit = contentView.findViewById(R.id.commentEdit);
        // A null or empty hint leaves the hint defined in the layout in place.
        if (!TextUtils.isEmpty(hint)) {
            commentEdit.setHint(hint);
        }
        sendButton = contentView.findViewById(R.id.sendButton);
        sendButton.setClickable(false);
        // Posting, even with zero delay, runs the focus and keyboard request on a later turn of
        // the main thread, after onCreateView has returned the view.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(commentEdit, 0);
                }
            }
        }, 0);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "a" gives length 1, so the button becomes clickable with black text;
                // deleting it gives length 0, so it returns to the disabled look with black text
                // at 0x33 alpha, about 20% opacity.
                if (editable.length() > 0) {
                    sendButton.setClickable(true);
                    sendButton.setBackgroundResource(2131230855);
                    sendButton.setTextColor(Color.BLACK);
                } else {
                    sendButton.setClickable(false);
                    sendButton.setBackgroundResource(2131230951);
                    sendButton.setTextColor(Color.parseColor("#33000000"));
                }
            }
        });
        // setOnClickListener also marks the view clickable, which is why the next line turns
        // clickability off again until text arrives.
        sendButton.setOnClickListener(new SendClickListener(this));
        sendButton.setClickable(false);
        return contentView;
    }

    private static class SendClickListener implements View.OnClickListener {
        private final DiaryListCommentDialog dialog;

        public SendClickListener(DiaryListCommentDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The text is sent as typed and not trimmed, so a field holding only spaces counts as
            // non-empty and can be sent.
            String comment = dialog.commentEdit.getText().toString();
            dialog.listener.onSubmit(comment);
        }
    }
}
