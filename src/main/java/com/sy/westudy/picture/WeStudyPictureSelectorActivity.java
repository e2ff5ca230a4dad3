/*
 * Activity subclass whose hooks do nothing of their own: onCreate only defers to the base class,
 * the layout ID returned is 0, and both view hooks are empty.
 */
package com.sy.westudy.picture;

import android.os.Bundle;

import com.sy.westudy.activities.BaseActivity;

public class WeStudyPictureSelectorActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {

    }

    @Override
    public void destroyViewAndThing() {

    }
}
