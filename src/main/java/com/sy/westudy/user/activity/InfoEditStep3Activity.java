/*
 * The last profile step, opened from step two after the sex is saved. It only shows its layout,
 * makes the status bar transparent over the image and switches the bar to light mode, and init
 * does nothing.
 */
package com.sy.westudy.user.activity;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;

import com.jaeger.library.StatusBarUtil;

public class InfoEditStep3Activity extends BaseActivity {

    public final void init() {


    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_info_step3_sgxy;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }
}
