/*
 * Robolectric tests of the points screen. A logged-in user goes from the launcher through
 * MainActivity's study-room tab to PointsPromotionsActivity, where the tests sign in for the day,
 * redeem VIP days and read the task tabs. Each test seeds the backend State tables (score_records,
 * task_done) with earned and done before opening the screen, then checks both the screen's views
 * and the stored user. Extra screens built from the first one's intent show what was kept. Tests
 * that leave requests in flight end with StandIn.repliesIn() so that no callback reaches the next
 * test.
 */
package com.sy.sgxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.standin.State;

import com.google.gson.JsonObject;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.HomeFragment;
import com.sy.westudy.user.activity.PointsPromotionsActivity;
import com.sy.westudy.user.activity.PointsSummaryActivity;
import com.sy.westudy.user.bean.ScoreSignInRecordList;
import com.sy.westudy.user.fragment.PointsTasksListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** The daily sign-in on the points screen, opened from the study-room tab's check-in button. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);


    private State state;

    @Before
    public void setUp() {
        StandIn.newProcess();
        // Taken after newProcess, so the tests seed and read the same state the app's requests
        // reach.
        state = StandIn.backend().state();
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        StandIn.waitFor(cond);
        // Asserts after waiting, so a condition that never came true fails right here.
        assertTrue(cond.getAsBoolean());
    }

    private State.User logIn() {
        State.User u = state.createUser("139" + (10_000_000 + state.nextId("j19phones")), null);
        // A nonzero age keeps MainActivity on its tabs; an account with age 0 is sent on to
        // registration.
        u.age = 20;
        return StandIn.loggedIn(u);
    }

    /** Launcher → MainActivity → the study-room tab's check-in button → the points screen. */
    private PointsPromotionsActivity openPoints() throws InterruptedException {
        // The socket service is bound before any activity is built; the launcher page then starts
        // MainActivity for the logged-in user.
        StandIn.bindSocketService();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // the stand-in ad SDK has no ad: the splash closes and the tabs show
        waitFor(() -> main.findViewById(R.id.adViewPager).getVisibility() == View.GONE);
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        // Polls until the home tab has its view and a check-in button that has a click listener.
        waitFor(() -> home.getView() != null && checkInButton(home.getView()) != null);
        checkInButton(home.getView()).performClick();
        Intent points = shadowOf(main).getNextStartedActivity();
        assertEquals(PointsPromotionsActivity.class.getName(), points.getComponent().getClassName());
        return Robolectric.buildActivity(PointsPromotionsActivity.class, points).setup().get();
    }

    /** The study-room tab's check-in button (the tab labels' layout reuses its id). */
    private static View checkInButton(View v) {
        // Only a view with both the id and a click listener counts, which skips the tab labels
        // that reuse the id.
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
        // Null when the activity shows no WaitDialog; otherwise its message text.
        return d == null ? null : String.valueOf(d.getMessageContent());
    }

    @Test
    public void signingInTodayEarnsPointsShownOnThePointsScreen() throws Exception {
        State.User me = logIn();
        PointsPromotionsActivity points = openPoints();
        // A new user starts with 0 points and a 0-day streak, and the sign-in button is enabled.
        waitFor(() -> "0".equals(text(points, R.id.totalPoints)) && "0".equals(text(points, R.id.signInStreakDays)));
        assertTrue(points.findViewById(R.id.signInBtn).isEnabled());

        points.findViewById(R.id.signInBtn).performClick();
        // One sign-in earns 10 points, starts a 1-day streak and disables the button with the done
        // text.
        waitFor(() -> "10".equals(text(points, R.id.totalPoints)));
        assertEquals("1", text(points, R.id.signInStreakDays));
        assertFalse(points.findViewById(R.id.signInBtn).isEnabled());
        assertEquals("今日已完成签到", text(points, R.id.signInBtn));

        // the points are kept: the screen opened again shows the total and today done
        PointsPromotionsActivity again = Robolectric.buildActivity(PointsPromotionsActivity.class,
                points.getIntent()).setup().get();
        waitFor(() -> "10".equals(text(again, R.id.totalPoints)) && !again.findViewById(R.id.signInBtn).isEnabled());
        assertEquals(me.id, points.getIntent().getLongExtra("userId", -1L));
        // its task lists are in too (their callbacks would otherwise run in the next test)
        StandIn.repliesIn();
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
        // The second screen's tap reaches the backend, which refuses it; the app shows that as a
        // tip, and the total stays at 10.
        waitFor(() -> "签到失败,获取失败".equals(tip(second)));
        waitFor(() -> "10".equals(text(second, R.id.totalPoints)));
        StandIn.repliesIn();
    }

    /** Points the user earned before (a record the backend keeps, as a finished task leaves). */
    private void earned(State.User u, int score, String item) {
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", u.id);
        rec.addProperty("score", score);
        rec.addProperty("type", item);
        rec.addProperty("createTime", "2026-01-01 08:00:00");
        // Adds the record to score_records under the table's next id; userId, score and type are
        // what the points record and total are read from.
        state.table("score_records").put(state.nextId("score_records"), rec);
    }

    /** The one-day redeem button, then its confirm dialog's OK. */
    private static void redeemOneDay(PointsPromotionsActivity points) throws InterruptedException {
        // Snapshots the dialogs already running, so only the confirm dialog opened by this click
        // is picked.
        List<CustomDialog> before = running(CustomDialog.class);
        points.findViewById(R.id.redeemOneDayButton).performClick();
        // A one-slot array, because the lambda can only capture effectively final variables.
        CustomDialog[] asked = new CustomDialog[1];
        waitFor(() -> {
            for (CustomDialog d : running(CustomDialog.class)) {
                if (!before.contains(d) && d.getCustomView() != null
                        && d.getCustomView().findViewById(R.id.okButton) != null) {
                    asked[0] = d;
                }
            }
            return asked[0] != null;
        });
        asked[0].getCustomView().findViewById(R.id.okButton).performClick();
    }

    private static <T extends BaseDialog> List<T> running(Class<T> type) {
        List<T> out = new java.util.ArrayList<>();
        // getRunningDialogList may give null, which is treated as an empty list.
        List<BaseDialog> running = BaseDialog.getRunningDialogList();
        for (BaseDialog b : running == null ? List.<BaseDialog>of() : running) {
            if (type.isInstance(b)) {
                out.add(type.cast(b));
            }
        }
        return out;
    }

    private static MessageDialog messageShown() {
        List<MessageDialog> shown = running(MessageDialog.class);
        // The most recently added MessageDialog that is still running, or null.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private static String row(PointsSummaryActivity summary, int position) {
        PointsSummaryActivity.ScoreSignInAdapter adapter =
                (PointsSummaryActivity.ScoreSignInAdapter) summary.getBinding().friendList.getAdapter();
        // Builds and binds a fresh view holder through the list's own adapter, so the text is
        // exactly what a row would draw at that position.
        PointsSummaryActivity.ScoreSignInAdapter.ViewHolder row = adapter.createViewHolder(
                summary.getBinding().friendList, adapter.getItemViewType(position));
        adapter.onBindViewHolder(row, position);
        // The points, title and content joined by spaces and trimmed, e.g. "+600 学习任务 2026.01.01".
        return (row.getPointsView().getText() + " " + row.getTitleView().getText() + " "
                + row.getContentView().getText()).trim();
    }

    @Test
    public void redeemingADayOfVipSpendsPointsAndTheRecordShowsWhatCameAndWent() throws Exception {
        State.User me = logIn();
        earned(me, 600, "学习任务");
        PointsPromotionsActivity points = openPoints();
        // With 600 points only the one-day redeem is open: the seven-day needs 2900 more, so it
        // costs 3500.
        waitFor(() -> "600".equals(text(points, R.id.totalPoints)));
        assertTrue(points.findViewById(R.id.redeemOneDayButton).isEnabled());
        assertFalse(points.findViewById(R.id.redeemSevenDayButton).isEnabled());
        assertEquals("还需2900积分", text(points, R.id.redeemSevenDayButton));

        redeemOneDay(points);
        waitFor(() -> "兑换成功".equals(tip(points)));
        // One day costs 500: 600 − 500 leaves 100, and the button now says 400 more are needed
        // (500 − 100).
        waitFor(() -> "100".equals(text(points, R.id.totalPoints)));
        assertFalse(points.findViewById(R.id.redeemOneDayButton).isEnabled());
        assertEquals("还需400积分", text(points, R.id.redeemOneDayButton));
        assertEquals(1, state.user(me.id).vipStatus);
        // The redeem makes the user a VIP (status 1) until tomorrow's date.
        assertEquals(LocalDate.now().plusDays(1).toString(), state.user(me.id).vipExpireDate);

        // the points record, newest first
        points.findViewById(R.id.rewardInfo2).performClick();
        Intent detail = shadowOf(points).getNextStartedActivity();
        assertEquals(PointsSummaryActivity.class.getName(), detail.getComponent().getClassName());
        PointsSummaryActivity summary = Robolectric.buildActivity(PointsSummaryActivity.class, detail).setup().get();
        // Reads the screen's record list directly; it fills once the backend answers, which is why
        // the next line polls for two rows.
        List<ScoreSignInRecordList> rows = PointsSummaryActivity.records_delegate(summary);
        waitFor(() -> rows.size() == 2);
        assertEquals("兑换1天会员", rows.get(0).getItem());
        // Spending is stored as a negative score, and the adapter draws it with its sign, as in
        // "-500".
        assertEquals(-500, rows.get(0).getScore());
        assertEquals("学习任务", rows.get(1).getItem());
        assertEquals(600, rows.get(1).getScore());
        // the rows as the list's own adapter draws them
        assertEquals("-500 兑换1天会员 " + LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd")),
                row(summary, 0));
        assertEquals("+600 学习任务 2026.01.01", row(summary, 1));
    }

    @Test
    public void aRedeemWithTooFewPointsLeftIsRefusedByTheBackendAndSaidSo() throws Exception {
        State.User me = logIn();
        earned(me, 600, "学习任务");
        PointsPromotionsActivity first = openPoints();
        waitFor(() -> "600".equals(text(first, R.id.totalPoints)));
        // a second screen loaded before the first one spends the points still offers the redeem
        PointsPromotionsActivity second = Robolectric.buildActivity(PointsPromotionsActivity.class,
                first.getIntent()).setup().get();
        // The second screen loads while 600 points still remain, so its redeem button stays
        // enabled.
        waitFor(() -> "600".equals(text(second, R.id.totalPoints)));
        redeemOneDay(first);
        waitFor(() -> "100".equals(text(first, R.id.totalPoints)));

        redeemOneDay(second);
        // After the first redeem only 100 points are left, so the backend refuses the second
        // screen's redeem of 500.
        waitFor(() -> messageShown() != null);
        // the app shows the backend's reason as the dialog's title
        assertEquals("积分不足", String.valueOf(messageShown().getTitle()));
        // The refused redeem did not move the expiry date past tomorrow.
        assertEquals(LocalDate.now().plusDays(1).toString(), state.user(me.id).vipExpireDate);
        PointsPromotionsActivity again = Robolectric.buildActivity(PointsPromotionsActivity.class,
                first.getIntent()).setup().get();
        waitFor(() -> "100".equals(text(again, R.id.totalPoints)));
        StandIn.repliesIn();
    }

    private void done(State.User u, int taskId, LocalDate day) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.id);
        d.addProperty("taskId", taskId);
        d.addProperty("finishDate", day.toString());
        // Adds the record to task_done under the table's next id, with finishDate as an ISO date.
        state.table("task_done").put(state.nextId("task_done"), d);
    }

    /** The status a task row of a tab shows, bound by the tab's own adapter. */
    private static String status(PointsTasksListFragment tab, int position) {
        // Binds a fresh view holder through the tab's adapter and returns "title:status", e.g.
        // "发布日记:已完成".
        PointsTasksListFragment.TasksAdapter adapter = tab.getAdapter();
        PointsTasksListFragment.TasksAdapter.ViewHolder row = (PointsTasksListFragment.TasksAdapter.ViewHolder)
                adapter.createViewHolder(tab.getBinding().taskRecycler, adapter.getItemViewType(position));
        adapter.onBindViewHolder(row, position);
        return row.getTitleView().getText() + ":" + row.getStatusView().getText();
    }

    @Test
    public void theTaskTabsShowDailyTasksDoneTodayAndNewcomerTasksEverDone() throws Exception {
        State.User me = logIn();
        // the catalogue's tasks: daily 161 专注计时, 162, 163 发布日记, 164; for newcomers 170 完善资料, 171
        done(me, 161, LocalDate.now().minusDays(1));
        done(me, 163, LocalDate.now());
        done(me, 170, LocalDate.now().minusDays(7));
        PointsPromotionsActivity points = openPoints();
        PointsTasksListFragment[] tabs = new PointsTasksListFragment[2];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : points.getSupportFragmentManager().getFragments()) {
                if (f instanceof PointsTasksListFragment && f.getView() != null) {
                    PointsTasksListFragment t = (PointsTasksListFragment) f;
                    // The tabs are told apart by task count: 4 tasks is the daily tab (index 0)
                    // and 2 is the newcomer tab (index 1).
                    tabs[t.tasks.size() == 4 ? 0 : 1] = t;
                }
            }
            // Waits until both tabs have a view and have loaded their full task lists.
            return tabs[0] != null && tabs[1] != null && tabs[0].tasks.size() == 4 && tabs[1].tasks.size() == 2;
        });
        // yesterday's focus task does not count today; its row offers to do it
        assertEquals("专注计时:去完成", status(tabs[0], 0));
        assertEquals("发布日记:已完成", status(tabs[0], 2));
        // The newcomer task done a week ago still counts as done, since newcomer tasks are done
        // once for all.
        assertEquals("完善资料:已完成", status(tabs[1], 0));
    }
}
