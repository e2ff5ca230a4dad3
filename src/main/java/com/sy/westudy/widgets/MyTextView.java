/*
 * Adds no behaviour to AppCompatTextView. Its two constructors only forward, one taking just a
 * context and one taking the attribute set used when the view is inflated from XML.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view DiaryCommentsView builds for each comment line; it is passed, with the tapped
 * MyClickableSpan, to DiaryCommentsView.CommentContentClickListener.
 */
public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
