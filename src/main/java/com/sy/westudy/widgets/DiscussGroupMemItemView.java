/*
 * Builds in code a fixed 60dp-wide vertical tile for one discussion group member. The tile is a
 * 60dp square avatar over a single-line, bold, centered name. Each setter stores its value and
 * pushes it to the child view at once. The avatar is loaded through Glide with a circle crop
 * unless the hosting activity is already destroyed.
 */
package com.sy.westudy.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sgxy.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.util.DensityUtil;
import app.util.PageNameHelper;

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

    public DiscussGroupMemItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {

        setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(
                DensityUtil.dp(context, 60f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // If addView is given other params, the parent's params replace these.
        setLayoutParams(params);

        avatarView = new ImageView(context);
        // Name and avatar share the 60dp width, so long names ellipsize at the avatar's edge.
        LayoutParams avatarParams = new LayoutParams(
                DensityUtil.dp(context, 60f), DensityUtil.dp(context, 60f));
        avatarView.setLayoutParams(avatarParams);
        addView(avatarView);

        nameView = new TextView(context);
        LayoutParams nameParams = new LayoutParams(
                DensityUtil.dp(context, 60f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 6dp gap between the avatar and the name.
        nameParams.topMargin = DensityUtil.dp(context, 6f);
        nameView.setLayoutParams(nameParams);
        nameView.setSingleLine();
        // Long names stay on one line and end with an ellipsis.
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(14f);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(context.getResources().getColor(R.color.base_title));
        // Fake bold draws the glyphs thicker without needing a bold typeface.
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
        // The context is cast to Activity, so this view must be created with an activity context.
        // The check skips loading for a destroyed activity, where Glide.with would throw; the URL
        // is still stored.
        if(!PageNameHelper.isDestroyed((Activity) getContext())) {
            Glide.with(getContext()).load(avatarUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avatarView);
        }
    }

    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }
}
