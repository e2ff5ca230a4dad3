/*
 * Drives the diary screens end to end under Robolectric against an in-process backend whose state
 * tables the tests both seed and read back. Each test logs users in by writing a bearer token and
 * user id into shared preferences, opens activities through open(), taps their views, and waits on
 * asynchronous server answers with waitFor, which idles the main looper before polling. setUp
 * makes Retrofit deliver callbacks on the main looper, so nothing from the server reaches a view
 * until the looper is idled. Helpers find the screen's comment bar, comment rows, the newest
 * dialog fragment and clickable spans, and count likes, comments and complaints straight from
 * backend tables to compare what the UI shows with what the server kept. Tests that open
 * DiaryDetailActivity first start the socket service, which tearDown destroys.
 */
package com.sy.sgxy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ApiClient;
import backend.standin.State;

import com.sy.westudy.diary.activity.ChooseDiaryTopicActivity;
import com.sy.westudy.diary.activity.DiaryCommentReplyDetailActivity;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.DiaryZanListActivity;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.DiaryReplyBottomFuncDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/**
 * Post a diary (text + topic), see it on the profile and in its detail, comment, like, reply,
 * delete; then photos, paging, like/unlike counts and the author-only delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the profile's placeholder layout stacks all its views above the pager
public class DiaryTest {
    /**
     * Static, so it keeps rising across every test in the JVM and each login() gets a fresh phone
     * number: the third call formats 3 into "13900000003".
     */
    private static int phones;
    /**
     * Set only by runSocketService; stays null in tests that never open a diary detail, which is
     * why tearDown checks it.
     */
    private ServiceController<GlobalSocketService> socketService;

    @Before
    public void setUp() {
        StandIn.newProcess();
        // Retrofit picks its callback thread by VM name: on Android the main thread, on the JVM the
        // OkHttp thread. These screens enqueue Retrofit calls directly and touch views in the callbacks.
        ApiClient client = ApiClient.getInstance();
        // Replaces the retrofit field of the shared ApiClient singleton, so every service created
        // after this posts its callbacks to the main looper; they then run only when a test idles
        // that looper.
        client.retrofit = client.retrofit.newBuilder()
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r)).build();
    }

    @After
    public void tearDown() {
        // Destroying the service created in runSocketService keeps it from outliving its test.
        if (socketService != null) {
            socketService.destroy();
        }
    }

    /** The socket service the app runs once logged in; DiaryDetailActivity binds to it. */
    private void runSocketService() {
        // create() runs onCreate only; the binder it returns is registered below so a bindService
        // call from the app connects to this same instance.
        socketService = Robolectric.buildService(GlobalSocketService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // Without this mapping the shadow application has no binder to hand to DiaryDetailActivity
        // when it binds GlobalSocketService.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socketService.get().onBind(null));
    }

    /**
     * Creates a brand-new user on each call and makes it the logged-in one; login(User) switches
     * back to an existing user.
     */
    private static State.User login() {
        State s = StandIn.backend().state();
        // The counter is bumped before formatting, so the first login ever gets "13900000001" and
        // no two calls share a number.
        State.User u = s.createUser(String.format("139%08d", ++phones), null);
        // commit() writes synchronously, so a screen opened right after already reads the new
        // token and uid.
        SharedPreUtil.getInstance().getPreferences().edit()
                .putString("token", "bearer " + s.issueToken(u.id)).putLong("pOCXx_uid", u.id).commit();
        return u;
    }

    /**
     * Runs queued main-looper work first, because that is where Retrofit callbacks now land, then
     * polls the condition through StandIn.waitFor.
     */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        idle();
        StandIn.waitFor(cond);
        // If the poll gives up without the condition holding, the test fails here instead of at a
        // later, less telling assertion.
        assertTrue(cond.getAsBoolean());
    }

    /**
     * A substring match over every text under the window, so a short needle such as "1" also
     * matches any longer text that contains it.
     */
    private static boolean shows(Activity a, String text) {
        for (String t : StandIn.texts(a.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The comment is listed under the diary (scrolled to, below the diary's header). */
    private static boolean showsComment(DiaryDetailActivity detail, String comment) {
        // RecyclerView binds only rows it lays out, so the list is scrolled to its last item
        // first; otherwise comments below the diary header would not be in the view tree at all.
        detail.recyclerView.scrollToPosition(detail.recyclerView.getAdapter().getItemCount() - 1);
        idle();
        return shows(detail, comment);
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle that follows
     * runs whatever those steps posted.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Returns and consumes the next started intent, so a second call does not return the same one;
     * null when nothing was started.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void postedDiaryIsListedOpenedCommentedAndLiked() throws Exception {
        State.User author = login();
        // The nanoTime suffix makes the text unique, so shows() cannot be fooled by a diary left
        // from another test.
        String text = "今天背了120个单词 " + System.nanoTime();
        String topic = "考研打卡" + System.nanoTime() % 1000;

        // write: topic first (chosen on its own screen), then the text
        PostLearnDiaryActivity post = open(PostLearnDiaryActivity.class, new Intent());
        post.findViewById(R.id.topic).performClick();
        // The chooser was started for a result; keeping its intent lets receiveResult later
        // deliver the chooser's answer under the same request.
        Intent chooseIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        ChooseDiaryTopicActivity choose = open(ChooseDiaryTopicActivity.class, chooseIntent);
        ((EditText) choose.findViewById(R.id.edit_topic)).setText(topic);
        choose.findViewById(R.id.right_text).performClick();
        // Tapping right_text with a topic typed finishes the chooser with that topic in its result
        // intent.
        waitFor(choose::isFinishing);
        // Hands the chooser's result intent to the post screen as RESULT_OK, the same path a real
        // return from the chooser would take.
        shadowOf(post).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertTrue(shows(post, "#" + topic + "#"));

        ((EditText) post.findViewById(R.id.content_edit)).setText(text);
        post.findViewById(R.id.post).performClick();
        // The post screen closes itself once the server accepts the diary, so isFinishing marks
        // the upload as done.
        waitFor(post::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        // a second user opens the author's profile: the diary is listed there
        State.User reader = login();
        // Started here because the profile leads on to DiaryDetailActivity, which binds to this
        // service.
        runSocketService();
        Intent profile = new Intent().putExtra("userId", author.id);
        PersonalInfoActivityKotlin info = open(PersonalInfoActivityKotlin.class, profile);
        waitFor(() -> shows(info, text));
        assertTrue(shows(info, "#" + topic + "#"));

        // ... opens it, comments and likes
        androidx.recyclerview.widget.RecyclerView list = info.findViewById(R.id.diary_recycler);
        // Row 0 is the diary just posted, the author's only one.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = next(info);
        assertEquals(DiaryDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, detailIntent);
        waitFor(() -> shows(detail, text));
        assertTrue(shows(detail, "#" + topic + "#"));

        String comment = "一起加油 " + reader.id;
        // commentBar is used instead of findViewById because the list header holds a view with the
        // same id.
        commentBar(detail).performClick();
        idle();
        List<DialogFragment> dialogs = StandIn.dialogs(detail);
        // The comment sheet is the newest dialog fragment, so it is taken from the end of the
        // list.
        DiaryListCommentDialog dialog = (DiaryListCommentDialog) dialogs.get(dialogs.size() - 1);
        dialog.commentEdit.setText(comment);
        dialog.sendButton.performClick();
        waitFor(() -> showsComment(detail, comment));
        // The comment counter reads "1" after this single comment.
        assertEquals("1", detail.commentCountText.getText().toString());

        android.view.View bar = detail.headerView.findViewById(R.id.bottom_func);
        bar.findViewById(R.id.zan_img).performClick();
        android.widget.TextView zans = bar.findViewById(R.id.zan_count_text);
        // The like count is asserted straight after the tap, before any server answer, so it
        // checks the count the screen updates on its own; the wait below then checks the server
        // kept the like.
        assertEquals("1", zans.getText().toString());
        waitFor(() -> detailLikes(detailIntent) == 1);

        // the author sees the counts the server kept, and the comment
        login(author);
        // A new detail screen on the same intent loads the diary from the server, so its counts
        // show what was stored, not what the reader's screen changed locally.
        DiaryDetailActivity mine = open(DiaryDetailActivity.class, detailIntent);
        waitFor(() -> showsComment(mine, comment));
        android.view.View mineBar = mine.headerView.findViewById(R.id.bottom_func);
        assertEquals("1", ((android.widget.TextView) mineBar.findViewById(R.id.zan_count_text)).getText().toString());
        assertEquals("1", mine.commentCountText.getText().toString());

        // ... and replies to the comment (its action sheet → 回复)
        String reply = "谢谢 " + author.id;
        replyToTheComment(mine, reply);

        // the reader, still on the diary, pulls its list down: the reload brings the author's reply
        login(reader);
        // The reader's screen has not reloaded since the author replied, so the reply must still
        // be missing; login(reader) first makes the pull-down reload run as the reader.
        assertFalse(showsComment(detail, reply));
        // showsComment left the list at its last row; it is scrolled back to the first row before
        // the pull-down refresh.
        detail.recyclerView.scrollToPosition(0);
        idle();
        StandIn.pullDown(detail.refreshLayout);
        waitFor(() -> showsComment(detail, reply));

        // the comment's reply page lists the reply; the reader answers there
        int commentId = commentIdOf(comment);
        DiaryCommentReplyDetailActivity thread = open(DiaryCommentReplyDetailActivity.class,
                new Intent().putExtra("commentId", commentId));
        waitFor(() -> shows(thread, reply));
        // Before the reader answers the thread holds one reply; after it, "2条回复" checks the
        // counter went from 1 to 2.
        assertTrue(shows(thread, "1条回复"));
        String answer = "不客气 " + reader.id;
        thread.findViewById(R.id.comment).performClick();
        idle();
        send(last(thread, DiaryListCommentDialog.class), answer);
        waitFor(() -> shows(thread, answer));
        assertTrue(shows(thread, "2条回复"));

        // the reader forwards the diary; the forward's row on their profile opens it, with both texts
        String forward = "一起来背 " + reader.id;
        // The forward is posted through the API on the test thread rather than the UI; the JSON is
        // built by string concatenation, so the content must hold no quote or backslash. forwardId
        // comes from the detail intent's diaryId, -1 if it were missing.
        ApiClient.getInstance().create(app.remote.MomentsApi.class).publishForwardMoment(okhttp3.RequestBody.create(
                "{\"content\":\"" + forward + "\",\"forwardId\":" + detailIntent.getIntExtra("diaryId", -1) + "}",
                okhttp3.MediaType.get("application/json; charset=utf-8"))).execute();
        PersonalInfoActivityKotlin forwarder = open(PersonalInfoActivityKotlin.class,
                new Intent().putExtra("userId", reader.id));
        waitFor(() -> shows(forwarder, forward));
        ((RecyclerView) forwarder.findViewById(R.id.diary_recycler)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        DiaryDetailActivity forwarded = open(DiaryDetailActivity.class, next(forwarder));
        waitFor(() -> shows(forwarded, forward) && shows(forwarded, text));
        assertTrue(shows(forwarded, forward) && shows(forwarded, text));

        // on the own profile the author sees who liked it, then deletes it: gone from the feed
        login(author);
        PersonalInfoActivityKotlin own = open(PersonalInfoActivityKotlin.class, profile);
        waitFor(() -> shows(own, text));
        RecyclerView ownList = own.findViewById(R.id.diary_recycler);
        // zan_text on the author's own row starts the screen that lists who liked the diary.
        ownList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zan_text).performClick();
        DiaryZanListActivity likers = open(DiaryZanListActivity.class, next(own));
        waitFor(() -> shows(likers, reader.name));
        // "共1人觉得很赞" reflects the one like left by the reader.
        assertTrue(shows(likers, "共1人觉得很赞"));
        // On the author's own diary more_delete leads to a confirm alert; a reader gets a popup
        // instead, as a later test checks.
        ownList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_delete).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting until the text is gone covers the list reload after the delete; the empty-list
        // message then shows because this was the author's only diary.
        waitFor(() -> !shows(own, text));
        assertTrue(shows(own, "还没有发过日记哦"));
    }

    /** The reply rows under the diary (the first comment's). */
    private static DiaryDetailCommentListAdapter.CommentViewHolder commentRow(DiaryDetailActivity detail) {
        // Scrolls to the end so comment rows are attached, then returns the first
        // CommentViewHolder among the attached children; an AssertionError means none was laid
        // out.
        detail.recyclerView.scrollToPosition(detail.recyclerView.getAdapter().getItemCount() - 1);
        idle();
        for (int i = 0; i < detail.recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder h = detail.recyclerView.getChildViewHolder(detail.recyclerView.getChildAt(i));
            if (h instanceof DiaryDetailCommentListAdapter.CommentViewHolder) {
                return (DiaryDetailCommentListAdapter.CommentViewHolder) h;
            }
        }
        throw new AssertionError("no comment row");
    }

    /**
     * The newest dialog fragment of the activity cast to c; a ClassCastException here means
     * another dialog type is on top, and an empty list throws IndexOutOfBoundsException.
     */
    private static <T extends DialogFragment> T last(androidx.fragment.app.FragmentActivity a, Class<T> c) {
        List<DialogFragment> dialogs = StandIn.dialogs(a);
        return c.cast(dialogs.get(dialogs.size() - 1));
    }

    private static void send(DiaryListCommentDialog dialog, String text) {
        // The text is set before the tap because the sheet sends whatever its edit field holds at
        // that moment.
        dialog.commentEdit.setText(text);
        dialog.sendButton.performClick();
    }

    /**
     * Scans moment_comments, where replies are stored too (the report test looks up a reply's id
     * here); returns the first row whose content matches exactly.
     */
    private static int commentIdOf(String content) {
        for (com.google.gson.JsonObject c : StandIn.backend().state().table("moment_comments").values()) {
            if (c.get("content").getAsString().equals(content)) {
                return c.get("id").getAsInt();
            }
        }
        throw new AssertionError("no comment " + content);
    }

    /** A diary as the stand-in stores a published one. */
    private static int seed(State.User author, String text) {
        State s = StandIn.backend().state();
        // Locked on the state so that drawing the next id and storing the row happen as one step
        // while server threads may touch the same tables.
        synchronized (s) {
            long id = s.nextId("moments");
            com.google.gson.JsonObject d = new com.google.gson.JsonObject();
            d.addProperty("id", id);
            d.addProperty("userId", author.id);
            d.addProperty("content", text);
            // An empty image list and createType 0 make the row look like a plain text diary.
            d.add("imgUrls", new com.google.gson.JsonArray());
            d.addProperty("createType", 0);
            d.addProperty("createTime", "2026-12-01 08:00:00");
            s.table("moments").put(id, d);
            // Narrowed to int because the screens read diaryId from intents as an int.
            return (int) id;
        }
    }

    /** A photo picked in the picker is uploaded with the diary and shown in its detail. */
    @Test
    public void pickedPhotoIsUploadedWithTheDiary() throws Exception {
        State.User author = login();
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted up front so the picker goes on without a permission
        // prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        java.io.File photo = new java.io.File(app.getCacheDir(), "desk.jpg");
        // A real 60x40 JPEG is written so the upload sends an actual image file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        PostLearnDiaryActivity post = open(PostLearnDiaryActivity.class, new Intent());
        RecyclerView grid = post.findViewById(R.id.img_recycler);
        // the picker drops taps within 600 ms of its last one (or of boot, as the emulated clock starts at 0)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Position 0 of the grid is the cell that opens the picker.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.diary_img).performClick();
        idle();
        // what the picker hands back when the photo is chosen
        StandIn.pick(photo);
        // Two rows afterwards: the picked photo plus the grid's other cell.
        assertEquals(2, grid.getAdapter().getItemCount());

        String text = "桌面整理好了 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.content_edit)).setText(text);
        post.findViewById(R.id.post).performClick();
        waitFor(post::isFinishing);

        // The diary is found in the moments table by its unique text; the loop keeps the last
        // match.
        com.google.gson.JsonObject diary = null;
        for (com.google.gson.JsonObject d : StandIn.backend().state().table("moments").values()) {
            if (d.get("content").getAsString().equals(text)) {
                diary = d;
            }
        }
        assertEquals(1, diary.getAsJsonArray("imgUrls").size());
        String path = diary.getAsJsonArray("imgUrls").get(0).getAsString();
        // The message argument shows the stored path if the check fails; uploaded images are kept
        // under moments/<author id>/.
        assertTrue(path, path.startsWith("moments/" + author.id + "/"));
        runSocketService();
        DiaryDetailActivity detail = open(DiaryDetailActivity.class,
                new Intent().putExtra("diaryId", diary.get("id").getAsInt()));
        waitFor(() -> shows(detail, text));
        // The detail's imgUrls must be exactly the one stored path, no more.
        assertEquals(java.util.Collections.singletonList(path), detail.imgUrls);
    }

    /** The profile's diary list pages by 10, newest first; scrolling to its end loads the rest. */
    @Test
    public void profileDiariesPageByTenNewestFirst() throws Exception {
        State.User author = login();
        String tag = "第" + System.nanoTime() % 10000 + "-";
        // Rows are seeded in order, so "12篇" gets the highest id and is the newest.
        for (int i = 1; i <= 12; i++) {
            seed(author, tag + i + "篇");
        }
        login();
        runSocketService();
        PersonalInfoActivityKotlin info = open(PersonalInfoActivityKotlin.class,
                new Intent().putExtra("userId", author.id));
        waitFor(() -> shows(info, tag + "12篇"));
        SwipeRecyclerView list = info.findViewById(R.id.diary_recycler);
        // Page one holds 10 of the 12 diaries, "12篇" down to "3篇"; getOriginAdapter counts diaries
        // only, without the list's own load-more row.
        assertEquals(10, list.getOriginAdapter().getItemCount());

        // Reaching the end triggers the next page, which brings the remaining two and makes 12.
        scrollToEnd(list);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 12);
        // The oldest diary sits in the last row, which must be laid out before shows() can see it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        assertTrue(shows(info, tag + "1篇"));
    }

    /** Paged to its end, then a diary deleted on the own profile: the reloaded list still loads past page 1. */
    @Test
    public void ownProfileLoadsMoreAgainAfterADelete() throws Exception {
        State.User author = login();
        String tag = "删后第" + System.nanoTime() % 10000 + "-";
        for (int i = 1; i <= 12; i++) {
            seed(author, tag + i + "篇");
        }
        runSocketService();
        PersonalInfoActivityKotlin own = open(PersonalInfoActivityKotlin.class,
                new Intent().putExtra("userId", author.id));
        waitFor(() -> shows(own, tag + "12篇"));
        SwipeRecyclerView list = own.findViewById(R.id.diary_recycler);
        scrollToEnd(list);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 12);

        // Back to the top so the newest diary's row is attached and its delete can be tapped.
        list.scrollToPosition(0);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_delete).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The delete reloads the list from page one: 10 rows of the 11 diaries left.
        waitFor(() -> list.getOriginAdapter().getItemCount() == 10);

        scrollToEnd(list);
        // Scrolling to the end again must fetch page two, which now holds the single remaining
        // diary, for 11 rows.
        waitFor(() -> list.getOriginAdapter().getItemCount() == 11);
    }

    /** Like then unlike: the shown and kept counts follow; only the author is offered delete. */
    @Test
    public void likeUnlikeCountsAndOnlyTheAuthorIsOfferedDelete() throws Exception {
        State.User author = login();
        String text = "只给作者删 " + System.nanoTime();
        int id = seed(author, text);
        login();
        runSocketService();
        Intent detailIntent = new Intent().putExtra("diaryId", id);
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, detailIntent);
        waitFor(() -> shows(detail, text));
        android.view.View bar = detail.headerView.findViewById(R.id.bottom_func);
        android.widget.TextView zans = bar.findViewById(R.id.zan_count_text);
        bar.findViewById(R.id.zan_img).performClick();
        // One tap likes: the count reads "1" at once.
        assertEquals("1", zans.getText().toString());
        waitFor(() -> detailLikes(detailIntent) == 1);
        bar.findViewById(R.id.zan_img).performClick();
        // A second tap unlikes; at zero the count shows an empty string, not "0".
        assertEquals("", zans.getText().toString());
        waitFor(() -> detailLikes(detailIntent) == 0);
        // A freshly opened detail reads the count from the server, which must also be empty now.
        DiaryDetailActivity again = open(DiaryDetailActivity.class, detailIntent);
        waitFor(() -> shows(again, text));
        assertEquals("", ((android.widget.TextView) again.headerView.findViewById(R.id.bottom_func)
                .findViewById(R.id.zan_count_text)).getText().toString());

        // on the author's profile the reader's "more" on the diary offers follow, not delete; it stays
        PersonalInfoActivityKotlin info = open(PersonalInfoActivityKotlin.class,
                new Intent().putExtra("userId", author.id));
        waitFor(() -> shows(info, text));
        RecyclerView list = info.findViewById(R.id.diary_recycler);
        // A reader tapping more_delete on someone else's diary gets a popup instead of the delete
        // confirm.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_delete).performClick();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        // The popup offers "关注TA", and since no alert dialog was shown the diary is still in the
        // table, keyed by long.
        assertTrue(StandIn.texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("关注TA"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(StandIn.backend().state().table("moments").containsKey((long) id));
    }

    /** The screen's own comment bar under the list (the list's header has a view with the same id). */
    private static android.view.View commentBar(Activity a) {
        // The first child of android.R.id.content is the layout root; only its direct children are
        // checked, so the same-id view inside the list header is never returned.
        android.view.ViewGroup content = a.findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.comment) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no comment bar");
    }

    /** The stand-in's like count of the diary (counted from its like records). */
    private static int detailLikes(Intent detailIntent) {
        // Likes are counted from like records of type 1 whose targetId is the diary; an intent
        // without diaryId gives -1.
        int id = detailIntent.getIntExtra("diaryId", -1);
        int n = 0;
        for (com.google.gson.JsonObject l : StandIn.backend().state().table("moment_likes").values()) {
            if (l.get("type").getAsInt() == 1 && l.get("targetId").getAsInt() == id) {
                n++;
            }
        }
        return n;
    }

    /**
     * Switches to an existing user; each call issues a new token for it.
     */
    private static void login(State.User u) {
        SharedPreUtil.getInstance().getPreferences().edit()
                .putString("token", "bearer " + StandIn.backend().state().issueToken(u.id))
                .putLong("pOCXx_uid", u.id).commit();
    }

    @Test
    public void emptyDiaryIsRefusedWithTheAppsMessage() {
        login();
        // Table size before the tap, so the check below proves no diary was stored.
        int before = StandIn.backend().state().table("moments").size();
        PostLearnDiaryActivity post = open(PostLearnDiaryActivity.class, new Intent());
        // Posting with neither text nor topic must be refused by the screen itself with a toast,
        // leaving it open.
        post.findViewById(R.id.post).performClick();
        idle();
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(before, StandIn.backend().state().table("moments").size());
    }

    /** A topic made while posting: the chooser lists it under history, its page lists the diary; follow toggles. */
    @Test
    public void topicMadeWhilePostingIsInHistoryListsItsDiaryAndCanBeFollowed() throws Exception {
        State.User author = login();
        String topic = "晨读" + System.nanoTime() % 10000;
        String text = "读完一章 " + System.nanoTime();
        PostLearnDiaryActivity post = open(PostLearnDiaryActivity.class, new Intent());
        post.findViewById(R.id.topic).performClick();
        Intent chooseIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        ChooseDiaryTopicActivity choose = open(ChooseDiaryTopicActivity.class, chooseIntent);
        ((EditText) choose.findViewById(R.id.edit_topic)).setText(topic);
        choose.findViewById(R.id.right_text).performClick();
        waitFor(choose::isFinishing);
        shadowOf(post).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        ((EditText) post.findViewById(R.id.content_edit)).setText(text);
        post.findViewById(R.id.post).performClick();
        waitFor(post::isFinishing);

        // the next post's chooser lists it under 历史话题 (and, with its one diary, under 推荐话题)
        PostLearnDiaryActivity next = open(PostLearnDiaryActivity.class, new Intent());
        next.findViewById(R.id.topic).performClick();
        ChooseDiaryTopicActivity chooser = open(ChooseDiaryTopicActivity.class,
                shadowOf(next).getNextStartedActivityForResult().intent);
        // Waits for the history list to load, then reads all its texts in order.
        waitFor(() -> StandIn.texts(chooser.hot_tag_recycler).contains(topic));
        List<String> tags = StandIn.texts(chooser.hot_tag_recycler);
        // The topic appears twice (under history and under recommended), and indexOf takes the
        // first. Since indexOf gives -1 for a missing text, the check also fails when "推荐话题" is
        // absent, while a missing "历史话题" gives -1 and passes its half. The message shows the whole
        // list on failure.
        assertTrue(tags.toString(), tags.indexOf("历史话题") < tags.indexOf(topic)
                && tags.indexOf(topic) < tags.indexOf("推荐话题"));

        // a reader taps the topic on the author's diary: its page lists the diary; they follow it
        login();
        runSocketService();
        PersonalInfoActivityKotlin info = open(PersonalInfoActivityKotlin.class,
                new Intent().putExtra("userId", author.id));
        waitFor(() -> shows(info, text));
        RecyclerView list = info.findViewById(R.id.diary_recycler);
        // topic_text on the diary row opens the topic's page.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.topic_text).performClick();
        Intent topicIntent = next(info);
        com.sy.westudy.diary.activity.DiaryTopicActivity page =
                open(com.sy.westudy.diary.activity.DiaryTopicActivity.class, topicIntent);
        // The header counts one diary and no followers yet.
        waitFor(() -> shows(page, text) && shows(page, "1 篇日记 · 0 人关注"));
        android.widget.TextView attention = page.findViewById(R.id.attention_text);
        assertEquals("关注", attention.getText().toString());
        page.findViewById(R.id.layout_attention).performClick();
        waitFor(() -> "已关注".equals(attention.getText().toString()));

        // Reopening loads the follower count from the server, now 1, and the button shows "已关注".
        com.sy.westudy.diary.activity.DiaryTopicActivity followed =
                open(com.sy.westudy.diary.activity.DiaryTopicActivity.class, topicIntent);
        waitFor(() -> shows(followed, "1 篇日记 · 1 人关注"));
        android.widget.TextView again = followed.findViewById(R.id.attention_text);
        assertEquals("已关注", again.getText().toString());
        // unfollowing asks first
        followed.findViewById(R.id.layout_attention).performClick();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "关注".equals(again.getText().toString()));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // The unfollow removes the only follow row.
        assertTrue(StandIn.backend().state().table("moment_topic_follows").isEmpty());
    }

    /** Scrolls a list to its last row, which loads the next page when there is one. */
    private static void scrollToEnd(RecyclerView list) {
        // A smooth scroll moves with the clock, so two emulated seconds are run to finish it and
        // let the load-more request start.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** The author comments on their diary; the detail shows the comment. */
    private static DiaryDetailActivity commentOn(Intent detailIntent, String comment) throws InterruptedException {
        DiaryDetailActivity mine = open(DiaryDetailActivity.class, detailIntent);
        // The header exists only after the diary has loaded, and the comment bar is tapped only
        // then.
        waitFor(() -> mine.headerView != null);
        commentBar(mine).performClick();
        idle();
        send(last(mine, DiaryListCommentDialog.class), comment);
        waitFor(() -> showsComment(mine, comment));
        return mine;
    }

    /** Replies to the (first) comment through its action sheet → 回复; the detail shows the reply. */
    private static void replyToTheComment(DiaryDetailActivity detail, String reply) throws InterruptedException {
        // Tapping the comment's text opens its action sheet, whose tv_reply opens the comment
        // sheet addressed to that comment.
        commentRow(detail).expandTextView.performClick();
        idle();
        last(detail, DiaryReplyBottomFuncDialog.class).requireView().findViewById(R.id.tv_reply).performClick();
        idle();
        send(last(detail, DiaryListCommentDialog.class), reply);
        waitFor(() -> showsComment(detail, reply));
    }

    /** Taps the text of the reply shown under a comment (its clickable span). */
    private static void tapReply(android.view.View v, String reply) {
        // Depth-first over the view tree: clicks the first MyClickableSpan whose covered text
        // contains the reply.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) v).getText();
            for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                if (span instanceof com.sy.westudy.widgets.MyClickableSpan
                        && text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(reply)) {
                    span.onClick(v);
                    // The return ends only this view's call; a parent's loop still goes on to its
                    // remaining children.
                    return;
                }
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                tapReply(((android.view.ViewGroup) v).getChildAt(i), reply);
            }
        }
    }

    /** A reader reports a reply under a comment (its action sheet → 举报): the complaint names that reply. */
    @Test
    public void reportingAReplyUnderACommentNamesTheReply() throws Exception {
        State.User author = login();
        int id = seed(author, "有回复的日记 " + System.nanoTime());
        runSocketService();
        Intent detailIntent = new Intent().putExtra("diaryId", id);
        String reply = "再回一句 " + System.nanoTime();
        // The author comments on the seeded diary and then replies to that comment, so there is a
        // reply to report.
        replyToTheComment(commentOn(detailIntent, "先评一句 " + System.nanoTime()), reply);

        // A new user, so the report is filed by someone other than the author.
        login();
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, detailIntent);
        waitFor(() -> showsComment(detail, reply));
        // The reply is reached through its clickable span inside the comment's layout, which opens
        // the reply's own action sheet.
        tapReply(commentRow(detail).commentLayout, reply);
        idle();
        last(detail, DiaryReplyBottomFuncDialog.class).requireView().findViewById(R.id.tv_report).performClick();
        com.sy.westudy.live.ReportActivity report = open(com.sy.westudy.live.ReportActivity.class, next(detail));
        String reason = "回复里有广告 " + System.nanoTime();
        // Chooses the reason option with id guanggao, then types the free text that marks this
        // complaint.
        report.findViewById(R.id.guanggao).performClick();
        ((EditText) report.findViewById(R.id.conten_edit)).setText(reason);
        report.findViewById(R.id.report).performClick();
        // An AtomicReference lets the lambda below hand the found complaint back out.
        java.util.concurrent.atomic.AtomicReference<com.google.gson.JsonObject> filed = new java.util.concurrent.atomic.AtomicReference<>();
        waitFor(() -> {
            for (com.google.gson.JsonObject c : StandIn.backend().state().table("complaints").values()) {
                if (reason.equals(c.get("content").getAsString())) {
                    filed.set(c);
                }
            }
            return filed.get() != null;
        });
        // The complaint's replyId must be the reply's id in moment_comments, compared as strings.
        assertEquals(String.valueOf(commentIdOf(reply)), filed.get().get("replyId").getAsString());
    }

    /** On a diary's detail, a reader is not offered delete on the author's comment. */
    @Test
    public void deleteIsNotOfferedOnAnotherUsersComment() throws Exception {
        State.User author = login();
        int id = seed(author, "别人的评论 " + System.nanoTime());
        runSocketService();
        Intent detailIntent = new Intent().putExtra("diaryId", id);
        String comment = "作者自评 " + System.nanoTime();
        DiaryDetailActivity mine = commentOn(detailIntent, comment);
        // The author sees the delete control on their own comment.
        assertEquals(android.view.View.VISIBLE, commentRow(mine).moreDelete.getVisibility());

        login();
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, detailIntent);
        waitFor(() -> showsComment(detail, comment));
        // Another user sees the same comment without it.
        assertEquals(android.view.View.GONE, commentRow(detail).moreDelete.getVisibility());
    }

    /** From the popup on an author's diary, a reader's friend request goes from the reader to the author. */
    @Test
    public void friendRequestFromADiaryGoesFromTheReaderToTheAuthor() throws Exception {
        State.User author = login();
        String text = "加个道友 " + System.nanoTime();
        seed(author, text);
        State.User reader = login();
        runSocketService();
        PersonalInfoActivityKotlin info = open(PersonalInfoActivityKotlin.class,
                new Intent().putExtra("userId", author.id));
        waitFor(() -> shows(info, text));
        RecyclerView list = info.findViewById(R.id.diary_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_delete).performClick();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        // layout_apply_friend in the popup sends the friend request.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_apply_friend).performClick();
        BooleanSupplier requested = () -> {
            for (com.google.gson.JsonObject r : StandIn.backend().state().table("friendRecords").values()) {
                // The direction matters: userId must be the reader who asked and friendsUserId the
                // author of the diary.
                if (r.get("userId").getAsLong() == reader.id && r.get("friendsUserId").getAsLong() == author.id) {
                    return true;
                }
            }
            return false;
        };
        waitFor(requested);
        StandIn.repliesIn();
    }

    /** A draft kept on leaving and then published is not restored on the next post screen. */
    @Test
    public void publishedDraftIsNotRestoredOnTheNextPost() throws Exception {
        login();
        String text = "草稿里的话 " + System.nanoTime();
        PostLearnDiaryActivity first = open(PostLearnDiaryActivity.class, new Intent());
        ((EditText) first.findViewById(R.id.content_edit)).setText(text);
        // Leaving with text asks first; confirm keeps the text as a draft and closes the screen.
        first.findViewById(R.id.back).performClick();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(first.isFinishing());

        PostLearnDiaryActivity second = open(PostLearnDiaryActivity.class, new Intent());
        // The next post screen opens with the kept draft.
        assertEquals(text, ((EditText) second.findViewById(R.id.content_edit)).getText().toString());
        second.findViewById(R.id.post).performClick();
        waitFor(second::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        PostLearnDiaryActivity third = open(PostLearnDiaryActivity.class, new Intent());
        // Once the draft was published, a later screen opens empty.
        assertEquals("", ((EditText) third.findViewById(R.id.content_edit)).getText().toString());
    }

    /** On the post screen a study share opens with its picture; deleting the picture takes it off the grid. */
    @Test
    public void deletingTheSharedPictureTakesItOffThePost() throws Exception {
        login();
        java.io.File pic = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Opened the way a study share opens it: with a picture path and a prefilled text.
        com.sy.westudy.diary.activity.PostDiaryActivity post = open(com.sy.westudy.diary.activity.PostDiaryActivity.class,
                new Intent().putExtra("isFromLearn", true).putExtra("picPath", pic.getAbsolutePath())
                        .putExtra("diaryContent", "今天学习了3小时"));
        RecyclerView grid = post.findViewById(R.id.img_recycler);
        // Two cells: the shared picture and one other.
        assertEquals(2, grid.getAdapter().getItemCount());
        // delete_img on cell 0 removes the picture, leaving the single other cell.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_img).performClick();
        idle();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Posts a comment (type 1, on the diary) or a reply (2 or 3, to the comment or reply) as the logged-in user. */
    private static int comment(int type, int to, String text) throws java.io.IOException {
        // Synchronous on the test thread; returns the new row's id read from the response data.
        // The JSON is concatenated, so text must hold no quote or backslash.
        return ApiClient.getInstance().create(app.remote.MomentsApi.class).addComment(okhttp3.RequestBody.create(
                "{\"replyContent\":\"" + text + "\",\"replyedId\":" + to + ",\"type\":" + type + "}",
                okhttp3.MediaType.get("application/json; charset=utf-8"))).execute().body().getData().getId();
    }

    /** On a comment's reply page, the name in "回复 name：" opens that replied-to user, not the replier. */
    @Test
    public void repliedToNameOnTheReplyPageOpensThatUser() throws Exception {
        State.User author = login();
        // The author's top-level comment on a new diary.
        int top = comment(1, seed(author, "回复页 " + System.nanoTime()), "先评一句");
        State.User replied = login();
        // A second user answers that comment (type 2); this is the user the final name should
        // open.
        int reply = comment(2, top, "回一句");
        login();
        // A third user answers the reply (type 3), which makes the row read "回复 <second user>：".
        comment(3, reply, "再回一句");
        runSocketService();
        DiaryCommentReplyDetailActivity thread = open(DiaryCommentReplyDetailActivity.class,
                new Intent().putExtra("commentId", top));
        waitFor(() -> shows(thread, "再回一句"));
        android.widget.TextView row = null;
        // Keeps the last touchable TextView whose text contains the third user's reply.
        for (android.view.View v : thread.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains("再回一句")) {
                row = (android.widget.TextView) v;
            }
        }
        android.text.Spanned text = (android.text.Spanned) row.getText();
        // The first clickable span on that row is taken as the replied-to name.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(row);
        // The started screen's userId must be the replied-to user, not the third user who wrote
        // the row.
        assertEquals(replied.id, next(thread).getLongExtra("userId", -1));
    }

    /** A first reply to a comment listed without a reply page stays under it when the row is bound again. */
    @Test
    public void firstReplyToACommentWithoutARepliesPageStaysOnRebind() throws Exception {
        State.User author = login();
        runSocketService();
        DiaryDetailActivity mine = commentOn(new Intent().putExtra("diaryId", seed(author, "无回复页 " + System.nanoTime())), "先评一句");
        // as a server lists a comment that has no replies: without a reply page
        mine.replyRows.get(0).setInnerDiaryReplyListPage(null);
        String reply = "第一条回复 " + System.nanoTime();
        replyToTheComment(mine, reply);
        // Forces every row to bind again; the reply just sent must survive that rebind.
        mine.recyclerView.getAdapter().notifyDataSetChanged();
        assertTrue(showsComment(mine, reply));
    }

    /** The comment sheet open when the screen turns has lost its sender: it is closed, not left to crash on send. */
    @Test
    public void commentSheetOpenWhenTheScreenTurnsIsClosedNotCrashedOnSend() throws Exception {
        State.User author = login();
        runSocketService();
        // Built through a controller so the test can recreate the activity later.
        org.robolectric.android.controller.ActivityController<DiaryDetailActivity> screen = Robolectric.buildActivity(
                DiaryDetailActivity.class, new Intent().putExtra("diaryId", seed(author, "转屏 " + System.nanoTime()))).setup();
        waitFor(() -> screen.get().headerView != null);
        commentBar(screen.get()).performClick();
        idle();
        last(screen.get(), DiaryListCommentDialog.class).commentEdit.setText("转屏前写的");
        // recreate() destroys and rebuilds the activity; the fragment manager brings the open
        // sheet back without the sender it had.
        screen.recreate();
        idle();
        // Sends from every sheet the rebuilt screen has; none of the sends may throw.
        for (DialogFragment sheet : StandIn.dialogs(screen.get())) {
            send((DiaryListCommentDialog) sheet, "转屏后发送");
        }
        // An empty list shows each restored sheet closed itself instead of sending.
        assertTrue(StandIn.dialogs(screen.get()).isEmpty());
    }

    /** Taps the first row's report, and gives the report screen's intent the page started for its result. */
    private static Intent tapReport(Activity page, RecyclerView list) {
        // layout_report starts the report screen for a result; its intent is returned so the test
        // can answer under the same request.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_report).performClick();
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    /** On a topic's page, a report screen left without reporting keeps the diary; a report takes it off. */
    @Test
    public void topicPageDropsADiaryOnlyWhenItIsReported() throws Exception {
        State.User author = login();
        State s = StandIn.backend().state();
        // A topic row owned by the author is stored under the lock, like seed() does for diaries.
        com.google.gson.JsonObject topic = new com.google.gson.JsonObject();
        long topicId;
        synchronized (s) {
            topicId = s.nextId("moment_topics");
            topic.addProperty("id", topicId);
            topic.addProperty("topic", "举报话题" + topicId);
            topic.addProperty("userId", author.id);
            s.table("moment_topics").put(topicId, topic);
        }
        String text = "话题下的日记 " + System.nanoTime();
        // Links the seeded diary to that topic by adding topicId to its stored row.
        s.table("moments").get((long) seed(author, text)).addProperty("topicId", topicId);
        login();
        runSocketService();
        com.sy.westudy.diary.activity.DiaryTopicActivity page = open(com.sy.westudy.diary.activity.DiaryTopicActivity.class,
                new Intent().putExtra("topicId", (int) topicId));
        waitFor(() -> shows(page, text));
        RecyclerView list = page.findViewById(R.id.topic_recycler);
        Intent ask = tapReport(page, list);
        // A cancelled report screen must leave the diary listed.
        shadowOf(page).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shows(page, text));

        ask = tapReport(page, list);
        com.sy.westudy.live.ReportActivity report = open(com.sy.westudy.live.ReportActivity.class, ask);
        report.findViewById(R.id.guanggao).performClick();
        ((EditText) report.findViewById(R.id.conten_edit)).setText("广告");
        report.findViewById(R.id.report).performClick();
        waitFor(report::isFinishing);
        // The report screen's own result code is passed back, so the page sees exactly what a
        // finished report returns.
        shadowOf(page).receiveResult(ask, shadowOf(report).getResultCode(), null);
        idle();
        // After a real report the diary is gone from the topic page.
        assertFalse(shows(page, text));
    }

    /** On a person's page, a report screen left without reporting keeps the first diary. */
    @Test
    public void profileKeepsTheFirstDiaryWhenAReportIsLeft() throws Exception {
        State.User author = login();
        String text = "没举报的日记 " + System.nanoTime();
        seed(author, text);
        login();
        runSocketService();
        PersonalInfoActivityKotlin info = open(PersonalInfoActivityKotlin.class,
                new Intent().putExtra("userId", author.id));
        waitFor(() -> shows(info, text));
        RecyclerView list = info.findViewById(R.id.diary_recycler);
        Intent ask = tapReport(info, list);
        // Cancelling must keep the first diary; the row at position 0 is the one at risk.
        shadowOf(info).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shows(info, text));
    }

    /** A comment whose answer comes after the app went to the background closes its sheet, not the app. */
    @Test
    public void commentAnsweredAfterTheAppWentToTheBackgroundClosesItsSheet() throws Exception {
        State.User author = login();
        String text = "切后台 " + System.nanoTime();
        seed(author, text);
        login();
        runSocketService();
        org.robolectric.android.controller.ActivityController<PersonalInfoActivityKotlin> screen = Robolectric.buildActivity(
                PersonalInfoActivityKotlin.class, new Intent().putExtra("userId", author.id)).setup();
        waitFor(() -> shows(screen.get(), text));
        RecyclerView list = screen.get().findViewById(R.id.diary_recycler);
        // comment_img on the row opens the comment sheet directly from the profile list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_img).performClick();
        idle();
        DiaryListCommentDialog sheet = last(screen.get(), DiaryListCommentDialog.class);
        // Pause then stop, as when the app goes to the background, before the answer to the
        // comment arrives.
        screen.pause().stop();
        send(sheet, "后台里送达");
        // The answer arrives while stopped; the sheet must be removed rather than the app failing.
        waitFor(() -> !sheet.isAdded());
        // Back in the foreground the new comment shows on the row.
        screen.start().resume();
        idle();
        assertTrue(shows(screen.get(), "后台里送达"));
    }

    /** Paging a diary's comments after the diary was deleted stops the load-more with its failure text. */
    @Test
    public void commentsLoadMoreOfADeletedDiaryEndsInTheFailureText() throws Exception {
        State.User author = login();
        int id = seed(author, "将被删除 " + System.nanoTime());
        // Eleven comments: the first page takes 10, so one is left for load-more.
        for (int i = 0; i < 11; i++) {
            comment(1, id, "第" + i + "条评论");
        }
        runSocketService();
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, new Intent().putExtra("diaryId", id));
        // replyRows holds the first page of comments once the detail has loaded.
        waitFor(() -> detail.replyRows.size() == 10);
        // The diary is removed behind the screen's back, so the next page request fails.
        StandIn.backend().state().table("moments").remove((long) id);
        scrollToEnd(detail.recyclerView);
        // The load-more row then shows the failure text "请求失败".
        waitFor(() -> shows(detail, "请求失败"));
    }

    /** A live (status 3) diary bound on a holder that showed a timing (status 2) diary drops 计时中. */
    @Test
    public void liveDiaryOnAHolderThatShowedATimingDiaryDropsItsLabel() {
        login();
        // The adapter is built without any list; context, expandStates and diaries are set by hand
        // as binding needs them.
        com.sy.westudy.diary.adapter.LearnDiaryAdapter adapter = new com.sy.westudy.diary.adapter.LearnDiaryAdapter();
        adapter.context = open(PostLearnDiaryActivity.class, new Intent());
        adapter.expandStates = new android.util.SparseBooleanArray();
        // A JSON prefix ending in "status": so the two rows differ only by the status appended
        // below.
        String row = "{\"id\":1,\"content\":\"在学\",\"createTime\":\"2026-12-01 08:00:00\",\"status\":";
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Row 0 has status 2 (timing), row 1 status 3 (live).
        adapter.diaries = java.util.Arrays.asList(gson.fromJson(row + "2}", com.sy.westudy.diary.bean.DiaryBean.class),
                gson.fromJson(row + "3}", com.sy.westudy.diary.bean.DiaryBean.class));
        com.sy.westudy.diary.adapter.LearnDiaryAdapter.DiaryViewHolder holder =
                adapter.onCreateViewHolder(new android.widget.FrameLayout(adapter.context), 0);
        // The timing diary labels the holder "计时中".
        adapter.onBindViewHolder(holder, 0);
        assertEquals("计时中", holder.liveStateText.getText().toString());
        // Binding the live diary on the same holder must replace that label, as a recycled holder
        // would need.
        adapter.onBindViewHolder(holder, 1);
        assertFalse("计时中".equals(holder.liveStateText.getText().toString()));
    }
}
