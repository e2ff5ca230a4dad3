/*
 * Wraps an EditText in a FrameLayout with a clear icon and an optional text to its right, set up
 * from XML attributes. The constructor reads the attributes first, because initViews applies the
 * hint, length limit, text size and right-text visibility they set, and attaches the listeners
 * last, because those need the views. A text watcher shows the clear icon while there is text, if
 * clearable, and reports each new length to an EditLengthListener. Tapping the icon empties the
 * field, which runs the watcher again.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DensityUtil;

import com.sy.sgxy.R;

public class RightFuncEditText extends FrameLayout {
    public EditText editText;
    public ImageView clearView;
    public TextView rightTextView;
    public EditLengthListener editLengthListener;

    public boolean clearable;
    public boolean showRightText;
    public int maxLength;
    public String hint;
    /**
     * Passed to setTextSize for both texts, which reads a bare number as scaled pixels; 12 unless
     * an attribute gives another.
     */
    public int textSize = 12;

    public static boolean isClearable(RightFuncEditText view) {
        return view.clearable;
    }

    public static ImageView getClearView(RightFuncEditText view) {
        return view.clearView;
    }

    public static EditLengthListener getEditLengthListener(RightFuncEditText view) {
        return view.editLengthListener;
    }

    public static EditText getEditText(RightFuncEditText view) {
        return view.editText;
    }

    public String getEditString() {
        return editText.getText().toString();
    }

    public TextView getRightText() {
        // Null when the right text is hidden, so callers check before using it.
        return showRightText ? rightTextView : null;
    }

    public void setEditLengthListener(EditLengthListener editLengthListener) {
        this.editLengthListener = editLengthListener;
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public RightFuncEditText(@NonNull Context context) {
        this(context, null);
    }

    public RightFuncEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightFuncEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);

        initViews(context);

        addListeners();
    }

    public final void addListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length of the whole text after the change, for example 0 after a clear.
                int length = s.toString().length();
                // When clearable is false the icon keeps whatever visibility the layout gives it.
                if (clearable) {
                    if (length > 0) {
                        clearView.setVisibility(VISIBLE);
                    } else {
                        clearView.setVisibility(GONE);
                    }
                }

                // Called on every change, including the one a clear causes.
                if (editLengthListener != null) {
                    editLengthListener.onLengthChanged(length);
                }
            }
        });

        // The icon's listener empties this view's EditText through getEditText.
        clearView.setOnClickListener(new ClearTextClickListener(RightFuncEditText.this));
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.layout_right_func_edit_text, this);

        editText = findViewById(R.id.edit);
        clearView = findViewById(R.id.right_drawable);
        rightTextView = findViewById(R.id.right_text);

        // Reads showRightText, so readAttributes must already have run.
        rightTextView.setVisibility(showRightText ? VISIBLE : GONE);

        editText.setHint(hint);
        // Zero or less leaves input unlimited; otherwise this replaces any filters the layout set,
        // so a value of 20 stops input at 20 characters.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editText.setTextSize(textSize);
        rightTextView.setTextSize(textSize);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Without attrs nothing is read. The flags stay false, maxLength 0, hint null and textSize
        // 12, and background and padding are left as they are.
        if (attrs != null) {
            // Custom values are read by their index in the styleable array, so they follow its
            // attribute order; textSize is read as a plain int, not a dimension.
            TypedArray a = context.obtainStyledAttributes(attrs, com.sy.sgxy.R.styleable.RightFuncEditText);
            clearable = a.getBoolean(3, false);
            showRightText = a.getBoolean(4, false);
            maxLength = a.getInt(5, 0);
            hint = a.getString(0);
            textSize = a.getInt(8, 12);
            a.recycle();

            int[] background = {android.R.attr.background};
            TypedArray typedArray = context.obtainStyledAttributes(attrs, background);
            // Without a background attribute, the bottom-line drawable is used.
            int bgResId = typedArray.getResourceId(0, R.drawable.bg_line_bottom);
            setBackgroundResource(bgResId);
            typedArray.recycle();

            // Each padding side is read through its own TypedArray and recycled straight after.
            int[] padding = {android.R.attr.paddingLeft};
            typedArray = context.obtainStyledAttributes(attrs, padding);
            int paddingLeft = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();

            padding = new int[]{android.R.attr.paddingTop};
            typedArray = context.obtainStyledAttributes(attrs, padding);
            int paddingTop = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();

            padding = new int[]{android.R.attr.paddingRight};
            typedArray = context.obtainStyledAttributes(attrs, padding);
            int paddingRight = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();

            padding = new int[]{android.R.attr.paddingBottom};
            typedArray = context.obtainStyledAttributes(attrs, padding);
            // Bottom padding defaults to 12 dp converted to pixels, while the other sides default
            // to 0.
            int paddingBottom = typedArray.getDimensionPixelSize(0, DensityUtil.dpToPx(context, 12));
            typedArray.recycle();

            // Replaces any padding the FrameLayout constructor applied.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public interface EditLengthListener {
        /**
         * Receives the character count after each change to the text.
         */
        void onLengthChanged(int length);
    }
}
