/*
 * Robolectric tests drive the learning-time screens end to end against the state held by
 * StandIn.backend(). Sessions either run through the home screen's timer (timedSession) or are
 * written straight into the learn_timings table (recordedToday and the friend's row). After that
 * the statistics tab, the duration screens and the learn-life screen are opened and their views
 * read. Helpers share one pattern: act on a view, idle the main looper, then waitFor a view-level
 * condition before asserting. The screen-lifecycle tests instead destroy a screen before its calls
 * are answered, and pass only if nothing throws.
 */
package com.sy.sgxy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sy.westudy.MainActivity;
import com.sy.westudy.fragments.HomeFragment;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.learntime.LearnStatisticsFragment;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.LearnTimeDetailViewModel;
import com.sy.westudy.learntime.LearnTimeDoneShareActivity;
import com.sy.westudy.learntime.bean.DayLearnTime;
import com.sy.westudy.user.activity.MyLearnDurationActivity;
import com.sy.westudy.user.activity.MyLearnDurationNewActivity;
import com.sy.westudy.user.activity.MyLearnLifeActivity;
import com.sy.westudy.user.activity.ui.UpdateDurationOfStudyDialog;
import com.sy.westudy.user.fragment.LearnDurationRankListFragment;
import com.sy.westudy.user.fragment.MyLearnDurationFragment;
import com.sy.westudy.widgets.CreateTimeDialog;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.sy.westudy.widgets.TimeChooseProgressView;
import com.sy.westudy.widgets.chart.LearnTimeHistogramView;

