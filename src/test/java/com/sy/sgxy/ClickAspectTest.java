/*
 * Checks under Robolectric that the settings screen's About row starts AboutActivity on a tap,
 * starts nothing on a second tap made with no time passing, and starts it again once the emulated
 * clock has moved 600 ms. setUp gives each test a new StandIn process and stores a token and
 * show_terms before any screen is built.
 */
package com.sy.sgxy;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.sy.westudy.activities.AboutActivity;
import com.sy.westudy.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The click aspect: a woven click reaches its body through the advice; a second tap too soon is dropped. */
@RunWith(RobolectricTestRunner.class)
public class ClickAspectTest {
    @Before
    public void setUp() {
        StandIn.newProcess();
        // commit writes the preferences synchronously, so they are in place before SettingActivity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("token", "bearer t").putBoolean("show_terms", true).commit();
    }

    @Test
    public void settingsAboutOpensOncePerTapWindow() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs pending main-looper work so the screen's setup has finished before its views are
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View about = settings.findViewById(R.id.about);

        about.performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The emulated clock has not moved since the first tap, so this tap falls inside the
        // window and no activity is expected.
        about.performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Moving the clock by 600 ms leaves the window, so the third tap is accepted again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        about.performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
