/*
 * Wraps an EditText, a clear button and an optional right-side text in a FrameLayout, configured
 * from XML attributes. The constructor runs three steps in order: readAttributes fills the fields
 * from the RightFuncEditText styleable, inflateViews inflates the layout and applies those fields
 * to the child views, and setupListeners attaches a text watcher and the clear-button listener.
 * The watcher shows or hides the clear button and reports each new length to an optional
 * EditLengthListener. The static accessors let NewRightFuncEditText$ClearClickListener reach the
 * edit field.
 */
package com.sy.sgxy.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;

import common.DensityUtil;

public class NewRightFuncEditText extends FrameLayout {

    public EditText editText;
    public boolean showClear;
    public ImageView clearButton;
    public TextView rightText;
    public boolean showRightText;
    /**
     * When this is 0 (the styleable default), inflateViews installs no length filter.
     */
    public int maxLength;
    public String hint;
    /**
     * These are boxed Booleans, so they stay null when the view is built without attributes; that
     * is why inflateViews checks plainInput for null before unboxing.
     */
    public Boolean bordered, plainInput;
    /**
     * Passed to setTextSize, which treats it as sp. It defaults to 12 when attributes exist, but
     * it is 0 when there are no attributes, and then the layout's size is kept.
     */
    public int textSize;
    public EditLengthListener editLengthListener;
    public String rightTextContent;
    public String rightTextColor;

    public NewRightFuncEditText(@NonNull Context context) {
        this(context, null);
    }

    public NewRightFuncEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of these calls matters: inflateViews reads the fields set by readAttributes, and
     * setupListeners needs the editText and clearButton that inflateViews looks up.
     */
    public NewRightFuncEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        inflateViews(context);
        setupListeners();
    }

    /**
     * These static accessors take the instance so that other classes in the package, such as the
     * clear listener, can read its fields.
     */
    public static boolean isShowClear(NewRightFuncEditText text) {
        return text.showClear;
    }

    public static ImageView getClearButton(NewRightFuncEditText text) {
        return text.clearButton;
    }

    public static EditLengthListener getEditLengthListener(NewRightFuncEditText text) {
        return text.editLengthListener;
    }

    public static EditText getEditText(NewRightFuncEditText text) {
        return text.editText;
    }

    public String getEditString(){
        return editText.getText().toString();
    }

    /**
     * Returns null when the right text was not enabled, so callers must check the result before
     * using it.
     */
    public TextView getRightText(){
        return showRightText?rightText:null;
    }

    public void setEditLengthListener(EditLengthListener editLengthListener){
        this.editLengthListener = editLengthListener;
    }

    public void setEditText(String txt){
        editText.setText(txt);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs (the code-only constructor) nothing is read, and every field keeps its
        // Java default.
        if (attrs != null) {
            @SuppressLint("CustomViewStyleable")
            TypedArray t1 = context.obtainStyledAttributes(attrs, R.styleable.RightFuncEditText);
            showClear = t1.getBoolean(R.styleable.RightFuncEditText_reft_show_clear_button, false);
            showRightText = t1.getBoolean(R.styleable.RightFuncEditText_reft_right_text_show,false);
            maxLength = t1.getInt(R.styleable.RightFuncEditText_reft_maxlength, 0);
            hint = t1.getString(R.styleable.RightFuncEditText_reft_hint);
            textSize = t1.getInt(R.styleable.RightFuncEditText_reft_nt_textsize, 12);
            bordered = t1.getBoolean(R.styleable.RightFuncEditText_reft_bordered, false);
            plainInput  = t1.getBoolean(R.styleable.RightFuncEditText_reft_plain_input, false);//纯文本输入 不以密码输入
            rightTextContent = t1.getString(R.styleable.RightFuncEditText_reft_right_text);
            rightTextColor = t1.getString(R.styleable.RightFuncEditText_reft_right_text_color);
            t1.recycle();

            // The view's own android:background wins over the fallback drawable. When bordered,
            // the lookup is repeated with a different fallback, so an explicit background is still
            // kept and only the default changes to text_area_background.
            TypedArray t2 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
            int backgroundResId = t2.getResourceId(0, R.drawable.text_input_back);
            setBackgroundResource(backgroundResId);
            if (bordered) {
                backgroundResId = t2.getResourceId(0,R.drawable.text_area_background);
                setBackgroundResource(backgroundResId);
            }
            t2.recycle();

            // Each padding attribute is read from its own TypedArray and recycled. Missing values
            // fall back to 0, except bottom padding, which defaults to 12dp converted to pixels.
            TypedArray t3 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingLeft});
            int paddingLeft = t3.getDimensionPixelSize(0, 0);
            t3.recycle();
            TypedArray t4 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingTop});
            int paddingTop = t4.getDimensionPixelSize(0, 0);
            t4.recycle();
            TypedArray t5 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingRight});
            int paddingRight = t5.getDimensionPixelSize(0,0);
            t5.recycle();
            TypedArray t6 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingBottom});
            int paddingBottom = t6.getDimensionPixelSize(0, DensityUtil.dpToPx(context, 12.0F));
            t6.recycle();
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public final void inflateViews(Context context) {
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout, which is why findViewById below can find them.
        inflate(context, R.layout.exchange_right_func_edittext, this);
        editText = findViewById(R.id.nt_edittext);
        clearButton = findViewById(R.id.nt_clear_button);
        rightText = findViewById(R.id.right_text);
        rightText.setVisibility(showRightText?VISIBLE:GONE);
        editText.setHint(hint);
        // A single LengthFilter replaces any filters set in the layout; for example, a maxLength
        // of 11 stops input at 11 characters.
        if (maxLength > 0) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(fArray);
        }

        if (textSize > 0) {
            editText.setTextSize(textSize);
            rightText.setTextSize(textSize);
        }
        // Only an explicit true replaces the layout's input type with the plain text class; null
        // or false leaves it as the layout set it.
        if(plainInput != null && plainInput)
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        rightText.setText(rightTextContent);
        // An empty or missing colour keeps the layout's colour. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, such as one not in a
        // #RRGGBB-style form.
        if(rightTextColor==null||rightTextColor.isEmpty()){

        }else
            rightText.setTextColor(Color.parseColor(rightTextColor));
    }

    public final void setupListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.toString().length();
                // When showClear is false, the button's visibility is never touched here, so it
                // keeps whatever the layout gave it.
                if (showClear) {
                    if (len > 0) {
                        clearButton.setVisibility(VISIBLE);
                    } else {
                        clearButton.setVisibility(GONE);
                    }
                }
                if (editLengthListener != null) {
                    editLengthListener.onLengthChanged(len);
                }
            }
        });

        // The clear listener empties editText, which fires the watcher above; with showClear on,
        // that hides the button and reports a length of 0.
        clearButton.setOnClickListener(new NewRightFuncEditText$ClearClickListener(this));
    }

    /**
     * Receives the character count after each change, for example 0 after the clear button is
     * pressed.
     */
    public interface EditLengthListener{
        void onLengthChanged(int len);
    }


}
