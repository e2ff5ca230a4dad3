/*
 * A vertical item 60 dp wide that shows a square avatar above one bold line of name text. All
 * three constructors chain to the last one, which calls initView, so avatarView and nameView exist
 * before any setter runs. setName stores the name and displays it. setAvatarUrl stores the URL and
 * loads it into the avatar with Glide, skipping the load when the hosting activity is reported
 * destroyed.
 */
package com.sy.sgxy.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import util.ActivityUtil;
import util.DensityUtil;
import x1.h_2;

public class DiscussGroupMemItemView extends LinearLayout {

    public ImageView avatarView;
    public TextView nameView;
    public String avatarUrl;
    public String name;

    public DiscussGroupMemItemView(Context context) {
        this(context, null);
    }

    public DiscussGroupMemItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscussGroupMemItemView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        // The item is the same width as the avatar and the name, so the centered name sits
        // directly under the image.
        LayoutParams params = new LayoutParams(DensityUtil.dp2px(context, 60), LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        avatarView = new ImageView(context);
        params = new LayoutParams(DensityUtil.dp2px(context, 60), DensityUtil.dp2px(context, 60));
        avatarView.setLayoutParams(params);
        addView(avatarView);
        nameView = new TextView(context);
        params = new LayoutParams(DensityUtil.dp2px(context, 60), LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtil.dp2px(context, 6) , 0, 0);
        nameView.setLayoutParams(params);
        // A long name is kept to one line and cut off at the end with an ellipsis.
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // The single-argument setTextSize takes the size in sp.
        nameView.setTextSize(14);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(context.getResources().getColor(2131099688));
        nameView.getPaint().setFakeBoldText(true);
        addView(nameView);
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        // The context is cast to Activity, so this view must be created with an Activity context;
        // any other context throws ClassCastException here.
        if (ActivityUtil.isActivityDestroyed((Activity) getContext())) {
            return;
        }
        // The URL has already been stored before this check, so getAvatarUrl returns it even when
        // the load is skipped.
        Glide.with(getContext()).load(avatarUrl).apply(h_2.m0(new o1.k_2())).into(avatarView);
    }

    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }
}
