/*
 * Screen that hosts LiveFragment as the room list. initViewsAndEvents reads the stored user id,
 * makes the back image finish the activity, places liveFragment into live_room_container, hides
 * the add image and sets the title.
 */
package com.sy.sgxy.activities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.sgxy.fragments.LiveFragment;
import com.sy.sgxy.utils.SharedPreUtil;

import org.jetbrains.annotations.NotNull;

import statusbar.StatusBarUtil;

public final class LiveActivity extends BaseActivity {
    public long userId;

    /**
     * One fragment instance per activity, created together with the activity and used by the
     * replace transaction.
     */
    @NotNull
    public final LiveFragment liveFragment = new LiveFragment();

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(2131100623), 0);
        StatusBarUtil.applyColoredBarStyle(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return 2131558490;
    }

    @Override
    public void initViewsAndEvents() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        userId = preferences.getLong("pOCXx_uid", -1);

        ImageView backImg = findViewById(R.id.left);
        backImg.setOnClickListener(v -> {
            finish();
        });

        // replace removes any fragment already in the container before it adds liveFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.live_room_container,liveFragment).commit();
        ImageView addImg = findViewById(R.id.add);
        // INVISIBLE hides the add image but keeps its space, so the header layout does not shift.
        addImg.setVisibility(View.INVISIBLE);
        TextView title = findViewById(R.id.tv_counseling_content);
        title.setText("房间列表");
    }

    @Override
    public void destroyViewAndThing() {

    }
}
