/*
 * Drives the app under Robolectric from a launcher start of LoginSelectionPage into MainActivity
 * for a user already logged in. It then checks the bottom tabs, pull-to-refresh on 消息 and 我的, the
 * upgrade and maintenance dialogs, the push id upload, the statistics-tab preference, EventBus
 * unregistration on destroy, and a notice answered while the screen is stopped. setUp starts a
 * fresh process and takes the backend's State. The helpers put release and notice rows into its
 * tables and record their ids in added, so tearDown can remove them again. Each test seeds the
 * backend before calling launchMain, and waitFor and idle let replies and the main looper settle
 * before any assert.
 */
package com.sy.sgxy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.standin.State;

import com.google.gson.JsonObject;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.HomeFragment;
import com.sy.westudy.fragments.MessageFragmentKotlin;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.learntime.LearnStatisticsFragment;
import com.sy.westudy.user.activity.UserRegistrationInfoActivity;
import com.sy.westudy.widgets.UpgradeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;
import static com.sy.sgxy.StandIn.waitFor;

/** The main shell of a logged-in user, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * The launcher's intent. LoginSelectionPage is built with it so the start matches a tap on the
     * app icon, and MainActivity is then built from whatever intent that page starts.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);


    /**
     * Taken again in each setUp after StandIn.newProcess, so the helpers work on this run's state
     * and never on an earlier test's.
     */
    private State state;
    /**
     * Ids put in by publishRelease and publishNotice. One list serves both kinds, so tearDown does
     * not know which table an id went into.
     */
    private final List<Long> added = new ArrayList<>();
    /**
     * Kept from launchMain so a test can carry MainActivity through later lifecycle steps, as the
     * EventBus test does with pause, stop and destroy.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
    }

    @After
    public void tearDown() {
        // the backend outlives this test: take back the releases and notices it published
        for (Long id : added) {
            // Both tables are tried for every id, since added does not say which table it came
            // from.
            state.table("app_releases").remove(id);
            state.table("backend_notices").remove(id);
        }
    }

    /** A user who finished onboarding, logged in the way the login screens store it. */
    private State.User logIn(int age) {
        // The phone is 139 followed by 10_000_000 plus the next j4phones id. For example, id 42
        // gives 13910000042, so each call gets a fresh eleven-digit number.
        State.User u = state.createUser("139" + (10_000_000 + state.nextId("j4phones")), null);
        // Age 20 keeps the user on the main shell. The statistics test logs in with 0 and expects
        // the redirect to registration instead.
        u.age = age;
        return StandIn.loggedIn(u);
    }

    /**
     * latest is the version the upgrade dialog offers and minSupport the lowest one still allowed.
     * Against the installed 1.0.2, the pair 1.0.3/1.0.0 gives a cancellable dialog and 1.1.0/1.0.5
     * a non-cancellable one.
     */
    private void publishRelease(String latest, String minSupport) {
        long id = state.nextId("j4releases");
        JsonObject o = new JsonObject();
        o.addProperty("app", "sgxy");
        o.addProperty("latestVersion", latest);
        o.addProperty("minSupportVersion", minSupport);
        o.addProperty("tip", "新版本 " + latest + " 已发布");
        o.addProperty("forceTip", "请升级到 " + latest);
        // This exact address is what the download button must open in the unsupported-version
        // test.
        o.addProperty("url", "http://127.0.0.1/app-" + latest + ".apk");
        state.table("app_releases").put(id, o);
        added.add(id);
    }

    private void publishNotice() {
        long notice = state.nextId("j4notices");
        JsonObject n = new JsonObject();
        // A state of 1 is the notice under which the tests expect BackendMaintenDialog to show the
        // title and the upgradeDesc text.
        n.addProperty("state", 1);
        n.addProperty("title", "系统维护");
        n.addProperty("upgradeDesc", "今晚 23:00 起维护 30 分钟");
        state.table("backend_notices").put(notice, n);
        added.add(notice);
    }

    /** From the launcher to MainActivity, as a start by the launcher does it. */
    private MainActivity launchMain() {
        // Bound before any screen starts, as on every path to MainActivity here, including the
        // background-notice test that skips LoginSelectionPage.
        StandIn.bindSocketService();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        // For a logged-in user the page starts MainActivity at once. The started intent is taken
        // and its class asserted, so MainActivity gets whatever the page put on it.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible. The controller is kept so the
        // lifecycle can be finished later.
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return mainController.get();
    }

    private static List<String> tabTitles(MainActivity main) {
        return StandIn.texts(main.bottomNavigationBar);
    }

    private static View tab(MainActivity main, int position) {
        // The tab views are children of the bar's first child, so position counts from 0 at the
        // left, in the order of tabTitles.
        return ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(position);
    }

    /**
     * Returns null when no shown dialog has the tag. The waitFor conditions read null as "not
     * shown yet".
     */
    private static DialogFragment dialog(MainActivity main, String tag) {
        for (DialogFragment d : StandIn.dialogs(main)) {
            if (tag.equals(d.getTag())) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns the first fragment that is resumed, has a view on screen and is one of
     * MainActivity's tab pages. Dialogs and nested fragments are left out. Returns null if none
     * matches.
     */
    private static Fragment shownFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null && f.getView().isShown()
                    && main.fragments.contains(f)) {
                return f;
            }
        }
        return null;
    }

    /** A finger put down on the lower part of the view and lifted, sent in at the window's root as a finger's is. */
    private static void touchLow(View v) {
        // 100 ms of looper time runs first so pending layout and posted work finish and the view
        // has its place on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect at = new Rect();
        assertTrue("no part of it on the screen", v.getGlobalVisibleRect(at));
        long t = SystemClock.uptimeMillis();
        int x = at.centerX();
        // The touch point is three quarters down the visible rect. A rect with bottom 1000 and
        // height 400 gives y = 1000 - 100 = 900.
        int y = at.bottom - at.height() / 4;
        // The events go to the root view, not to v, so every parent on the way may intercept them
        // as with a finger. Both share downTime t, and the up comes 50 ms later.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The texts of a list's rows, all laid out. */
    private static List<String> listed(RecyclerView list) {
        // measure(0, 0) is UNSPECIFIED both ways, so the list sizes itself to its rows. The 1080
        // by 10000 layout then lays out every row, so all their texts can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return StandIn.texts(list);
    }

    @Test
    public void loggedInUserGetsFourTabsTheUpgradeAndTheMaintenanceNotice() throws Exception {
        State.User me = logIn(20);
        publishRelease("1.0.3", "1.0.0");
        publishNotice();

        MainActivity main = launchMain();
        // The two dialogs and the closed ad container come from separate answers in any order, so
        // all three are awaited together.
        waitFor(() -> dialog(main, "UpgradeDialog") != null && dialog(main, "BackendMaintenDialog") != null
                && main.findViewById(R.id.adViewPager).getVisibility() == View.GONE);

        // the stand-in ad SDK has no ad: the splash container closes and the tabs show
        assertEquals(View.GONE, main.findViewById(R.id.adViewPager).getVisibility());
        assertEquals(View.VISIBLE, main.viewPager.getVisibility());
        assertEquals(List.of("自习室", "数据统计", "消息", "我的"), tabTitles(main));

        Class<?>[] expected = {HomeFragment.class, LearnStatisticsFragment.class,
                MessageFragmentKotlin.class, NewMyFragment.class};
        // The tabs are clicked from last to first, so each click changes the current item and the
        // default tab 0 is reached last.
        for (int i = expected.length - 1; i >= 0; i--) {
            tab(main, i).performClick();
            idle();
            assertEquals(i, main.viewPager.getCurrentItem());
            assertTrue(tab(main, i).isSelected());
            Fragment shown = shownFragment(main);
            assertNotNull("tab " + i, shown);
            assertEquals(expected[i], shown.getClass());
        }

        // 消息 and 我的: a finger low on the tab ends nothing, and a pull on it reloads from the backend
        StandIn.repliesIn();
        State.User friend = state.createUser("139" + (10_000_000 + state.nextId("j4phones")), null);
        // The message row is keyed by an id from the messages counter. It is type 100, from the
        // friend to me, with createTime now as yyyy-MM-dd HH:mm:ss.
        long mid = state.nextId("messages");
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(mid));
        m.addProperty("type", "100");
        m.addProperty("fromUserId", String.valueOf(friend.id));
        m.addProperty("toId", String.valueOf(me.id));
        m.addProperty("message", "周末一起自习吗");
        m.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        state.table("messages").put(mid, m);
        tab(main, 2).performClick();
        idle();
        MessageFragmentKotlin messages = (MessageFragmentKotlin) shownFragment(main);
        // The touch low on the refresh layout comes first, then the pull. waitFor then lays out
        // the rows until the message text appears.
        touchLow(messages.requireBinding().refreshLayout);
        StandIn.pullDown(messages.requireBinding().refreshLayout);
        waitFor(() -> listed(messages.requireBinding().messageRecycler).contains("周末一起自习吗"));
        assertTrue(listed(messages.requireBinding().messageRecycler).toString(),
                listed(messages.requireBinding().messageRecycler).contains("周末一起自习吗"));

        tab(main, 3).performClick();
        idle();
        NewMyFragment my = (NewMyFragment) shownFragment(main);
        // The name changes only in the backend, so the new name on screen can come only from the
        // reload the pull starts.
        state.user(me.id).name = "拉下刷新的昵称";
        touchLow(my.getBinding().refreshLayout);
        StandIn.pullDown(my.getBinding().refreshLayout);
        waitFor(() -> "拉下刷新的昵称".equals(my.getBinding().userName.getText().toString()));
        assertEquals("拉下刷新的昵称", my.getBinding().userName.getText().toString());

        // 1.0.2 is older than the published 1.0.3 but still supported
        UpgradeDialog upgrade = (UpgradeDialog) dialog(main, "UpgradeDialog");
        assertTrue(upgrade.isCancelable());
        assertTrue(StandIn.texts(upgrade.getDialog().getWindow().getDecorView()).toString(),
                StandIn.texts(upgrade.getDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains("1.0.3")));
        // The maintenance dialog's window must hold both the notice's title and its upgradeDesc.
        List<String> notice0 = StandIn.texts(dialog(main, "BackendMaintenDialog").getDialog().getWindow().getDecorView());
        assertTrue(notice0.toString(), notice0.contains("系统维护") && notice0.contains("今晚 23:00 起维护 30 分钟"));

        // 3 s after the start the push registration id goes up as the device id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String rid = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("sp_key_jpush_id", "");
        assertFalse(rid.isEmpty());
        waitFor(() -> rid.equals(state.user(me.id).deviceId));
        assertEquals(rid, state.user(me.id).deviceId);
        StandIn.repliesIn();
    }

    @Test
    public void statisticsTabFollowsThePreferenceAndAFirstLoginGoesToRegistration() throws Exception {
        logIn(0);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // With showStudyCircle false MainActivity builds three tabs, so position 1 is 消息 rather
        // than 数据统计.
        prefs.edit().putBoolean("showStudyCircle", false).commit();

        MainActivity main = launchMain();
        assertEquals(List.of("自习室", "消息", "我的"), tabTitles(main));
        tab(main, 1).performClick();
        idle();
        assertEquals(MessageFragmentKotlin.class, shownFragment(main).getClass());
        // the same release as before: no newer version published, no dialog once the check is answered
        StandIn.repliesIn();
        // No release is published in this test, so the answered check gives no dialog.
        assertEquals(null, dialog(main, "UpgradeDialog"));

        // a new account (created now, age 0) is sent on to fill in its details after 1.4 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserRegistrationInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aClosedMainScreenNoLongerTakesEvents() throws Exception {
        logIn(20);
        MainActivity main = launchMain();
        assertTrue(EventBus.getDefault().isRegistered(main));
        StandIn.repliesIn();
        // The controller kept by launchMain carries the activity through pause, stop and destroy.
        // idle then runs anything those steps posted before the check.
        mainController.pause().stop().destroy();
        idle();
        assertFalse(EventBus.getDefault().isRegistered(main));
    }

    @Test
    public void aMaintenanceNoticeAnsweredWhileTheMainScreenIsInTheBackgroundShowsWhenItReturns() throws Exception {
        logIn(20);
        publishNotice();
        StandIn.bindSocketService();
        // home pressed before the main looper runs (setup would run it): the notice's answer lands on the
        // stopped screen (it comes by its own client, not the app's, so a second more is given for it)
        mainController = Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop();
        StandIn.repliesIn();
        // Fifty rounds of a 20 ms sleep plus idle, about one second in all, let the reply come in
        // from its own thread and reach the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        // The screen comes back from stopped, and the pending maintenance dialog must be showing
        // after the resume.
        mainController.restart().start().resume();
        idle();
        DialogFragment shown = dialog(mainController.get(), "BackendMaintenDialog");
        assertNotNull(shown);
        assertTrue(shown.getDialog().isShowing());
    }

    @Test
    public void anUnsupportedVersionGetsTheUpgradeWhoseChoicesOpenTheMarketAndTheDownload() throws Exception {
        logIn(20);
        publishRelease("1.1.0", "1.0.5");
        MainActivity main = launchMain();
        waitFor(() -> dialog(main, "UpgradeDialog") != null);
        UpgradeDialog upgrade = (UpgradeDialog) dialog(main, "UpgradeDialog");
        assertNotNull(upgrade);
        // a release this version may no longer run without can't be put off
        assertFalse(upgrade.isCancelable());
        View window = upgrade.getDialog().getWindow().getDecorView();

        // The top button opens this package's store page: an ACTION_VIEW whose data is the market
        // details link with the package name.
        window.findViewById(R.id.upgradeTopButton).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

        // The second button opens the release's url from the published row.
        window.findViewById(R.id.upgrade2).performClick();
        assertEquals("http://127.0.0.1/app-1.1.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
        // the tabs have had their answers too
        StandIn.repliesIn();
    }
}
