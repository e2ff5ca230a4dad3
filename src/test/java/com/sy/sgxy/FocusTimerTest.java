/*
 * Drives the app's focus timer end to end under Robolectric. Each test builds MainActivity or a
 * timer-related screen or service, taps the real views and dialogs, and advances the main looper's
 * clock. It then checks the screens, the intents that were started and the tables held by
 * StandIn's backend. setUp gives each test a new, logged-in user and a bound socket service. The
 * helpers open the create dialog, wait for its icon list, and start a session whose view model
 * reports status 2 and a nonzero start time before any time is let pass.
 */
package com.sy.sgxy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.TimeActivity;
import com.sy.westudy.fragments.HomeFragment;
import com.sy.westudy.learntime.LearnDoneShareActivity;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.LearnTimeDetailViewModel;
import com.sy.westudy.learntime.LearnTimeDoneShareActivity;
import com.sy.westudy.learntime.WhiteNoiseService;
import com.sy.westudy.learntime.service.CountDownService;
import com.sy.westudy.widgets.ChooseLearnTimeBgDialog;
import com.sy.westudy.widgets.ChooseLearnTimeMusicDialog;
import com.sy.westudy.widgets.CreateTimeDialog;

import backend.standin.StandInBackend;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/**
 * The focus timer from the home screen's "+": create a content, start, let time pass, stop; the
 * minutes come from the time between start and stop. The timer and the stand-in read the clock
 * through System.currentTimeMillis, so their packages are instrumented to see Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.sy.westudy.learntime", "backend.standin"})
public class FocusTimerTest {

    // Taken from StandIn after newProcess. Tests read its tables to see what the app sent, and
    // build expected sound, picture and icon addresses from its url.
    private StandInBackend backend;
    // Created in setUp. Table rows are filtered by this user's id, so only rows written for this
    // test are counted.
    private State.User user;

    @Before
    public void setUp() {
        // Runs before backend() and state() are read, because both come from StandIn.
        StandIn.newProcess();
        backend = StandIn.backend();
        State state = backend.state();
        // Builds an 11-digit phone number from the counter: for example, a nextId of 7 gives
        // "13810000007".
        user = state.createUser("138" + (10000000 + state.nextId("timer-phones")), null);
        // what the phone login stores
        StandIn.loggedIn(user);
        // the socket service as the system gives it to MainActivity's bindService
        StandIn.bindSocketService();
    }

    // StandIn.waitFor may return while the condition is still false. The assert re-checks it, so a
    // wait that never succeeds fails the test here instead of further on.
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

    /** MainActivity's home tab: "+", then "专注计时" in its popup. */
    private static void tapAddTime(MainActivity main) {
        main.homeFragment.addButton.performClick();
        // Lets the popup opened by "+" show, so getLatestPopupWindow below returns it and not an
        // older popup or null.
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_addTime).performClick();
    }

    /** A content typed into the create dialog and started: its timer screen, once the timing has begun. */
    private ActivityController<LearnTimeDetailKotlinActivity> startTiming(MainActivity main, String content) throws InterruptedException {
        // Opens the dialog through openCreateDialog, which waits for the icon list. A start tapped
        // before the icons arrive only shows a toast.
        CreateTimeDialog dialog = openCreateDialog(main);
        ((EditText) dialog.getDialog().findViewById(R.id.edit)).setText(content);
        dialog.getDialog().findViewById(R.id.start).performClick();
        // The click starts the timer screen asynchronously, so this waits before the intent is
        // consumed with getNextStartedActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Robolectric does not launch started activities, so the timer screen is built from the
        // captured intent.
        ActivityController<LearnTimeDetailKotlinActivity> timer = Robolectric.buildActivity(
                LearnTimeDetailKotlinActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // A ViewModelProvider on the activity's own store returns the same view model the screen
        // uses, so its status and start time show what the screen does.
        LearnTimeDetailViewModel vm = new ViewModelProvider(timer.get()).get(LearnTimeDetailViewModel.class);
        // Status 2 together with a nonzero start time is what this class treats as timing having
        // begun. The clock is only advanced after this point.
        waitFor(() -> Integer.valueOf(2).equals(vm.getStatus().getValue()) && vm.getStartTime() != 0);
        // Returns the controller rather than the activity, so callers such as the rotation test
        // can recreate the screen.
        return timer;
    }

    /** MainActivity's home tab, "+" → "专注计时": the create dialog with its icons loaded. */
    private CreateTimeDialog openCreateDialog(MainActivity main) throws InterruptedException {
        // Runs pending main-looper work first, so homeFragment and its add button are ready to
        // take the tap.
        idle();
        HomeFragment home = main.homeFragment;
        tapAddTime(main);
        // The dialog fragment is created and shown asynchronously, so each link in the chain is
        // checked for null before isShowing.
        waitFor(() -> home.createTimeDialog != null && home.createTimeDialog.getDialog() != null
                && home.createTimeDialog.getDialog().isShowing());
        RecyclerView icons = home.createTimeDialog.getDialog().findViewById(R.id.recycler);
        // Waits for at least one icon, because start refuses to begin without one.
        waitFor(() -> icons.getAdapter().getItemCount() > 0);
        return home.createTimeDialog;
    }

    @Test
    public void startedTimerCountsTheElapsedMinutesAndTheDoneScreenShowsThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CreateTimeDialog dialog = openCreateDialog(main);
        ((EditText) dialog.getDialog().findViewById(R.id.edit)).setText("高数习题");
        dialog.getDialog().findViewById(R.id.start).performClick();

        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The intent is kept so it can be checked for its target and then used to build the timer
        // screen.
        Intent toTimer = shadowOf(main).getNextStartedActivity();
        assertEquals(LearnTimeDetailKotlinActivity.class.getName(), toTimer.getComponent().getClassName());
        LearnTimeDetailKotlinActivity timer = Robolectric.buildActivity(LearnTimeDetailKotlinActivity.class, toTimer)
                .setup().get();
        LearnTimeDetailViewModel vm = new ViewModelProvider(timer).get(LearnTimeDetailViewModel.class);
        waitFor(() -> Integer.valueOf(2).equals(vm.getStatus().getValue()) && vm.getStartTime() != 0);
        assertEquals("高数习题", ((TextView) timer.findViewById(R.id.learn_content)).getText().toString());

        // 25 minutes 40 seconds pass. The elapsed time shown is therefore 00:25:xx, never 00:26,
        // and the stop dialog reports 25 whole minutes, with the 40 seconds dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25).plusSeconds(40));
        // the screen ticks about once a second
        assertTrue(((TextView) timer.findViewById(R.id.learn_time)).getText().toString().startsWith("00:25:"));

        timer.findViewById(R.id.stop_time).performClick();
        // The stop dialog may appear after a delay. The wait ends only once its decor view holds
        // the 25-minute text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("本次专注时长25分钟"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Runs the work queued by the ok click, such as starting the done screen and finishing
        // this one, before the asserts read it.
        idle();

        Intent toDone = shadowOf(timer).getNextStartedActivity();
        assertEquals(LearnTimeDoneShareActivity.class.getName(), toDone.getComponent().getClassName());
        // Stopping ends the timer screen: it is finishing once the done screen has been started.
        assertTrue(timer.isFinishing());
        LearnTimeDoneShareActivity done = Robolectric.buildActivity(LearnTimeDoneShareActivity.class, toDone)
                .setup().get();
        TextView minutes = done.findViewById(R.id.learn_time);
        // The done screen fills its minutes text asynchronously, so this waits for "25min" instead
        // of reading it at once.
        waitFor(() -> "25min".equals(minutes.getText().toString()));
        assertEquals("高数习题", ((TextView) done.findViewById(R.id.learn_content)).getText().toString());

        // the stand-in recorded one timing of 25 minutes for this user
        long recorded = backend.state().table("learn_timings").values().stream()
                .filter(t -> t.get("userId").getAsLong() == user.id)
                .mapToLong(t -> t.get("minutes").getAsLong()).sum();
        // Sums every timing row for this user. A total of exactly 25 shows that one session of 25
        // minutes was recorded and that no second one was added.
        assertEquals(25, recorded);
    }

    @Test
    public void aCountdownReachingZeroEndsTheSession() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CreateTimeDialog dialog = openCreateDialog(main);
        ((EditText) dialog.getDialog().findViewById(R.id.edit)).setText("英语听力");
        // Switches the dialog to countdown mode, which shows the duration bar.
        dialog.getDialog().findViewById(R.id.down_count).performClick();
        // one frame: the duration bar shows (and so sets) its time, 20 minutes at the left end
        android.view.View bar = dialog.getDialog().findViewById(R.id.choose_progress);
        bar.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 200);
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 200,
                android.graphics.Bitmap.Config.ARGB_8888)));
        dialog.getDialog().findViewById(R.id.start).performClick();

        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toTimer = shadowOf(main).getNextStartedActivity();
        // The chosen length travels to the timer screen as the "min" extra, in minutes.
        assertEquals(20, toTimer.getIntExtra("min", 0));
        LearnTimeDetailKotlinActivity timer = Robolectric.buildActivity(LearnTimeDetailKotlinActivity.class, toTimer)
                .setup().get();
        LearnTimeDetailViewModel vm = new ViewModelProvider(timer).get(LearnTimeDetailViewModel.class);
        waitFor(() -> Integer.valueOf(2).equals(vm.getStatus().getValue()) && vm.getStartTime() != 0);

        // After 19 of the 20 minutes, about one minute remains. The display reads 00:0x and the
        // status is still 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertTrue(((TextView) timer.findViewById(R.id.learn_time)).getText().toString().startsWith("00:0"));
        assertEquals(Integer.valueOf(2), vm.getStatus().getValue());
        // One more minute plus 2 seconds of margin brings the total past 20:00, so the tick that
        // reaches zero has surely run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(2));
        assertEquals("00:00:00", ((TextView) timer.findViewById(R.id.learn_time)).getText().toString());
        // Reaching zero moves the status from 2 to 111 and shows a dialog whose text contains 已结束.
        assertEquals(Integer.valueOf(111), vm.getStatus().getValue());
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已结束"));
    }

    @Test
    public void onceTheTimedContentIsStoppedAndDeletedTheHomeScreenCreatesANewOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LearnTimeDetailKotlinActivity timer = startTiming(main, "线代").get();
        // "+" → "专注计时" while it runs: the home screen learns that a content is being timed
        tapAddTime(main);
        // While a session runs, the second "+" tap sets the static HomeFragment.isFocusing instead
        // of opening the create dialog.
        waitFor(() -> HomeFragment.isFocusing);
        // Delivers the backend's pending replies before the session goes on.
        StandIn.repliesIn();

        // stopped, then deleted from the time list's swipe menu
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        timer.findViewById(R.id.stop_time).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        StandIn.repliesIn();
        // The time list screen is built directly. Its fragment loads this user's contents, and the
        // wait expects exactly one content and one visible row.
        TimeActivity times = Robolectric.buildActivity(TimeActivity.class).setup().get();
        RecyclerView list = times.timeFragment.timeList;
        waitFor(() -> times.timeFragment.learnContents.size() == 1 && list.getChildCount() == 1);
        ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.swipe_right))
                .getChildAt(1).performClick();
        // The delete item opens a confirmation dialog. Only its confirm button removes the content
        // from the backend, which the wait below checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> backend.state().table("learn_contents").values().stream()
                .noneMatch(c -> c.get("userId").getAsLong() == user.id));

        // "+" → "专注计时" now opens the create dialog
        tapAddTime(main);
        // Lets the home screen's request come back with no content, so the second "+" opens the
        // create dialog.
        StandIn.repliesIn();
        assertTrue(openCreateDialog(main).getDialog().isShowing());
    }

    @Test
    public void theCountdownServiceRestartedWithoutItsIntentStopsWithoutEndingAnything() {
        // the system restarts the sticky service after killing the process: no intent comes with it
        CountDownService service = Robolectric.buildService(CountDownService.class).create().get();
        // A null intent with start id 1 matches how the system restarts a sticky service after its
        // process was killed.
        service.onStartCommand(null, 0, 1);
        // Two seconds are enough for work the service posts on the main looper to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // No activity was started, so no done screen or end of a session came out of the restart.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyContentIsRefusedWithTheAppsMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CreateTimeDialog dialog = openCreateDialog(main);
        // Start is tapped without typing any content.
        dialog.getDialog().findViewById(R.id.start).performClick();
        idle();
        // The dialog stays open, shows this toast, and creates no content row for the user.
        assertEquals("请填写本次学习内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(backend.state().table("learn_contents").values().stream()
                .noneMatch(c -> c.get("userId").getAsLong() == user.id));
    }

    @Test
    public void theChosenWhiteNoisePlaysAndTheChosenBackgroundIsKeptForTheContent() throws Exception {
        // Kept for the final wait, which polls the content table after the background is
        // confirmed.
        State state = backend.state();
        // the catalogue's white noises and backgrounds
        String sea = backend.url() + "sounds/sea.wav";
        String desk = backend.url() + "pictures/bg-desk.png";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LearnTimeDetailKotlinActivity timer = startTiming(main, "物理实验").get();

        // the white-noise picker: the stand-in's list, the second one tapped and confirmed
        timer.findViewById(R.id.in_white_down).performClick();
        idle();
        // Both pickers are registered under the tag "ChooseLearnTimeBgDialog", so the white-noise
        // picker is found by that name.
        ChooseLearnTimeMusicDialog music = (ChooseLearnTimeMusicDialog) timer.getSupportFragmentManager()
                .findFragmentByTag("ChooseLearnTimeBgDialog");
        // Waits until the list holds three sounds before binding position 1.
        waitFor(() -> music.adapter.getItemCount() == 3);
        // A row is created and bound by hand at position 1, the second sound, so its name and
        // click can be tested without laying out the list.
        RecyclerView.ViewHolder row = music.adapter.createViewHolder(music.getDialog().findViewById(R.id.recycler), 0);
        music.adapter.bindViewHolder((ChooseLearnTimeMusicDialog.MusicAdapter.MusicViewHolder) row, 1);
        assertEquals("海浪", ((TextView) row.itemView.findViewById(R.id.music_name)).getText().toString());
        row.itemView.performClick();
        // Tapping the row selects the sound; ok then confirms it and starts the service.
        music.getDialog().findViewById(R.id.ok).performClick();
        idle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started before this one, for example by the timer. This
        // loop discards started intents until it finds the one for WhiteNoiseService or runs out.
        while (play != null && !WhiteNoiseService.class.getName().equals(play.getComponent().getClassName())) {
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(play);
        assertEquals(sea, play.getStringExtra("sound_url"));
        // the service as the system starts it: it streams that sound in a loop
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures the MediaPlayer the service creates, so the player itself can be examined.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        // ShadowMediaPlayer needs media info for a data source before it can be used. This
        // registers the sea sound as 60 seconds long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sea), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The service is started with the captured intent, as the system would start it, so it
        // receives the sound_url extra.
        Robolectric.buildService(WhiteNoiseService.class, play).create().startCommand(0, 1);
        idle();
        assertNotNull(player[0]);
        assertEquals(DataSource.toDataSource(sea), shadowOf(player[0]).getDataSource());
        // The sound must be both playing and set to loop.
        assertTrue(player[0].isPlaying() && player[0].isLooping());

        // the background picker: the second background tapped and confirmed is stored on the content
        timer.findViewById(R.id.change_style).performClick();
        idle();
        ChooseLearnTimeBgDialog bg = (ChooseLearnTimeBgDialog) timer.getSupportFragmentManager()
                .findFragmentByTag("ChooseLearnTimeBgDialog");
        // The background list holds two entries. Position 1, the second one, is bound and tapped.
        waitFor(() -> bg.adapter.getItemCount() == 2);
        RecyclerView.ViewHolder tile = bg.adapter.createViewHolder(bg.getDialog().findViewById(R.id.recycler), 0);
        bg.adapter.bindViewHolder((ChooseLearnTimeBgDialog.BgAdapter.BgViewHolder) tile, 1);
        tile.itemView.performClick();
        bg.getDialog().findViewById(R.id.ok).performClick();
        // Confirming saves the background on the content. The wait passes once this user's 物理实验
        // row carries the desk picture's address as backgroundUrl.
        waitFor(() -> state.table("learn_contents").values().stream()
                .anyMatch(c -> c.get("userId").getAsLong() == user.id && "物理实验".equals(c.get("content").getAsString())
                        && desk.equals(c.get("backgroundUrl").getAsString())));
    }

    @Test
    public void startTappedBeforeTheIconsArriveSaysSoAndWorksOnceTheyHave() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // the create dialog, its start tapped before its icon list has come in
        CreateTimeDialog dialog = new CreateTimeDialog();
        String[] startedWith = new String[1];
        dialog.setTimeConfirmListener(new CreateTimeDialog.OnTimeConfirmListener() {
            @Override
            public void onSave(String content, int mode, int time, String icon) {
            }

            @Override
            public void onStartLearn(String content, int mode, int time, String icon, boolean rejoin) {
                startedWith[0] = icon;
            }
        });
        // executePendingTransactions commits the show at once, so getDialog returns the dialog
        // before any icon reply is delivered.
        dialog.show(main.getSupportFragmentManager(), "CreateTimeDialog");
        main.getSupportFragmentManager().executePendingTransactions();
        ((EditText) dialog.getDialog().findViewById(R.id.edit)).setText("有机化学");
        dialog.getDialog().findViewById(R.id.start).performClick();
        // With no icons loaded yet, start only shows this toast and leaves the dialog open.
        assertEquals("图标未加载，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        // onStartLearn was never called, so the icon slot is still null.
        assertNull(startedWith[0]);

        // the icons in, the same tap starts with the first one
        StandIn.repliesIn();
        // The same tap, once the replies are in, starts with the first icon in the list.
        dialog.getDialog().findViewById(R.id.start).performClick();
        assertEquals(backend.url() + "pictures/icon-book.png", startedWith[0]);
    }

    @Test
    public void thePickersConfirmedBeforeTheirListsArriveLeaveTheTimerAsItWas() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LearnTimeDetailKotlinActivity timer = startTiming(main, "有机化学").get();
        LearnTimeDetailViewModel vm = new ViewModelProvider(timer).get(LearnTimeDetailViewModel.class);

        // each picker opened and confirmed at once, before its list has come in
        timer.findViewById(R.id.in_white_down).performClick();
        // Attaches the picker at once, so its dialog exists before any list reply arrives.
        timer.getSupportFragmentManager().executePendingTransactions();
        ((ChooseLearnTimeMusicDialog) timer.getSupportFragmentManager().findFragmentByTag("ChooseLearnTimeBgDialog"))
                .getDialog().findViewById(R.id.ok).performClick();
        // Ok is tapped on an empty list. This commits whatever the click queued in the fragment
        // manager before the next picker opens.
        timer.getSupportFragmentManager().executePendingTransactions();
        timer.findViewById(R.id.change_style).performClick();
        timer.getSupportFragmentManager().executePendingTransactions();
        ((ChooseLearnTimeBgDialog) timer.getSupportFragmentManager().findFragmentByTag("ChooseLearnTimeBgDialog"))
                .getDialog().findViewById(R.id.ok).performClick();
        // The list replies arrive only after both pickers were confirmed with nothing chosen.
        StandIn.repliesIn();

        // Both pickers have closed, and no other dialog was left open by the late replies.
        assertTrue(StandIn.dialogs(timer).isEmpty());
        // The timer is still running with the same status, 2, that startTiming waited for.
        assertEquals(Integer.valueOf(2), vm.getStatus().getValue());
        // Looks through every started service. None of them is WhiteNoiseService, so no sound was
        // started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !WhiteNoiseService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNull(started);
    }

    @Test
    public void theWhiteNoisePickerOpenWhenTheTimerScreenIsRecreatedComesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<LearnTimeDetailKotlinActivity> timer = startTiming(main, "古诗词");
        timer.get().findViewById(R.id.in_white_down).performClick();
        idle();
        // a rotation: the system builds the screen anew, and the picker that was open with it
        timer.recreate();
        // Lets the recreated screen finish restoring its fragments before the check.
        idle();
        // The fragment manager restores the open picker under its tag, and it comes back as the
        // white-noise picker.
        assertTrue(timer.get().getSupportFragmentManager().findFragmentByTag("ChooseLearnTimeBgDialog")
                instanceof ChooseLearnTimeMusicDialog);
    }

    @Test
    public void theLearnDonePictureThatCannotBeStoredClosesItsProgressAndSaysSo() throws Exception {
        // the album's folder cannot be written: a file stands where it would be
        java.io.File pictures = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                android.os.Environment.DIRECTORY_PICTURES);
        // Creates the parent directory, so a plain file can be placed at the Pictures path.
        pictures.getParentFile().mkdirs();
        // With a file in place of the folder, the album folder cannot be created, and saving the
        // picture fails.
        assertTrue(pictures.createNewFile());
        // Granting the permission lets the save be attempted, so it fails on the folder and not on
        // a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LearnDoneShareActivity done = Robolectric.buildActivity(LearnDoneShareActivity.class).setup().get();
        // Delivers the screen's replies before the diary button is used.
        StandIn.repliesIn();
        // the diary button: the screen's picture is saved first
        done.findViewById(R.id.learn_done_diary).performClick();
        // The progress dialog must close on failure too. The test waits for it to close, then
        // checks the failure toast.
        waitFor(() -> !done.progressDialog.isShowing());
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLearnDonePagesClosedBeforeTheirProfileArrivesTakeTheAnswerWithoutCrashing() throws Exception {
        // Both pages go only as far as resume, with no idle in between, so their profile requests
        // are still waiting for replies.
        ActivityController<LearnDoneShareActivity> done = Robolectric.buildActivity(LearnDoneShareActivity.class).create().start().resume();
        ActivityController<LearnTimeDoneShareActivity> timeDone = Robolectric.buildActivity(LearnTimeDoneShareActivity.class).create().start().resume();
        // closed before the main looper runs: the profile answers (with the avatar) land on destroyed pages
        done.pause().stop().destroy();
        timeDone.pause().stop().destroy();
        // The replies, including the avatar, are delivered to pages that have already been
        // destroyed.
        StandIn.repliesIn();
        // The test passes if delivering those replies threw nothing and both pages stayed
        // destroyed.
        assertTrue(done.get().isDestroyed() && timeDone.get().isDestroyed());
    }
}
