/*
 * Routes the exit button: owners dissolve the group and everyone else leaves it. Both paths use
 * activity methods that show progress and close the screen on success.
 */
package com.sy.westudy.group.activity;

import android.view.View;

public class ExitGroupClickListener implements View.OnClickListener {
    public final DiscussGroupInfoActivity activity;

    public ExitGroupClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (DiscussGroupInfoActivity.isBuilder(activity)) {
            DiscussGroupInfoActivity.callDissolveGroup(activity);
        } else {
            DiscussGroupInfoActivity.callExitGroup(activity);
        }
    }
}
