/*
 * Click handler that, given its owning MyFragment, opens AudibleReminderActivity through that
 * fragment; the fragment is the only state it keeps.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.AudibleReminderActivity;

public class AudibleReminderClickListener implements View.OnClickListener {
    private final MyFragment fragment;

    public AudibleReminderClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AudibleReminderActivity.class);
        fragment.startActivity(intent);
    }
}
