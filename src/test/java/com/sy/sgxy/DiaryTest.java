package com.sy.sgxy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.util.ApiClient;
import backend.standin.State;

import com.sy.westudy.diary.activity.ChooseDiaryTopicActivity;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: post a diary (text + topic), see it on the profile and in its detail, comment on it and like it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the profile's placeholder layout stacks all its views above the pager
public class DiaryTest {
    private static int phones;
    private ServiceController<GlobalSocketService> socketService;

    @Before
    public void setUp() {
        StandIn.newProcess();
        // Retrofit picks its callback thread by VM name: on Android the main thread, on the JVM the
        // OkHttp thread. These screens enqueue Retrofit calls directly and touch views in the callbacks.
        ApiClient client = ApiClient.getInstance();
        client.retrofit = client.retrofit.newBuilder()
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r)).build();
    }

    @After
    public void tearDown() {
        if (socketService != null) {
            socketService.destroy();
        }
    }

    /** The socket service the app runs once logged in; DiaryDetailActivity binds to it. */
    private void runSocketService() {
        socketService = Robolectric.buildService(GlobalSocketService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socketService.get().onBind(null));
    }

    private static State.User login() {
        State s = StandIn.backend().state();
        State.User u = s.createUser(String.format("139%08d", ++phones), null);
        SharedPreUtil.getInstance().getPreferences().edit()
                .putString("token", "bearer " + s.issueToken(u.id)).putLong("pOCXx_uid", u.id).commit();
        return u;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        idle();
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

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
        detail.recyclerView.scrollToPosition(detail.recyclerView.getAdapter().getItemCount() - 1);
        idle();
        return shows(detail, comment);
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void postedDiaryIsListedOpenedCommentedAndLiked() throws Exception {
        State.User author = login();
        String text = "今天背了120个单词 " + System.nanoTime();
        String topic = "考研打卡" + System.nanoTime() % 1000;

        // write: topic first (chosen on its own screen), then the text
        PostLearnDiaryActivity post = open(PostLearnDiaryActivity.class, new Intent());
        post.findViewById(R.id.topic).performClick();
        Intent chooseIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        ChooseDiaryTopicActivity choose = open(ChooseDiaryTopicActivity.class, chooseIntent);
        ((EditText) choose.findViewById(R.id.edit_topic)).setText(topic);
        choose.findViewById(R.id.right_text).performClick();
        waitFor(choose::isFinishing);
        shadowOf(post).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertTrue(shows(post, "#" + topic + "#"));

        ((EditText) post.findViewById(R.id.content_edit)).setText(text);
        post.findViewById(R.id.post).performClick();
        waitFor(post::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        // a second user opens the author's profile: the diary is listed there
        State.User reader = login();
        runSocketService();
        Intent profile = new Intent().putExtra("userId", author.id);
        PersonalInfoActivityKotlin info = open(PersonalInfoActivityKotlin.class, profile);
        waitFor(() -> shows(info, text));
        assertTrue(shows(info, "#" + topic + "#"));

        // ... opens it, comments and likes
        androidx.recyclerview.widget.RecyclerView list = info.findViewById(R.id.diary_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = next(info);
        assertEquals(DiaryDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, detailIntent);
        waitFor(() -> shows(detail, text));
        assertTrue(shows(detail, "#" + topic + "#"));

        String comment = "一起加油 " + reader.id;
        commentBar(detail).performClick();
        idle();
        List<DialogFragment> dialogs = StandIn.dialogs(detail);
        DiaryListCommentDialog dialog = (DiaryListCommentDialog) dialogs.get(dialogs.size() - 1);
        dialog.commentEdit.setText(comment);
        dialog.sendButton.performClick();
        waitFor(() -> showsComment(detail, comment));
        assertEquals("1", detail.commentCountText.getText().toString());

        android.view.View bar = detail.headerView.findViewById(R.id.bottom_func);
        bar.findViewById(R.id.zan_img).performClick();
        android.widget.TextView zans = bar.findViewById(R.id.zan_count_text);
        assertEquals("1", zans.getText().toString());
        waitFor(() -> detailLikes(detailIntent) == 1);

        // the author sees the counts the server kept, and the comment
        login(author);
        DiaryDetailActivity mine = open(DiaryDetailActivity.class, detailIntent);
        waitFor(() -> showsComment(mine, comment));
        android.view.View mineBar = mine.headerView.findViewById(R.id.bottom_func);
        assertEquals("1", ((android.widget.TextView) mineBar.findViewById(R.id.zan_count_text)).getText().toString());
        assertEquals("1", mine.commentCountText.getText().toString());
    }

    /** The screen's own comment bar under the list (the list's header has a view with the same id). */
    private static android.view.View commentBar(Activity a) {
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
        int id = detailIntent.getIntExtra("diaryId", -1);
        int n = 0;
        for (com.google.gson.JsonObject l : StandIn.backend().state().table("moment_likes").values()) {
            if (l.get("type").getAsInt() == 1 && l.get("targetId").getAsInt() == id) {
                n++;
            }
        }
        return n;
    }

    private static void login(State.User u) {
        SharedPreUtil.getInstance().getPreferences().edit()
                .putString("token", "bearer " + StandIn.backend().state().issueToken(u.id))
                .putLong("pOCXx_uid", u.id).commit();
    }

    @Test
    public void emptyDiaryIsRefusedWithTheAppsMessage() {
        login();
        int before = StandIn.backend().state().table("moments").size();
        PostLearnDiaryActivity post = open(PostLearnDiaryActivity.class, new Intent());
        post.findViewById(R.id.post).performClick();
        idle();
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(before, StandIn.backend().state().table("moments").size());
    }
}
