/*
 * A check box view that inflates its layout into itself and keeps a checked flag matched to the
 * check image. A tap on the inner container flips both through toggleChecked, and setChecked sets
 * both from code. The flag starts false.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;

/**
 * @FileName: com.sy.westudy.widgets.PrivacyCheckbox.java
 * @Description: 隐私协议处理
 */
public class PrivacyCheckbox extends FrameLayout {
    public LinearLayout container;
    public ImageView checkImage;

    public boolean checked = false;

    public PrivacyCheckbox(@NonNull Context context) {
        // Every constructor ends in the three-argument one, so initView always runs and checkImage
        // is set before setChecked can be called.
        this(context, null);
    }

    public PrivacyCheckbox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyCheckbox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * The view argument is unused. Each call flips the flag; for example, false becomes true and
     * shows the done image.
     */
    private void toggleChecked(View view) {
        if (checked) {
            checked = false;
            checkImage.setImageResource(R.mipmap.privacy_unchecked);
        } else {
            checked = true;
            checkImage.setImageResource(R.drawable.baseline_done);
        }
    }

    public final void initView(Context context) {
        // Attaching to this view adds the layout as children, which lets the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.privacy_checkbox, this, true);
        container = findViewById(R.id.checkbox);
        checkImage = findViewById(R.id.check_box_image);
        container.setOnClickListener((view) -> {
            toggleChecked(view);
        });
    }

    public boolean getChecked() {
        return this.checked;
    }

    /**
     * Sets the given state rather than flipping it.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            checkImage.setImageResource(R.drawable.baseline_done);
        } else {
            checkImage.setImageResource(R.mipmap.privacy_unchecked);
        }
        this.checked = checked;
    }
}
