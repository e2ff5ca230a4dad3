/*
 * Shows a horizontal row of 24dp avatar icons spaced 4dp apart. setList stores a list of image
 * URLs and rebuilds the row. Each URL is loaded through Glide into a circular view, and default
 * head images then pad the row up to four icons. With no list or an empty one, four default images
 * are shown.
 */
package com.sy.sgxy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import util.DensityUtil;

public class LiveMemIconLayout extends LinearLayout {

    /**
     * Assigning this directly does not redraw the row; use setList so that refreshIcons runs.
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
        initLayout(context);
    }

    public final void initLayout(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public final void refreshIcons() {
        // Clearing first keeps repeated refreshes from stacking new icons onto the old ones.
        removeAllViews();

        if (avatars == null || avatars.size() == 0) {
            for (int i = 0; i < 4; ++i) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LayoutParams(DensityUtil.dp2px(getContext(),
                        24.0F), DensityUtil.dp2px(getContext(), 24.0F));
                // Only the first icon lacks the left margin, so gaps appear between icons but not
                // before the first one.
                if (i != 0) {
                    params.leftMargin = DensityUtil.dp2px(getContext(),
                            4.0F);
                }
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.mipmap.liveroom_head_default);
                addView(imageView);
            }
            return;
        }
        int num = avatars.size();
        for (int i = 0; i < avatars.size(); ++i) {
            CircleImageView imageView = new CircleImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(DensityUtil.dp2px(getContext(),
                    24.0F), DensityUtil.dp2px(getContext(), 24.0F));
            if (i != 0) {
                params.leftMargin = DensityUtil.dp2px(getContext(),
                        4.0F);
            }
            imageView.setLayoutParams(params);
            Glide.with(getContext()).load(avatars.get(i)).into(imageView);
            addView(imageView);
        }
        // Pads the row to four icons. With 2 URLs this adds 2 defaults. With 5 or more, 4 - num is
        // zero or negative, so the loop adds none and every URL is still shown.
        for (int i = 0; i < 4 - num; ++i) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(DensityUtil.dp2px(getContext(),
                    24.0F), DensityUtil.dp2px(getContext(), 24.0F));
            // No first-icon check is needed here, because this loop only runs after at least one
            // avatar view has been added.
            params.leftMargin = DensityUtil.dp2px(getContext(),
                    4.0F);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.mipmap.liveroom_head_default);
            addView(imageView);
        }
    }

    public void setList(List<String> avatars) {
        this.avatars = avatars;
        refreshIcons();
    }
}
