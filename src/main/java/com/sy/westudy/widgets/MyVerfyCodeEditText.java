/*
 * Accepts a code of at most six characters. A TextWatcher set up in the constructor forwards every
 * edit to the listener, and reports the whole text once it reaches exactly six characters.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import verifycode.VerificationCodeChangedListener;

/**
 * Input for a fixed-length code (6 places, like the invite codes). The listener hears every change
 * and, once all places are filled, the complete code.
 */
public class MyVerfyCodeEditText extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    /**
     * Null until setOnVerificationCodeChangedListener is called; edits made before then notify no
     * one, and passing null stops all notifications.
     */
    private VerificationCodeChangedListener listener;

    public MyVerfyCodeEditText(Context context) {
        this(context, null);
    }

    public MyVerfyCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyVerfyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setFilters replaces the whole filter array, so a maxLength set in XML is dropped.
        // Pasting "12345678" into an empty field keeps only "123456".
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, deletions included, with the standard TextWatcher range
                // values.
                if (listener != null) {
                    listener.onCodeChanging(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly six characters. Typing the sixth digit reports the code;
                // deleting back to five reports nothing; typing it again reports once more.
                if (listener != null && s.length() == CODE_LENGTH) {
                    listener.onCodeChanged(s);
                }
            }
        });
    }

    public void setOnVerificationCodeChangedListener(VerificationCodeChangedListener listener) {
        this.listener = listener;
    }
}
