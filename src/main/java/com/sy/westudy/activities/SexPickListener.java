/*
 * Receives the option chosen in the sex picker, shows that entry's label in sexView, stores the
 * index as sex (0 for 男, 1 for 女 by list order) and saves the profile; only the first wheel's
 * index is used.
 */
package com.sy.westudy.activities;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class SexPickListener implements OnOptionsSelectListener {

    public final EditPersonInfoActivity activity;
    public final List options;

    public SexPickListener(EditPersonInfoActivity activity, List options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        activity.sexView.setText((CharSequence) this.options.get(options1));
        activity.sex = options1;
        activity.saveProfile();
    }
}
