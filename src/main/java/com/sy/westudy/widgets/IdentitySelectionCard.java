/*
 * Card that inflates its own layout and fills the title, subtitle and icon from XML attributes.
 * The constructor reads the attributes first, because initView applies the values that were read.
 * Any value that is absent leaves the inflated layout's default in place. setBackground styles an
 * inner layout rather than the card frame.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;

public class IdentitySelectionCard extends FrameLayout {

    public ImageView studentImage;
    public TextView titleView;
    public String title;
    public TextView subtitleView;
    public String subtitle;
    /**
     * -1 means no icon attribute was given.
     */
    public int iconRes;
    public RelativeLayout backgroundLayout;

    public IdentitySelectionCard(@NonNull Context context) {
        this(context, null);
    }

    public IdentitySelectionCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentitySelectionCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
        this.initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.identity_selection_card, this);
        titleView = (TextView) findViewById(R.id.text_identity);
        subtitleView = (TextView) findViewById(R.id.text_subtitle);
        studentImage = (ImageView) findViewById(R.id.image_student);
        backgroundLayout = (RelativeLayout) findViewById(R.id.background);

        // A null title or subtitle means the attribute was absent, so the layout's own text stays.
        if (title != null) {
            titleView.setText(title);
        }

        if (subtitle != null) {
            subtitleView.setText(subtitle);
        }

        if (iconRes != -1) {
            studentImage.setImageResource(iconRes);
        }

    }

    public final void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.sy.sgxy.R.styleable.IdentitySelectionCard);
        title = typedArray.getString(1);
        subtitle = typedArray.getString(2);
        // The -1 default is the sentinel that initView checks before setting an image.
        iconRes = typedArray.getResourceId(0, -1);
    }

    /**
     * Takes a drawable resource id, so it overloads View.setBackground(Drawable) rather than
     * overriding it. It has no effect before initView has found the layout.
     */
    public void setBackground(@DrawableRes int background) {
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundResource(background);
        }
    }
}
