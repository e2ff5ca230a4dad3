package com.sy.westudy.widgets;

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

/**
 * Bottom-docked comment input. Set the hint and callback before the view is created; send is
 * enabled only while the field holds text.
 */
public class DiaryListCommentDialog extends DialogFragment {
    public EditText commentEdit;
    public TextView sendButton;
    public String hint;
    public CommentCallback callback;

    public DiaryListCommentDialog(){
    }

    /**
     * Static accessors let CommentSendClickListener reach the dialog's fields.
     */
    public static EditText getCommentEdit(DiaryListCommentDialog dialog){
        return dialog.commentEdit;
    }

    public static TextView getSendButton(DiaryListCommentDialog dialog){
        return dialog.sendButton;
    }

    public static CommentCallback getCallback(DiaryListCommentDialog dialog){
        return dialog.callback;
    }

    /**
     * Read only in onCreateView, so it must be set before the view is built. A null or empty hint
     * keeps the layout's own hint.
     */
    public void setHint(String hint){
        this.hint = hint;
    }

    /**
     * Must be non-null by the time send is tapped, because sendComment invokes it directly.
     */
    public void setCallback(CommentCallback callback){
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Spans the full display width and wraps height, so the sheet sits flush along the bottom
        // edge.
        layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, using the app's NoDialogTitle theme.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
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
        View rootView = inflater.inflate(R.layout.dialog_diary_comment,container,false);
        commentEdit = rootView.findViewById(R.id.comment_edit);
        if(!TextUtils.isEmpty(hint)){
            commentEdit.setHint(hint);
        }
        sendButton = rootView.findViewById(R.id.send_btn);
        // Send starts disabled; the text watcher below is the only thing that enables it.
        sendButton.setClickable(false);
        // Deferred to a later message-loop pass so the field is attached before it takes focus and
        // the keyboard is requested.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager != null){
                    inputMethodManager.showSoftInput(commentEdit,0);
                }
            }
        },0);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables send, including text that is only whitespace.
                if(s.length() > 0){
                    sendButton.setClickable(true);
                    sendButton.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
                    sendButton.setTextColor(Color.BLACK);
                }else{
                    sendButton.setClickable(false);
                    sendButton.setBackgroundResource(R.drawable.diary_comment_btn_disable_bg);
                    // Alpha 0x33 is about 20% opaque black, which gives the greyed disabled label.
                    sendButton.setTextColor(Color.parseColor("#33000000"));
                }
            }
        });
        // Clicks go through ClickAspect rather than calling the callback directly.
        sendButton.setOnClickListener(new CommentSendClickListener(this));
        return rootView;
    }

    /**
     * Receives the field's text exactly as typed, untrimmed.
     */
    public interface CommentCallback{
        void onCommentSent(String comment);
    }
}
