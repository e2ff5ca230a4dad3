/*
 * Custom checkbox built from an inflated layout: a tap on its container flips the checked flag and
 * switches the image between a done drawable and an unchecked drawable, and setChecked sets the
 * flag and image from code.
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

public class MyVipPrivacyCheckbox extends FrameLayout {

    public ImageView checkImage;

    public LinearLayout container;

    /**
     * The image is not set when the view is built, so the first picture is whatever the layout
     * defines until a toggle or setChecked.
     */
    public boolean checked = false;

    public MyVipPrivacyCheckbox(@NonNull Context context) {
        this(context, null);
    }

    public MyVipPrivacyCheckbox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVipPrivacyCheckbox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.my_vip_privacy_checkbox, this, true);
        container = findViewById(R.id.checkbox);

        checkImage = findViewById(R.id.check_box_image);
        // Only the inner container reacts to taps, not the whole frame.
        container.setOnClickListener(this::toggleChecked);
    }

    private void toggleChecked(View view){
        if (checked){
            checked = false;
            checkImage.setImageResource(R.drawable.my_vip_privacy_unchecked);
        } else{
            checked = true;
            checkImage.setImageResource(R.drawable.my_vip_baseline_done2);
        }
    }

    public boolean getChecked(){
        return this.checked;
    }

    public void setChecked(boolean checked){
        if (checked) {
            checkImage.setImageResource(R.drawable.my_vip_baseline_done2);
        } else {
            checkImage.setImageResource(R.drawable.my_vip_privacy_unchecked);
        }
        // No listener is called here or on toggle, so callers must poll getChecked.
        this.checked = checked;
    }
}
