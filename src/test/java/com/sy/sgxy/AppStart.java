package com.sy.sgxy;

import android.content.Intent;

import com.sy.westudy.activities.LoginSelectionPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): boots the real Application and the launcher activity under Robolectric,
 * with the stand-in backend on localhost, and prints what the screen shows.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        System.out.println("stand-in backend: " + StandIn.backend().url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LoginSelectionPage> c = Robolectric.buildActivity(LoginSelectionPage.class, launcher).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(StandIn.describe(c.get()));
    }
}
