/*
 * Fills a horizontal LinearLayout with 24 dp square icons spaced 4 dp apart. setList stores the
 * URL list and calls refreshAvatars. That method removes every child, loads each URL into a
 * CircleImageView with Glide, then adds empty-seat images for the remaining slots. A null or empty
 * list yields four seats and no avatars.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;

import app.util.DensityUtil;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 直播间成员头像，不足4个时用空座位补齐
 */
public class LiveMemIconLayout extends LinearLayout {

    /**
     * Stored as passed. Later changes to the list show only after setList is called again.
     */
    public List<String> avatars;

    public LiveMemIconLayout(Context context) {
        this(context, null);
    }

    public LiveMemIconLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMemIconLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation(context);
    }

    public final void initOrientation(Context context) {
        setOrientation(HORIZONTAL);
    }

    public void setList(List<String> avatars) {
        this.avatars = avatars;
        refreshAvatars();
    }

    public final void refreshAvatars() {
        // Clearing first makes each refresh replace the row instead of adding to it.
        removeAllViews();
        if (avatars == null || avatars.size() == 0) {
            for (int i = 0; i < 4; i++) {
                ImageView imageView = new ImageView(getContext());
                LayoutParams params = new LayoutParams(DensityUtil.dp2px(getContext(), 24.0F), DensityUtil.dp2px(getContext(), 24.0F));
                // Only icons after the first get a left margin, so gaps appear only between icons.
                if (i != 0) {
                    params.leftMargin = DensityUtil.dp2px(getContext(), 4.0F);
                }
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.mipmap.live_empty_seat);
                addView(imageView);
            }
        } else {
            int num = avatars.size();
            // Every URL gets an icon even past four. With more than four, 4 - num is negative and
            // the padding loop below adds nothing.
            for (int i = 0; i < avatars.size(); i++) {
                CircleImageView imageView = new CircleImageView(getContext());
                LayoutParams params = new LayoutParams(DensityUtil.dp2px(getContext(), 24.0F), DensityUtil.dp2px(getContext(), 24.0F));
                if (i != 0) {
                    params.leftMargin = DensityUtil.dp2px(getContext(), 4.0F);
                }
                imageView.setLayoutParams(params);
                Glide.with(getContext()).load(avatars.get(i)).into(imageView);
                addView(imageView);
            }
            // With 2 avatars this adds 2 empty seats, for 4 icons in all.
            for (int i = 0; i < 4 - num; i++) {
                ImageView imageView = new ImageView(getContext());
                LayoutParams params = new LayoutParams(DensityUtil.dp2px(getContext(), 24.0F), DensityUtil.dp2px(getContext(), 24.0F));
                // The margin is unconditional here because at least one avatar always precedes
                // these seats in this branch.
                params.leftMargin = DensityUtil.dp2px(getContext(), 4.0F);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.mipmap.live_empty_seat);
                addView(imageView);
            }
        }
    }

}
