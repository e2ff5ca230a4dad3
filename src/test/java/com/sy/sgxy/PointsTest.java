package com.sy.sgxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.standin.State;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.HomeFragment;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.user.activity.PointsPromotionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the daily sign-in on the points screen, opened from the study-room tab's check-in button. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    static {
        // Retrofit hands replies to the main looper only on Android, which it knows by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private State state;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

    private State.User logIn() {
        State.User u = state.createUser("139" + (10_000_000 + state.nextId("j19phones")), null);
        u.age = 20;
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("token", "bearer " + state.issueToken(u.id))
                .putLong("pOCXx_uid", u.id)
                .putBoolean("show_terms", true)
                .commit();
        return u;
    }

    /** Launcher → MainActivity → the study-room tab's check-in button → the points screen. */
    private PointsPromotionsActivity openPoints() throws InterruptedException {
        GlobalSocketService socket = Robolectric.buildService(GlobalSocketService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GlobalSocketService.class),
                socket.onBind(new Intent()));
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // the stand-in ad SDK has no ad: the splash closes and the tabs show
        waitFor(() -> main.findViewById(R.id.adViewPager).getVisibility() == View.GONE);
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        waitFor(() -> home.getView() != null && checkInButton(home.getView()) != null);
        checkInButton(home.getView()).performClick();
        Intent points = shadowOf(main).getNextStartedActivity();
        assertEquals(PointsPromotionsActivity.class.getName(), points.getComponent().getClassName());
        return Robolectric.buildActivity(PointsPromotionsActivity.class, points).setup().get();
    }

    /** The study-room tab's check-in button (the tab labels' layout reuses its id). */
    private static View checkInButton(View v) {
        if (v.getId() == R.id.checkIn && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = checkInButton(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static String tip(Activity a) {
        WaitDialog d = WaitDialog.getInstance(a);
        return d == null ? null : String.valueOf(d.getMessageContent());
    }

    @Test
    public void signingInTodayEarnsPointsShownOnThePointsScreen() throws Exception {
        State.User me = logIn();
        PointsPromotionsActivity points = openPoints();
        waitFor(() -> "0".equals(text(points, R.id.totalPoints)) && "0".equals(text(points, R.id.signInStreakDays)));
        assertTrue(points.findViewById(R.id.signInBtn).isEnabled());

        points.findViewById(R.id.signInBtn).performClick();
        waitFor(() -> "10".equals(text(points, R.id.totalPoints)));
        assertEquals("1", text(points, R.id.signInStreakDays));
        assertFalse(points.findViewById(R.id.signInBtn).isEnabled());
        assertEquals("今日已完成签到", text(points, R.id.signInBtn));

        // the points are kept: the screen opened again shows the total and today done
        PointsPromotionsActivity again = Robolectric.buildActivity(PointsPromotionsActivity.class,
                points.getIntent()).setup().get();
        waitFor(() -> "10".equals(text(again, R.id.totalPoints)) && !again.findViewById(R.id.signInBtn).isEnabled());
        assertEquals(me.id, points.getIntent().getLongExtra("userId", -1L));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        logIn();
        PointsPromotionsActivity first = openPoints();
        waitFor(() -> "0".equals(text(first, R.id.totalPoints)));
        first.findViewById(R.id.signInBtn).performClick();
        waitFor(() -> "10".equals(text(first, R.id.totalPoints)));

        // a second screen tapped before its record has loaded: the backend refuses, the app says so
        PointsPromotionsActivity second = Robolectric.buildActivity(PointsPromotionsActivity.class,
                first.getIntent()).setup().get();
        second.findViewById(R.id.signInBtn).performClick();
        waitFor(() -> "签到失败,获取失败".equals(tip(second)));
        waitFor(() -> "10".equals(text(second, R.id.totalPoints)));
    }
}