import backend.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/**
 * After two focus sessions on different contents (run with the home screen's timer) the statistics
 * tab shows their count, total and per-content split, and the duration ranking lists the user among the
 * friends; a free user's tap on the chart style switch offers VIP, a VIP user's (known from 我的 at an
 * earlier start) switches the week's pie to the stacked weekday chart and back. The timer, the statistics
 * screen and the stand-in read the clock through System.currentTimeMillis, so their packages see
 * Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.sy.westudy.learntime", "backend.standin"})
public class LearnStatisticsTest {
    // Backend state of the current StandIn process, captured in setUp so tests can add users and
    // table rows directly.
    private State state;
    // The logged-in user; its id filters learn_timings rows and its name is matched in the
    // ranking.
    private State.User user;

    // JUnit runs this before every test, so each test gets a fixed clock, a new StandIn process
    // and a brand-new logged-in user.
    @Before
    public void setUp() {
        // Robolectric's clock (the timer's and the stand-in's) at 01:00 of the real today, the day the
        // statistics screen asks for (it dates by java.util.Date)
        SystemClock.setCurrentTimeMillis(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).plusHours(1)
                .toInstant().toEpochMilli());
        // The process is started after the clock is set, so everything it creates sees
        // Robolectric's clock at 01:00.
        StandIn.newProcess();
        state = StandIn.backend().state();
        // The phone is 136 followed by eight digits, because the counter is offset by 10,000,000
        // (for example, counter 7 gives 13610000007), as long as the counter stays below
        // 90,000,000.
        user = state.createUser("136" + (10000000 + state.nextId("statistics-phones")), null);
        // Appending the id keeps names distinct, so the ranking assertions can tell the user from
        // the friend by text.
        user.name = "小明" + user.id;
        user.age = 20; // a completed profile: no registration screen
        StandIn.loggedIn(user);
        StandIn.bindSocketService();
    }

    // Waits through StandIn.waitFor and then checks the condition itself, so the test fails right
    // here if the wait ends while the condition is still false.
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

    /** Home "+" → "专注计时", a content, start, the given minutes, stop and confirm. */
    private static void timedSession(MainActivity main, String content, int minutes) throws InterruptedException {
        // Lets pending main-looper work finish first, so the home fragment and its add button are
        // in place before the click.
        idle();
        HomeFragment home = main.homeFragment;
        home.addButton.performClick();
        idle();
        // The "+" opens a popup window rather than an activity, so the application shadow's latest
        // popup is where the 专注计时 entry is found.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_addTime).performClick();
        waitFor(() -> home.createTimeDialog != null && home.createTimeDialog.getDialog() != null
                && home.createTimeDialog.getDialog().isShowing());
        CreateTimeDialog dialog = home.createTimeDialog;
        RecyclerView icons = dialog.getDialog().findViewById(R.id.recycler);
        // Typing waits until the dialog's icon list has items, so the content name is entered into
        // a fully loaded dialog.
        waitFor(() -> icons.getAdapter().getItemCount() > 0);
        ((EditText) dialog.getDialog().findViewById(R.id.edit)).setText(content);
        dialog.getDialog().findViewById(R.id.start).performClick();

        // Peeking first leaves the intent queued; the next line takes it off the queue and builds
        // the timer activity from it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<LearnTimeDetailKotlinActivity> controller =
                Robolectric.buildActivity(LearnTimeDetailKotlinActivity.class, shadowOf(main).getNextStartedActivity());
        LearnTimeDetailKotlinActivity timer = controller.setup().get();
        LearnTimeDetailViewModel vm = new ViewModelProvider(timer).get(LearnTimeDetailViewModel.class);
        // The timer is only considered running once the view model reports status 2 and a non-zero
        // start time; idling earlier would not count.
        waitFor(() -> Integer.valueOf(2).equals(vm.getStatus().getValue()) && vm.getStartTime() != 0);
        // Ten seconds beyond the requested minutes makes sure the whole minutes have elapsed; for
        // 25 minutes the looper advances 1510 seconds, and the stop dialog must then read
        // 本次专注时长25分钟.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes).plusSeconds(10));
        timer.findViewById(R.id.stop_time).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("本次专注时长" + minutes + "分钟"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        // Confirming the dialog must finish the timer activity.
        assertTrue(timer.isFinishing());
        // the done screen it opens (started activities are one queue for the whole app)
        assertEquals(LearnTimeDoneShareActivity.class.getName(),
                shadowOf(timer).getNextStartedActivity().getComponent().getClassName());
        // The timer's controller is taken down through its remaining lifecycle, so a later session
        // in the same test builds a new timer.
        controller.pause().stop().destroy();
    }

    /** The home screen's statistics tab, shown and answered. */
    private static LearnStatisticsFragment statisticsTab(MainActivity main) throws InterruptedException {
        // Tab index 1 is the statistics tab. The returned fragment is only handed back once its
        // total-time text shows the 累计专注时长 prefix, which means its data has arrived.
        idle();
        tab(main, 1).performClick();
        idle();
        LearnStatisticsFragment stats = shown(main.fragments, LearnStatisticsFragment.class);
        waitFor(() -> stats.totalTimeText.getText().toString().startsWith("累计专注时长"));
        return stats;
    }

    // Child 0 of the bottom navigation bar is the container of tab views; position picks a tab by
    // index, where the tests use 1 for statistics and 3 for 我的.
    private static View tab(MainActivity main, int position) {
        return ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(position);
    }

    // Returns the first fragment of the given type, or null when none matches; callers that need
    // one assert it or dereference it directly.
    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** One layout pass of a list at phone width, so it binds its rows. */
    private static View laidOut(View list) {
        // Exact 1080x1920 specs give the list a phone-sized viewport, so a RecyclerView binds its
        // visible rows and their texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** One of the user's sessions of today, as the timer records it. */
    private void recordedToday(String name, int minutes) {
        JsonObject timing = new JsonObject();
        timing.addProperty("userId", user.id);
        timing.addProperty("contentId", -1);
        timing.addProperty("name", name);
        timing.addProperty("minutes", minutes);
        timing.addProperty("date", LocalDate.now().toString());
        state.table("learn_timings").put(state.nextId("learn_timings"), timing);
    }

    /** The month chart of the duration screen at 540x400, once the month's days are in. */
    private static LearnTimeHistogramView monthChart(MyLearnDurationActivity duration) throws InterruptedException {
        // The chart is only laid out after its dataList is set; the 540x400 size is the one the
        // tests' draw bitmaps use.
        LearnTimeHistogramView chart = duration.histogram;
        waitFor(() -> chart.dataList != null);
        chart.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 540, 400);
        return chart;
    }

    @Test
    public void twoSessionsShowTheirTotalAndSplitOnTheStatisticsTabAndTheUserInTheRanking() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two sessions total 40 minutes, split 25 and 15, which every statistics assertion
        // below derives from.
        timedSession(main, "高数习题", 25);
        timedSession(main, "英语听力", 15);

        // a friend with more minutes this month, recorded on the day the sessions were
        State.User friend = state.createUser("136" + (10000000 + state.nextId("statistics-phones")), null);
        friend.name = "小红" + friend.id;
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", friend.id);
        rec.addProperty("friendsUserId", user.id);
        rec.addProperty("status", 1);
        state.table("friendRecords").put(state.nextId("friendRecords"), rec);
        // The friend's row copies the date of the user's own recorded session, so both land on the
        // same day, inside the month the ranking covers.
        String day = state.table("learn_timings").values().stream()
                .filter(t -> t.get("userId").getAsLong() == user.id).findFirst().get().get("date").getAsString();
        JsonObject timing = new JsonObject();
        timing.addProperty("userId", friend.id);
        timing.addProperty("contentId", -1);
        timing.addProperty("name", "背单词");
        timing.addProperty("minutes", 90);
        timing.addProperty("date", day);
        state.table("learn_timings").put(state.nextId("learn_timings"), timing);

        // the statistics tab, opened afresh
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tab(again, 1).performClick();
        idle();
        LearnStatisticsFragment stats = shown(again.fragments, LearnStatisticsFragment.class);
        assertNotNull(stats);
        // Both the session count and the legend size must be in before asserting, so half-loaded
        // data is not read.
        waitFor(() -> "2".equals(stats.totalTimesText.getText().toString())
                && stats.legendAdapter.getItemCount() == 2);
        assertEquals("40min", stats.totalDurationText.getText().toString());
        // The average is 40 minutes over 2 sessions, which is 20.0.
        assertEquals("20.0min", stats.totalAvgText.getText().toString());
        assertEquals("2", stats.todayTimesText.getText().toString());
        assertEquals("40min", stats.todayDurationText.getText().toString());
        assertEquals("累计专注时长：40min", stats.totalTimeText.getText().toString());
        List<String> legend = StandIn.texts(laidOut(stats.legendRecycler));
        // Each share is the content's minutes over the 40 total: 25/40 = 62.5% and 15/40 = 37.5%.
        assertTrue(legend.toString(), legend.contains("高数习题:25min 62.5%") && legend.contains("英语听力:15min 37.5%"));

        // 我的 → 学习时长 → 时长排名: the friend's 90 minutes first, the user second with 40
        tab(again, 3).performClick();
        idle();
        NewMyFragment my = shown(again.fragments, NewMyFragment.class);
        my.getBinding().layoutMyLearnDuration.performClick();
        Intent toDuration = shadowOf(again).getNextStartedActivity();
        // Started intents form one queue, so any earlier intents, including ones without a
        // component, are skipped until the duration screen's intent is reached; a drained queue
        // leaves null for the assertion.
        while (toDuration != null && (toDuration.getComponent() == null
                || !MyLearnDurationNewActivity.class.getName().equals(toDuration.getComponent().getClassName()))) {
            toDuration = shadowOf(again).getNextStartedActivity();
        }
        assertNotNull(toDuration);
        assertEquals(MyLearnDurationNewActivity.class.getName(), toDuration.getComponent().getClassName());
        MyLearnDurationNewActivity duration = Robolectric.buildActivity(MyLearnDurationNewActivity.class, toDuration)
                .setup().get();
        // Both the tab layout and the pager are moved to index 1, the ranking page.
        duration.tabLayout.setCurrentTab(1);
        duration.viewPager.setCurrentItem(1);
        idle();
        LearnDurationRankListFragment ranking = shown(duration.fragments, LearnDurationRankListFragment.class);
        // "2." is the user's own rank, behind the friend's 90 minutes.
        waitFor(() -> ranking.getView() != null && "2.".equals(ranking.sortText.getText().toString())
                && ranking.adapter.getItemCount() == 2);
        assertEquals(user.name, ranking.nameText.getText().toString());
        // 40 minutes is 0.667 hours, which shows as 0.7h with one decimal; the friend's 90 minutes
        // is exactly 1.5h.
        assertEquals("0.7h", ranking.studyText.getText().toString());
        List<String> rows = StandIn.texts(laidOut(ranking.sortRecycler));
        // Both names must be present in the laid-out rows, with the friend's appearing first.
        assertTrue(rows.toString(), rows.indexOf(friend.name) >= 0 && rows.indexOf(friend.name) < rows.indexOf(user.name));
        assertTrue(rows.toString(), rows.contains("1.5h"));
        // and the 学习时长 tab the month's total
        MyLearnDurationFragment month = shown(duration.fragments, MyLearnDurationFragment.class);
        // The 学习时长 page shows the same 40 minutes for the month, again as 0.7h.
        waitFor(() -> "0.7h".equals(month.learnTimeText.getText().toString()));
    }

    @Test
    public void switchingTheChartStyleOffersVipToAFreeUserAndSwitchesTheWeekChartForAVipUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LearnStatisticsFragment stats = statisticsTab(main);
        // The test's user is created without VIP fields, so this tap should bring up the
        // JumpToBuyVipDialog, looked up by its tag.
        stats.changeStyleButton.performClick();
        idle();
        JumpToBuyVipDialog vip = (JumpToBuyVipDialog) main.getSupportFragmentManager()
                .findFragmentByTag("JumpToBuyVipDialog");
        assertNotNull(vip);
        assertTrue(StandIn.texts(vip.getDialog().getWindow().getDecorView()).toString(),
                StandIn.texts(vip.getDialog().getWindow().getDecorView()).contains("切换图表"));
        // the chart stays the free one
        assertEquals(View.VISIBLE, stats.pieChart.getVisibility());
        assertEquals(View.GONE, stats.barChart.getVisibility());
        // pieMode still true confirms the style flag itself was not flipped by the refused switch.
        assertTrue(stats.pieMode);
        // the 我的 page the tab switch created beside it has had its profile answer
        waitFor(() -> shown(main.fragments, NewMyFragment.class).personalInfo != null);

        // once paid, 我的 shows the VIP once; from the next start the week's chart style switches
        user.vipStatus = 1;
        user.vipExpireDate = LocalDate.now().plusDays(30).toString();
        // The first new process is the start where 我的 loads the updated profile; the second
        // (further down) is the next start, where the statistics tab is expected to allow the
        // switch.
        StandIn.newProcess();
        MainActivity vipMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tab(vipMain, 3).performClick();
        waitFor(() -> shown(vipMain.fragments, NewMyFragment.class).personalInfo != null);
        StandIn.repliesIn();
        StandIn.newProcess();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        LearnStatisticsFragment vipStats = statisticsTab(again);
        ((ViewGroup) vipStats.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> vipStats.weekRangeData != null);
        vipStats.changeStyleButton.performClick();
        waitFor(() -> vipStats.stackedWeekData != null);
        // A VIP tap must not add the buy dialog; the check is repeated after switching back.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("JumpToBuyVipDialog"));
        assertEquals(View.VISIBLE, vipStats.stackChart.getVisibility());
        assertEquals(View.GONE, vipStats.pieChart.getVisibility());
        // A second tap switches back to the pie, so the style toggles both ways.
        vipStats.changeStyleButton.performClick();
        idle();
        assertEquals(View.VISIBLE, vipStats.pieChart.getVisibility());
        assertEquals(View.GONE, vipStats.stackChart.getVisibility());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("JumpToBuyVipDialog"));
        StandIn.repliesIn();
    }

    @Test
    public void theStatisticsAreSharedAsAPictureAndSavedToTheAlbum() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LearnStatisticsFragment stats = statisticsTab(main);
        stats.getView().findViewById(R.id.share).performClick();
        idle();
        // The share action renders the statistics into a bitmap, which must have non-zero width
        // and height.
        assertTrue(stats.shareBitmap.getWidth() > 0 && stats.shareBitmap.getHeight() > 0);

        // 保存: the picture goes into the album (the media store's file)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stats.getView().findViewById(R.id.save).performClick();
        waitFor(() -> "已保存到系统相册".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the progress dialog shown during saving must be closed.
        assertTrue(!stats.saveProgressDialog.isShowing());
        // The saved file must exist and be non-empty; File.length() returns 0 for a missing file.
        assertTrue(new java.io.File(stats.savedImagePath).length() > 0);
    }

    @Test
    public void theMonthStatsAnsweredAfterTheDurationScreenClosedDoNotCrashIt() throws Exception {
        // Only create, start and resume run here, without setup's looper idle, so the screen's
        // month request is still unanswered when it is destroyed.
        ActivityController<com.sy.westudy.user.activity.MyLearnDurationActivity> duration =
                Robolectric.buildActivity(com.sy.westudy.user.activity.MyLearnDurationActivity.class).create().start().resume();
        // back pressed before the main looper runs (setup would run it): the month's answer (with the user's own rank
        // and avatar) lands on the destroyed screen
        duration.pause().stop().destroy();
        StandIn.repliesIn();
        // The test passes when delivering replies to the destroyed screen throws nothing.
        assertTrue(duration.get().isDestroyed());
    }

    @Test
    public void aSessionShortenedInTheLearnLifeRecordKeepsTheNewMinutes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single 25-minute session gives the learn-life screen exactly one record.
        timedSession(main, "高数习题", 25);

        // 我的 → 累计时长: the day's record of the session
        tab(main, 3).performClick();
        idle();
        NewMyFragment my = shown(main.fragments, NewMyFragment.class);
        my.getBinding().layoutTotalTime.performClick();
        Intent toLife = shadowOf(main).getNextStartedActivity();
        while (toLife != null && (toLife.getComponent() == null
                || !MyLearnLifeActivity.class.getName().equals(toLife.getComponent().getClassName()))) {
            toLife = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(toLife);
        MyLearnLifeActivity life = Robolectric.buildActivity(MyLearnLifeActivity.class, toLife).setup().get();
        // The record count is polled because the screen loads its records asynchronously.
        waitFor(() -> life.records.size() == 1);
        List<String> row = StandIn.texts(laidOut(life.recyclerView));
        assertTrue(row.toString(), row.contains("高数习题") && row.contains("25分钟"));

        // 修改: the duration bar (1 to the recorded 25 minutes) dragged to its middle, then confirmed
        ((ViewGroup) life.recyclerView.getChildAt(0)).findViewById(R.id.update).performClick();
        idle();
        UpdateDurationOfStudyDialog update = (UpdateDurationOfStudyDialog) life.getSupportFragmentManager()
                .findFragmentByTag("UpdateDurationOfStudyDialog");
        TimeChooseProgressView bar = update.getDialog().findViewById(R.id.choose_progress);
        // The bar gets a real size, so trackStart and trackLength exist before the touch is
        // computed.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 200);
        // Halfway along a 1-to-25 range gives 1 + 24/2 = 13 minutes, the value asserted below.
        float middle = bar.trackStart + bar.trackLength / 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point act as a tap; y = 100 is the vertical middle of the
        // 200-pixel bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, middle, 100, 0));
        // The bar is drawn once after the touch, as a window would draw it, before the confirm tap
        // reads its value.
        bar.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)));
        update.getDialog().findViewById(R.id.start).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.texts(laidOut(life.recyclerView)).contains("13分钟"));
        // A sum of 13 shows the existing record was changed in place; adding a new 13-minute
        // record beside the 25 would give 38.
        assertEquals(13, state.table("learn_timings").values().stream()
                .filter(x -> x.get("userId").getAsLong() == user.id).mapToInt(x -> x.get("minutes").getAsInt()).sum());
    }

    @Test
    public void theDurationDialogOpenWhenTheLearnLifeScreenIsRecreatedComesBackWithTheRecordsMinutes() throws Exception {
        // The record is written directly into learn_timings, so no timer run is needed.
        recordedToday("高数习题", 25);
        ActivityController<MyLearnLifeActivity> life = Robolectric.buildActivity(MyLearnLifeActivity.class).setup();
        waitFor(() -> life.get().records.size() == 1);
        ((ViewGroup) ((ViewGroup) laidOut(life.get().recyclerView)).getChildAt(0)).findViewById(R.id.update).performClick();
        idle();
        // a rotation: the system builds the screen anew, and the dialog that was open with it
        life.recreate();
        idle();
        UpdateDurationOfStudyDialog update = (UpdateDurationOfStudyDialog) life.get().getSupportFragmentManager()
                .findFragmentByTag("UpdateDurationOfStudyDialog");
        // The dialog restored by the fragment manager after recreation must still bound the bar by
        // the record's 25 minutes.
        assertEquals(25, update.maxTime);
    }

    @Test
    public void theRankingFailingAfterTheDurationScreenClosedDoesNotCrashIt() throws Exception {
        ActivityController<MyLearnDurationNewActivity> duration;
        // the stand-in answers no call while its router is held: the screen, opened on its ranking tab, closes, then
        // its calls fail (the connection drops)
        synchronized (StandIn.backend().router()) {
            // Position 1 in the intent opens the screen on its ranking tab.
            duration = Robolectric.buildActivity(MyLearnDurationNewActivity.class, new Intent().putExtra("position", 1))
                    .setup();
            duration.pause().stop().destroy();
            // OkHttp's dispatcher cancelAll cancels every queued and running call of the app's
            // client, so those calls fail rather than return data.
            app.util.ApiClient.getInstance().httpClient.dispatcher().cancelAll();
        }
        StandIn.repliesIn();
        // Passing means the failure reaching the destroyed screen threw nothing.
        assertTrue(duration.get().isDestroyed());
    }

    @Test
    public void theMonthChartDrawsADaylessEntryAsAGap() throws Exception {
        // setup runs the looper, so the month's data arrives and monthChart can lay out the chart.
        MyLearnDurationActivity duration = Robolectric.buildActivity(MyLearnDurationActivity.class).setup().get();
        LearnTimeHistogramView chart = monthChart(duration);
        // a list with an entry left empty, which the chart sizes as a gap
        chart.setDataList(Arrays.asList(new DayLearnTime(), null, new DayLearnTime()));
        // Drawing must complete without throwing when an entry is null.
        chart.draw(new Canvas(Bitmap.createBitmap(540, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aFastSwipeOnTheMonthChartKeepsItScrollingAfterTheFingerLifts() throws Exception {
        MyLearnDurationActivity duration = Robolectric.buildActivity(MyLearnDurationActivity.class).setup().get();
        LearnTimeHistogramView chart = monthChart(duration);
        Canvas canvas = new Canvas(Bitmap.createBitmap(540, 400, Bitmap.Config.ARGB_8888));
        // Moves 100 px apart at 10 ms intervals make a fast leftward swipe of roughly 10,000 px/s
        // before the finger lifts.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 200, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
        // the frame the drag asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        chart.draw(canvas);
        // The scroll position at the moment of lifting is the baseline that the fling must go
        // beyond.
        int lifted = chart.getScrollX();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
        // a frame whenever the chart asks for one: its scroll step, then its drawing, as the window runs them
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (chart.isDirty()) {
                chart.computeScroll();
                chart.draw(canvas);
            }
        }
        assertTrue(chart.getScrollX() + " after " + lifted, chart.getScrollX() > lifted);
    }

    @Test
    public void theMonthChartReadsItsHoursOnADeviceWhoseDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale formats decimals with a comma, so hours formatted as text and parsed
        // back would read 0,8 instead of 0.8.
        Locale.setDefault(Locale.GERMANY);
        try {
            MyLearnDurationActivity duration = Robolectric.buildActivity(MyLearnDurationActivity.class).setup().get();
            LearnTimeHistogramView chart = monthChart(duration);
            DayLearnTime day = new DayLearnTime();
            day.setOrdernaryMinutes(50);
            chart.setDataList(Arrays.asList(day));
            // 50 minutes is 0.833 hours; the expected 0.8 is one decimal and must match exactly
            // (delta 0).
            assertEquals(0.8f, chart.maxHours, 0f);
            chart.draw(new Canvas(Bitmap.createBitmap(540, 400, Bitmap.Config.ARGB_8888)));
        } finally {
            // The default locale is restored even if an assertion fails, so later tests run under
            // the original locale.
            Locale.setDefault(before);
        }
    }
}
