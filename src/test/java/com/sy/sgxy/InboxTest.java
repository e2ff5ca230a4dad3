/*
 * Drives the message inbox end to end in Robolectric. Each test first puts data into the backend
 * State, either as HTTP calls made from another user's side or as rows and socket frames written
 * directly. It then starts the socket service and MainActivity, opens the message tab, and checks
 * three things: the badge counts, the activity a tap starts, and the rows that activity's list
 * shows. setUp gives every test a fresh process and keeps that process's State in a field that
 * logIn and the tests share. tab and shown read rows by switching pager pages, finding the first
 * RecyclerView and forcing a layout so it binds its rows.
 */
package com.sy.sgxy;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.standin.State;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sy.westudy.MainActivity;
import com.sy.westudy.fragments.MessageFragmentKotlin;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.message.activity.LearningDynamicsKotlinActivity;
import com.sy.westudy.message.activity.SystemMessageActivity;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** The notification inbox, filled by what other users did through the other routes. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * Read again in every setUp, after StandIn.newProcess, so it always refers to the backend of
     * the process the current test runs in.
     */
    private State state;

    @Before
    public void setUp() {
        // Runs before the state is read, so the field below belongs to this test's process and not
        // to an earlier one.
        StandIn.newProcess();
        state = StandIn.backend().state();
    }

    /** What a user's phone sends to the backend (B acts on A's diary from B's phone). */
    private static JsonObject call(String token, String method, String path, String json) throws Exception {
        // The path is appended directly to the backend url, so callers pass it without a leading
        // slash. The token is sent as "bearer <token>", the way a phone would send it.
        Request.Builder b = new Request.Builder().url(StandIn.backend().url() + path)
                .header("authorization", "bearer " + token);
        // With a null json no body or method is set, so the builder keeps its default GET and the
        // method argument is ignored. Every GET call below passes null for this reason.
        if (json != null) {
            b.method(method, RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
        }
        // try-with-resources closes the response once the body string has been read.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // Every call must answer code 0. The whole reply is the assertion message, so a
            // rejected call fails here with the server's answer shown.
            assertEquals(o.toString(), 0, o.get("code").getAsInt());
            return o;
        }
    }

    /**
     * Makes a user whose phone is "137" followed by an eight-digit number from the "j15phones"
     * counter, so every call gives a distinct phone; a counter value of 5 gives "13710000005". Age
     * 20 makes the profile count as completed, and the user is then marked as logged in through
     * StandIn.
     */
    private State.User logIn() {
        State.User u = state.createUser("137" + (10_000_000 + state.nextId("j15phones")), null);
        u.age = 20;
        return StandIn.loggedIn(u);
    }

    /**
     * Depth-first search in child order. A view that is itself a RecyclerView wins over its
     * children, and null comes back when the tree holds none.
     */
    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static List<String> shown(View root) {
        RecyclerView list = firstList(root);
        // Measure specs of 0 are UNSPECIFIED, so the list measures without a size limit.
        list.measure(0, 0);
        // A 10000-pixel-tall frame gives room for every row of these short lists to bind before
        // the texts are read.
        list.layout(0, 0, 1080, 10000);
        return StandIn.texts(list);
    }

    /**
     * Switches the pager to the page and idles so its fragment is created and loaded. It assumes
     * inbox.fragments is indexed the same way as the pager.
     */
    private static List<String> tab(InteractionMessageActivity inbox, int position) {
        inbox.viewPager.setCurrentItem(position);
        idle();
        Fragment f = inbox.fragments.get(position);
        // A page whose view does not exist yet yields an empty list, so the test's waitFor retries
        // instead of failing on a null view.
        return f.getView() == null ? List.of() : shown(f.getView());
    }

    @Test
    public void commentLikeForwardAndFollowOfAnotherUserShowInTheInboxTabs() throws Exception {
        State.User a = logIn();
        String aToken = state.issueToken(a.id);
        State.User b = state.createUser("137" + (10_000_000 + state.nextId("j15phones")), null);
        String bToken = state.issueToken(b.id);
        // The diary's id is read from data.id of the publish reply, and all later comments, likes
        // and forwards target it.
        long diary = call(aToken, "POST", "westudy-moments/moments/publish", "{\"content\":\"今天背了50个单词\"}")
                .getAsJsonObject("data").get("id").getAsLong();
        // A's own comment on the diary is nothing to be told about
        call(aToken, "POST", "westudy-moments/comments/add",
                "{\"replyContent\":\"自己补充一句\",\"type\":1,\"replyedId\":" + diary + "}");
        // B's comment, like and forward below are the three interactions expected to reach A; A's
        // comment above is expected to produce nothing.
        call(bToken, "POST", "westudy-moments/comments/add",
                "{\"replyContent\":\"坚持就是胜利\",\"type\":1,\"replyedId\":" + diary + "}");
        call(bToken, "POST", "westudy-moments/comments/like", "{\"targetId\":" + diary + ",\"type\":1}");
        call(bToken, "POST", "westudy-moments/user/forward/moments/publish",
                "{\"content\":\"一起来背\",\"forwardId\":" + diary + "}");
        // These two GET calls send their arguments as query parameters and have no body. The
        // follow and the friend request come from B and both target A.
        call(bToken, "GET", "westudy-friend/user/followUser?followUserId=" + a.id, null);
        call(bToken, "GET", "westudy-friend/user/applyBindFriends?friendsUserId=" + a.id + "&applyContent=hi", null);

        // The service is bound before MainActivity is built. The frames queued for A reach the app
        // only once onStartCommand runs below.
        com.sy.westudy.live.service.GlobalSocketService socket = StandIn.bindSocketService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            socket.onStartCommand(new Intent(), 0, 1);
            idle();
            ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(2).performClick();
            idle();
            MessageFragmentKotlin messages = null;
            // Keeps the last MessageFragmentKotlin in main.fragments. It stays null, and the
            // assertion below fails, if the tab click created none.
            for (Fragment f : main.fragments) {
                if (f instanceof MessageFragmentKotlin) {
                    messages = (MessageFragmentKotlin) f;
                }
            }
            assertNotNull(messages);
            // the socket told A: the 互动 badge lights for the comment, like and forward, 新道友 for the request
            android.widget.TextView likes = messages.requireBinding().likeCommentCountView;
            android.widget.TextView friends = messages.requireBinding().addFriendCountView;
            // Socket delivery is asynchronous, so the test waits for both badges. The two
            // assertions then make a timeout fail the test with the actual texts shown.
            StandIn.waitFor(() -> "3".equals(likes.getText().toString()) && "1".equals(friends.getText().toString()));
            assertEquals("3", likes.getText().toString());
            assertEquals("1", friends.getText().toString());
            // Empties the started-activity queue, so the next read returns only the intent started
            // by this click.
            shadowOf(main).clearNextStartedActivities();
            messages.requireBinding().likeComment.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(InteractionMessageActivity.class.getName(), next.getComponent().getClassName());

            // Built from the captured intent, so the inbox gets whatever extras the message page
            // put in it.
            InteractionMessageActivity inbox = Robolectric.buildActivity(InteractionMessageActivity.class, next)
                    .setup().get();
            idle();
            // One row per pager page, in page order. Page 0 holds the comment with the diary text
            // and page 1 the forward; page 2 expects B's name with the diary text, and page 3 only
            // B's name. The first string of every row is B's name, which the wait below relies on.
            String[][] expected = {
                    {b.name, "评论了你的学习圈", "坚持就是胜利", "今天背了50个单词"},
                    {b.name, "转发了你的学习动态", "[应用内转发]", "今天背了50个单词"},
                    {b.name, "今天背了50个单词"},
                    {b.name},
            };
            // For each page, the test waits until B's name shows, then reads the page once more
            // and requires every expected string. p copies i because the lambda needs an
            // effectively final value.
            for (int i = 0; i < expected.length; i++) {
                int p = i;
                StandIn.waitFor(() -> tab(inbox, p).contains(expected[p][0]));
                List<String> texts = tab(inbox, p);
                for (String t : expected[p]) {
                    assertTrue("tab " + p + ": " + texts, texts.contains(t));
                }
                // A's name must appear on no page, since A's own comment is not an interaction to
                // be told about.
                assertFalse(texts.toString(), texts.contains(a.name));
            }
            // Also checks that the text of A's own comment is absent from the comments page.
            assertFalse(tab(inbox, 0).contains("自己补充一句"));
        } finally {
            // Runs even when an assertion fails, so neither the EventBus registration of main nor
            // the service outlives this test.
            EventBus.getDefault().unregister(main);
            socket.onDestroy();
        }
    }

    @Test
    public void systemMessagesListWhatIsSentToTheUserOrToEveryone() throws Exception {
        State.User a = logIn();
        State.User c = state.createUser("137" + (10_000_000 + state.nextId("j15phones")), null);
        // Every message gets the same createDateTime, so they differ only by the id nextId hands
        // out in array order.
        long now = System.currentTimeMillis();
        // an older notice, then ten more than the first page (10) holds
        String[][] sent = {{String.valueOf(a.id), "上月的学习报告已生成"}, {"0", "每日打卡提醒"}, {"0", "每日打卡提醒"},
                {"0", "每日打卡提醒"}, {"0", "每日打卡提醒"}, {"0", "每日打卡提醒"}, {"0", "每日打卡提醒"},
                {"0", "每日打卡提醒"}, {"0", "每日打卡提醒"}, {"0", "每日打卡提醒"},
                {"0", "自习室将于周日凌晨维护"}, {String.valueOf(a.id), "你的实名认证已通过"},
                {String.valueOf(c.id), "你的举报已处理"}};
        // Of the 13 rows, 12 reach A: two addressed to A's id and ten to userId 0. The row for c's
        // id must never show. That gives 10 on the first page and 2 more after the pull.
        for (String[] m : sent) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", Long.parseLong(m[0]));
            o.addProperty("content", m[1]);
            o.addProperty("createDateTime", now);
            // Written straight into the "system_messages" table, with no HTTP call.
            state.table("system_messages").put(state.nextId("system_messages"), o);
        }
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The first page is complete when the adapter holds exactly 10 rows.
        StandIn.waitFor(() -> screen.adapter.getItemCount() == 10);
        List<String> texts = StandIn.texts(root);
        // No text on screen may mention SmartRefreshLayout. The next line requires the list to sit
        // directly inside refreshLayout, which the pull below acts on.
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("SmartRefreshLayout")));
        assertEquals(screen.refreshLayout, screen.recyclerView.getParent());

        // the older page comes with a pull at the list's start
        screen.recyclerView.scrollToPosition(0);
        // Gives the scroll 100 ms to settle; the count still being 10 shows that scrolling alone
        // loads nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, screen.adapter.getItemCount());
        StandIn.pullDown(screen.refreshLayout);
        // 12 = the first page of 10 plus A's 2 remaining messages.
        StandIn.waitFor(() -> screen.adapter.getItemCount() == 12);
        texts = shown(root);
        assertTrue(texts.toString(), texts.contains("上月的学习报告已生成"));
        assertTrue(texts.toString(), texts.contains("自习室将于周日凌晨维护"));
        assertTrue(texts.toString(), texts.contains("你的实名认证已通过"));
        // c's message is addressed to another user and is not among the 12.
        assertFalse(texts.toString(), texts.contains("你的举报已处理"));
    }

    /** A study dynamic (type 700) the server pushes over the socket is listed under 学习动态. */
    @Test
    public void aStudyDynamicPushedOverTheSocketIsListedUnderStudyDynamics() throws Exception {
        State.User a = logIn();
        State.User b = state.createUser("137" + (10_000_000 + state.nextId("j15phones")), null);
        // Appending B's id makes the text unique, so finding it proves this exact frame was
        // listed.
        String text = "完成了今日3小时专注 " + b.id;
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "700");
        frame.addProperty("fromUserId", String.valueOf(b.id));
        frame.addProperty("toId", String.valueOf(a.id));
        frame.addProperty("message", text);
        // Pushed before the service even starts, so the test relies on the frame reaching A once
        // the socket connects below.
        state.push(a.id, frame);

        com.sy.westudy.live.service.GlobalSocketService socket = StandIn.bindSocketService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            // what the system does for the app's startService: the service connects its socket
            socket.onStartCommand(new Intent(), 0, 1);
            idle();
            ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(2).performClick();
            idle();
            MessageFragmentKotlin messages = null;
            for (Fragment f : main.fragments) {
                if (f instanceof MessageFragmentKotlin) {
                    messages = (MessageFragmentKotlin) f;
                }
            }
            android.widget.TextView count = messages.requireBinding().learningDynamicsDynamicsView;
            // The learning-dynamics badge must reach "1" for the single frame pushed above.
            StandIn.waitFor(() -> "1".equals(count.getText().toString()));
            assertEquals("1", count.getText().toString());
            shadowOf(main).clearNextStartedActivities();
            // The queue was just cleared, so the next started intent is the one from this tap.
            messages.requireBinding().learningDynamics.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LearningDynamicsKotlinActivity.class.getName(), next.getComponent().getClassName());

            LearningDynamicsKotlinActivity dynamics = Robolectric.buildActivity(LearningDynamicsKotlinActivity.class,
                    next).setup().get();
            View root = dynamics.getWindow().getDecorView();
            // The list loads asynchronously, so the test waits until B's name is among its bound
            // rows.
            StandIn.waitFor(() -> shown(root).contains(b.name));
            List<String> texts = shown(root);
            assertTrue(texts.toString(), texts.contains(b.name) && texts.contains(text));
            // the row opens the sender's profile
            firstList(root).findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent profile = shadowOf(dynamics).getNextStartedActivity();
            assertEquals(PersonalInfoActivityKotlin.class.getName(), profile.getComponent().getClassName());
            // A default of -1 makes a missing userId extra fail the comparison with B's id.
            assertEquals(b.id, profile.getLongExtra("userId", -1));
        } finally {
            EventBus.getDefault().unregister(main);
            socket.onDestroy();
        }
    }
}
