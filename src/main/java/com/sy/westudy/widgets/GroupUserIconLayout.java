/*
 * Shows a group of overlapping circular avatars, each loaded from a URL string with Glide. setList
 * stores the list and rebuilds every child. setDirection only stores the value, so it must be
 * called before setList to affect the layout. Each avatar is shifted by index times a step that is
 * smaller than its size, which makes neighbours overlap.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;

import app.util.DensityUtil;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupUserIconLayout extends FrameLayout {

    public List<String> avatarUrls;
    /**
     * Only 1 and 2 are handled. For any other value, avatars keep default layout params and stack
     * at the same spot.
     */
    public int direction = 2;//1竖向，2横向

    public GroupUserIconLayout(@NonNull Context context) {
        this(context, null);
    }

    public GroupUserIconLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupUserIconLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultLayoutParams(context);
    }

    /**
     * Runs from the constructor and gives this view a 25dp width with wrap-content height.
     * Vertical mode replaces these params in populateIcons.
     */
    public final void applyDefaultLayoutParams(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                DensityUtil.dpToPx(context, 25),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        this.setLayoutParams(layoutParams);
    }

    public void setList(List<String> avatarUrls) {
        this.avatarUrls = avatarUrls;
        populateIcons();
    }

    public final void populateIcons() {
        // A null list returns early and leaves the current children in place.
        if (avatarUrls == null) {
            return;
        }

        // Clears the old avatars so that repeated setList calls don't accumulate icons.
        this.removeAllViews();

        if (direction == 1) {
            // Height is 20dp per avatar, so 3 avatars give 60dp, although stacked icons span only
            // 20 + 2 × 16 = 52dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(getContext(), 20),
                    DensityUtil.dpToPx(getContext(), 20 * avatarUrls.size())
            );
            layoutParams.gravity = Gravity.BOTTOM;
            setLayoutParams(layoutParams);
        }
        for (int i = 0; i < avatarUrls.size(); i++) {
            CircleImageView imageView = new CircleImageView(getContext());
            if (direction == 2) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        DensityUtil.dpToPx(getContext(), 25),
                        DensityUtil.dpToPx(getContext(), 25)
                );
                // 25dp icons placed 17dp apart overlap by 8dp; the third icon (i = 2) starts at
                // 34dp.
                layoutParams.leftMargin = DensityUtil.dpToPx(getContext(), 17) * i;
                imageView.setLayoutParams(layoutParams);
            } else if (direction == 1) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        DensityUtil.dpToPx(getContext(), 20),
                        DensityUtil.dpToPx(getContext(), 20)
                );
                // Icons stack upward from the bottom, 16dp apart, so 20dp icons overlap by 4dp.
                layoutParams.bottomMargin = DensityUtil.dpToPx(getContext(), 16) * i;
                layoutParams.gravity = Gravity.BOTTOM;
                imageView.setLayoutParams(layoutParams);
            }
            // The 1dp white border keeps the overlapping avatars visually separate.
            imageView.setBorderColor(getResources().getColor(R.color.white));
            imageView.setBorderWidth(DensityUtil.dpToPx(getContext(), 1));
            Glide.with(this.getContext())
                    .load(avatarUrls.get(i))
                    .into(imageView);
            this.addView(imageView);
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
