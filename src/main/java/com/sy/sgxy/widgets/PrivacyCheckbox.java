/*
 * A tap-to-toggle checkbox built from an inflated layout. A click on the container flips the
 * checked flag and swaps the icon, while setChecked sets both directly, so icon and flag stay
 * matched. getChecked reads only the flag.
 */
package com.sy.sgxy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bun.miitmdid.R;

public class PrivacyCheckbox extends FrameLayout {
    public LinearLayout checkboxContainer;
    public ImageView checkIcon;
    public boolean checked = false;

    public PrivacyCheckbox(@NonNull Context context) {
        this(context, null);
    }

    public PrivacyCheckbox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyCheckbox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Flips the flag and shows the icon for the new state. The clicked view is not used.
     */
    private void toggleChecked(View view) {
        if (checked) {
            checked = false;
            checkIcon.setImageResource(2131755268);

        } else {
            checked = true;
            checkIcon.setImageResource(2131230866);
        }
    }

    public final void initView(Context context) {
        // Inflates into this frame with attachToRoot true, so the inflated views become children
        // and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(2131558921, this, true);
        checkboxContainer = findViewById(R.id.checkbox);
        checkIcon = findViewById(R.id.custom_check_icon);
        checkboxContainer.setOnClickListener(view -> {
            toggleChecked(view);
        });
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * Updates the icon before storing the flag. Each state uses the same two icon resources that
     * toggleChecked uses.
     */
    public void setChecked(boolean mChecked) {
        if (mChecked) {
            checkIcon.setImageResource(2131230866);
        } else {
            checkIcon.setImageResource(2131755268);
        }
        checked = mChecked;
    }
}
