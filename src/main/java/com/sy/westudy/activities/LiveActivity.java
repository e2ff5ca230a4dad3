/*
 * Shows a room list screen by placing a LiveFragment in fragment_container beneath a header with a
 * back button, a hidden add icon and the title "房间列表". The stored user id is loaded as the screen
 * starts, defaulting to -1.
 */
package com.sy.westudy.activities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.westudy.fragments.LiveFragment;
import com.sy.westudy.utils.SharedPreUtil;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.NotNull;

public final class LiveActivity extends BaseActivity {

    public long userId;

    @NotNull
    public final LiveFragment liveFragment = new LiveFragment();

    @Override
    public void initViewsAndEvents() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        this.userId = preferences.getLong("pOCXx_uid", -1L);
        ((ImageView) this.findViewById(R.id.back)).setOnClickListener((v) -> {
            LiveActivity.onBackClick(this, v);
        });
        // Using replace removes any fragment already in the container. Commit only schedules the
        // transaction, so the fragment attaches after this method returns.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.liveFragment).commit();
        ((ImageView) this.findViewById(R.id.add)).setVisibility(View.INVISIBLE);
        ((TextView) this.findViewById(R.id.header_title)).setText("房间列表");
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_live_sgxy;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Static and given the activity explicitly; the back button's lambda passes this so the tap
     * finishes the screen.
     */
    public static void onBackClick(LiveActivity activity, View view) {
        activity.finish();
    }
}
