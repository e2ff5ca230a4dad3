/*
 * Click handler for the target row in MyFragment; each click starts MyTargetCardActivity through
 * the fragment, and the fragment is its only state.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.MyTargetCardActivity;

public class TargetClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    public TargetClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MyTargetCardActivity.class);
        fragment.startActivity(intent);
    }
}
