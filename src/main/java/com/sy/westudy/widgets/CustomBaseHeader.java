/*
 * A FrameLayout header bar that reads a title, a right-side text, that text's visibility and a
 * background color resource from XML attributes, then inflates its layout and copies those fields
 * into the views. Taps on the back button and the right text go through BackClickListener and
 * RightClickListener, which call the HeaderClickListener given to setHeaderClickListener. The
 * attributes are read before inflation because inflateView copies the fields into the views only
 * once.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;

/**
 * 通用头部
 */

public class CustomBaseHeader extends FrameLayout {
    /**
     * Stays 0 when there are no attributes, since readAttributes then leaves every field
     * untouched. With attributes but no background given, it falls back to R.color.white.
     */
    @ColorRes
    public int backgroundColorRes;
    public TextView titleView;
    public TextView rightTextView;
    public String headerTitle;
    public String rightText;
    public boolean rightVisible;

    public HeaderClickListener clickListener;

    public interface  HeaderClickListener {
        void leftClick();
        void rightClick();
    }

    public CustomBaseHeader(@NonNull Context context) {
        this(context,null);
    }

    public CustomBaseHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomBaseHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        inflateView(context);
    }

    public static HeaderClickListener getClickListener(CustomBaseHeader header) {
        return header.clickListener;
    }

    public final void inflateView(Context context) {
        // Attaches the layout under this frame, so getChildAt(0) below and in
        // setHeaderBackgroundColorInt is the layout's root.
        inflate(context, R.layout.layout_custom_base_header, this);
        getChildAt(0).setBackgroundResource(backgroundColorRes);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        titleView = findViewById(R.id.header_title);
        titleView.setText(headerTitle);

        rightTextView = findViewById(R.id.right_text);
        rightTextView.setText(rightText);
        // GONE removes the text from layout entirely. That is also the result when the attribute
        // is absent, because rightVisible defaults to false.
        rightTextView.setVisibility(rightVisible ? VISIBLE : GONE);
        rightTextView.setOnClickListener(new RightClickListener(this));

    }

    public final void readAttributes(Context context, AttributeSet attrs) {

        if(attrs != null) {
            // 属性下标：0 背景，1 标题，2 右侧是否显示，3 右侧文字
            TypedArray ta = context.obtainStyledAttributes(attrs, com.sy.sgxy.R.styleable.CustomBaseHeader);
            headerTitle = ta.getString(1);
            rightText = ta.getString(3);
            rightVisible = ta.getBoolean(2, false);
            backgroundColorRes = ta.getResourceId(0, R.color.white);
            //回收
            ta.recycle();
        }
    }

    public TextView getTvRight() {
        return rightTextView;
    }

    public void setHeaderBackgroundColorInt(@ColorInt int backgroundColor) {
        // Replaces the root child's background with a plain color and overrides the resource
        // applied during inflation.
        getChildAt(0).setBackground(new ColorDrawable(backgroundColor));
    }

    public void setHeaderClickListener(HeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        // titleView exists only after inflateView, which every constructor calls, so this can be
        // used right after construction.
        titleView.setText(headerTitle);
    }
}
