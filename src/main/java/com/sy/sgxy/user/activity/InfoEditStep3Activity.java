/*
 * Forms the last profile step, opened by InfoEditStep2Activity once the sex is saved. It only
 * shows the activity_info_edit_step3 layout and sets the status bar; init is empty.
 */
package com.sy.sgxy.user.activity;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;

import y2.a_2;

public class InfoEditStep3Activity extends BaseActivity {

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_info_edit_step3;
    }

    @Override
    public void setStatusBar() {
        a_2.p(InfoEditStep3Activity.this, null);
        a_2.i(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void init() {
    }

}
