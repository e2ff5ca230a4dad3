/*
 * A framed text field with an optional clear icon and an optional text label on its right,
 * configured from XML attributes. The constructor order matters. readAttributes fills the fields
 * and sets background and padding. initViews inflates the layout and applies those fields to the
 * child views. bindListeners then attaches the text watcher and the clear-icon listener, which
 * need those views to exist. Typing drives the clear icon's visibility and notifies an optional
 * EditLengthListener.
 */
package com.sy.westudy.widgets;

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

import app.util.DensityUtil;

public class NewRightFuncEditText extends FrameLayout {
    public EditText editText;
    public ImageView rightDrawable;
    public TextView rightText;
    public EditLengthListener editLengthListener;

    public boolean clearable;
    public boolean rightTextVisible;
    public int maxLength;
    public String hint;
    public int textSize;
    /**
     * These Booleans stay null when no attributes are given; initViews compares numericInput with
     * Boolean.TRUE, so null acts as false there.
     */
    public Boolean bottomLine;
    public Boolean numericInput;
    public String rightTextValue;
    public String rightTextColor;

    public NewRightFuncEditText(@NonNull Context context) {
        this(context, null);
    }

    public NewRightFuncEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRightFuncEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
        bindListeners();
    }

    /**
     * Static accessor used by ClearClickListener.handleClick to reach the inner field.
     */
    public static EditText getEditView(NewRightFuncEditText text) {
        return text.editText;
    }

    /**
     * 读取attribute设置
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, every field keeps its Java default (false, 0 or null) and no background
        // or padding is applied here.
        if (null != attrs){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.sy.sgxy.R.styleable.RightFuncEditText);
            // Values are read by position in the RightFuncEditText styleable array, so each index
            // must match that array's order. A maxLength of 0 means no limit is added later.
            clearable = typedArray.getBoolean(3, false);
            rightTextVisible = typedArray.getBoolean(4, false);
            maxLength = typedArray.getInt(5, 0);
            hint = typedArray.getString(0);
            textSize = typedArray.getInt(8, 12);
            bottomLine = typedArray.getBoolean(2, false);
            numericInput = typedArray.getBoolean(1, false);
            rightTextValue = typedArray.getString(7);
            rightTextColor = typedArray.getString(6);
            typedArray.recycle();

            TypedArray backgroundArr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
            // A background given in XML wins; otherwise the rounded-corner drawable is used.
            int bgId = backgroundArr.getResourceId(0, R.drawable.bg_new_round_corners);
            setBackgroundResource(bgId);
            // When bottomLine is true and no background attribute was given, the bottom-line
            // drawable replaces the rounded one; with an explicit background, the same resource is
            // simply set again.
            if(bottomLine) {
                int bgL = backgroundArr.getResourceId(0, R.drawable.bg_new_line_bottom);
                setBackgroundResource(bgL);
            }
            backgroundArr.recycle();

            // Each padding attribute is read through its own one-element array, so index 0 always
            // refers to that attribute.
            TypedArray paddingLeftarr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingLeft});
            int paddingLeft = paddingLeftarr.getDimensionPixelSize(0, 0);
            paddingLeftarr.recycle();

            TypedArray paddingTopArr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingTop});
            int paddingTop = paddingTopArr.getDimensionPixelSize(0, 0);
            paddingTopArr.recycle();

            TypedArray paddingRightArr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingRight});
            int paddingRight = paddingRightArr.getDimensionPixelSize(0, 0);
            paddingRightArr.recycle();

            TypedArray paddingBottomArr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingBottom});
            // Only the bottom padding has a non-zero default: 12dp converted to pixels, e.g. 36 px
            // at a density of 3.
            int paddingBottom = paddingBottomArr.getDimensionPixelSize(0, DensityUtil.dp2px(context, 12.0F));
            paddingBottomArr.recycle();
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public final void initViews(Context context){
        inflate(context, R.layout.new_text_edit_frame, this);
        editText = findViewById(R.id.edit);
        rightDrawable = findViewById(R.id.right_drawable);
        rightText = findViewById(R.id.right_text);
        rightText.setVisibility(rightTextVisible ? VISIBLE : GONE);
        editText.setHint(hint);
        // A maxLength of 0 or below leaves the field's filters untouched, so no length limit is
        // imposed.
        if(maxLength > 0){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Without attrs textSize stays 0, which would hide the text; the layout's size is kept then.
        if (textSize > 0) {
            editText.setTextSize(textSize);
            rightText.setTextSize(textSize);
        }
        if(Boolean.TRUE.equals(numericInput)){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        rightText.setText(rightTextValue);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // strings it cannot parse.
        if(null != rightTextColor && !rightTextColor.isEmpty()){
            rightText.setTextColor(Color.parseColor(rightTextColor));
        }
    }

    public final void bindListeners(){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                int len = input.length();
                // The clear icon's visibility is managed only when clearable; otherwise the
                // watcher leaves it as it is.
                if(clearable){
                    if(len > 0){
                        rightDrawable.setVisibility(VISIBLE);
                    } else {
                        rightDrawable.setVisibility(GONE);
                    }
                }
                // Runs after every change, including setText and the clear action, with the new
                // length.
                if(null != editLengthListener){
                    editLengthListener.onLengthChanged(len);
                }
            }
        });
        // Tapping the icon goes through ClearClickListener, which empties the field and so
        // triggers afterTextChanged above.
        rightDrawable.setOnClickListener(new ClearClickListener(this));
    }

    public String getEditString(){
        return editText.getText().toString();
    }

    /**
     * Returns null when the label was configured hidden, so callers must check the result before
     * use.
     */
    public TextView getRightText(){
        return rightTextVisible ? rightText : null;
    }

    public void setEditLengthListener(EditLengthListener listener){
        editLengthListener = listener;
    }

    public void setEditText(String editText){
        this.editText.setText(editText);
    }

    public interface EditLengthListener{
        void onLengthChanged(int len);
    }
}
