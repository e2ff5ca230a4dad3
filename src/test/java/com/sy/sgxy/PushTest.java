package com.sy.sgxy;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import backend.standin.State;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.util.ApiClient;

import com.sy.sgxy.wxapi.WXEntryActivity;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.jpush.DeeplinkWeStudyActivity;
import com.sy.westudy.jpush.PushMessageService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.message.activity.ChatActivityKt;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** Opened pushes and room links reach their screens through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private State state;
    /**
     * Every MainActivity a test builds, kept so tearDown can unregister each one from EventBus.
     */
    private final List<MainActivity> mains = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
        // as in DiaryTest: the diary screen enqueues Retrofit calls and touches views in the callbacks
        ApiClient client = ApiClient.getInstance();
        // Callbacks are posted to the main looper, so they run when Robolectric idles it and can
        // touch views.
        client.retrofit = client.retrofit.newBuilder()
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r)).build();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared across the process, so activities left registered would
        // receive events in later tests.
        for (MainActivity m : mains) {
            EventBus.getDefault().unregister(m);
        }
    }

    private State.User logIn(String phone) {
        State.User u = state.createUser(phone, null);
        u.age = 20;
        return StandIn.loggedIn(u);
    }

    /** The user taps a JPush notification: the SDK starts the app's message service with it. */
    private static Intent tapNotification(JsonObject extras, String title, String content) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage n = new NotificationMessage();
        n.notificationTitle = title;
        n.notificationContent = content;
        n.notificationExtras = extras.toString();
        Intent deliver = new Intent(app, PushMessageService.class)
                .putExtra(JPushMessageService.EXTRA_EVENT, JPushMessageService.EVENT_OPENED)
                .putExtra(JPushMessageService.EXTRA_MESSAGE, n);
        // startCommand delivers the opened event with flags 0 and start id 1, which is how the SDK
        // hands a tapped notification to the service.
        Robolectric.buildService(PushMessageService.class, deliver).create().startCommand(0, 1);
        // The service is expected to start the launcher page, not the target screen directly.
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertNotNull(launcher);
        assertEquals(LoginSelectionPage.class.getName(), launcher.getComponent().getClassName());
        return launcher;
    }

    private static JsonObject extras(int type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        return o;
    }

    /** The launcher as started, then MainActivity as the launcher hands over; the screen it opens, if any. */
    private Intent openedThroughLauncher(Intent launcher) throws InterruptedException {
        StandIn.bindSocketService();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, launcher).setup().get();
        idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        mains.add(main);
        // A one-slot array lets the lambda store the screen it found while the wait condition
        // checks it.
        Intent[] opened = new Intent[1];
        StandIn.waitFor(() -> (opened[0] = nextScreen(main)) != null);
        return opened[0];
    }

    /** The next activity MainActivity started, or null (the app's own services aside). */
    private static Intent nextScreen(MainActivity main) {
        // Each poll advances the main looper by 100 ms, so delayed starts in MainActivity get a
        // chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(main).getNextStartedActivity();
    }

    private int seedDiary(State.User author, String text) {
        // Locking state makes the id and the row go in as one step against other code that locks
        // state.
        synchronized (state) {
            long id = state.nextId("moments");
            JsonObject d = new JsonObject();
            d.addProperty("id", id);
            d.addProperty("userId", author.id);
            d.addProperty("content", text);
            d.add("imgUrls", new JsonArray());
            d.addProperty("createType", 0);
            d.addProperty("createTime", "2026-12-01 08:00:00");
            state.table("moments").put(id, d);
            // The id is narrowed to int because the diary screen's intent carries diaryId as an
            // int extra.
            return (int) id;
        }
    }

    @Test
    public void diaryAndChatPushesOpenThatDiaryAndThatChat() throws Exception {
        State.User author = state.createUser("13700000001", null);
        String text = "推送里的日记 " + System.nanoTime();
        int diary = seedDiary(author, text);
        logIn("13700000002");

        JsonObject comment = extras(601);
        // The push carries the diary id as a string, while the opened intent holds it as an int.
        comment.addProperty("diaryId", String.valueOf(diary));
        Intent opened = openedThroughLauncher(tapNotification(comment, author.name, "评论了你的日记"));
        assertEquals(DiaryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(diary, opened.getIntExtra("diaryId", -1));
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, opened).setup().get();
        StandIn.waitFor(() -> detail.headerView != null);
        assertNotNull(StandIn.describe(detail), detail.headerView);
        List<String> header = StandIn.texts(detail.headerView);
        assertTrue(header.toString(), header.stream().anyMatch(t -> t.contains(text)));

        JsonObject chat = extras(1);
        chat.addProperty("fromUserId", author.id);
        opened = openedThroughLauncher(tapNotification(chat, author.name, "晚上一起自习吗"));
        assertEquals(ChatActivityKt.class.getName(), opened.getComponent().getClassName());
        // A chat push opens a chat with the sender: fromUserId becomes toUserId, and the title
        // becomes the name.
        assertEquals(author.id, opened.getLongExtra("toUserId", -1));
        assertEquals(author.name, opened.getStringExtra("name"));

        // group pushes (2, 213, 214 share one branch) open that group's screen
        JsonObject group = extras(213);
        group.addProperty("groupId", "88");
        group.addProperty("userName", "考研打卡群");
        opened = openedThroughLauncher(tapNotification(group, "考研打卡群", "有人在群里发言"));
        assertEquals(GroupMemActivityKt.class.getName(), opened.getComponent().getClassName());
        assertEquals("88", opened.getStringExtra("groupId"));
        assertEquals("考研打卡群", opened.getStringExtra("groupName"));
        // MainActivity's start-up replies are in (their callbacks would otherwise run in the next test)
        StandIn.repliesIn();
    }

    /** Another user's room, created through the route the app's create screen uses; its id. */
    private int createRoom(State.User owner, String name) throws Exception {
        // The body is the JSON that the create-room screen posts.
        String json = "{\"ownerUserId\":" + owner.id + ",\"roomType\":0,\"roomName\":\"" + name
                + "\",\"roomDesc\":\"" + name + "\",\"studyContent\":\"连麦学习\",\"roomPublisherMax\":4}";
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.backend().url()
                + "westudy-studyroom/liveRoom/create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("authorization", "bearer " + state.issueToken(owner.id));
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A reply code of 0 marks success; on failure the message shows the whole reply.
        assertTrue(reply, reply.contains("\"code\":0"));
        // "id": is five characters long, so at points to the first digit, and the id runs up to
        // the next comma.
        int at = reply.indexOf("\"id\":") + 5;
        return Integer.parseInt(reply.substring(at, reply.indexOf(',', at)));
    }

    @Test
    public void aRoomLinkOpensThatRoom() throws Exception {
        int room = createRoom(state.createUser("13700000003", null), "晨读室");
        logIn("13700000004");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ws://westudy?roomid=" + room));
        // the manifest's intent-filter takes the link to the room entry
        assertEquals(DeeplinkWeStudyActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(link, 0).activityInfo.name);
        DeeplinkWeStudyActivity deeplink = Robolectric.buildActivity(DeeplinkWeStudyActivity.class, link).setup().get();
        // The deep-link screen hands off to the launcher and finishes at once.
        assertTrue(deeplink.isFinishing());
        Intent launcher = shadowOf(deeplink).getNextStartedActivity();
        assertEquals(LoginSelectionPage.class.getName(), launcher.getComponent().getClassName());

        Intent opened = openedThroughLauncher(launcher);
        // MainActivity opens the room entry with the link's roomid as an int roomId extra.
        assertEquals(room, opened.getIntExtra("roomId", -1));

        // the same link as a room card opened from WeChat goes on to the room entry
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req card = new ShowMessageFromWX.Req();
        card.message = new WXMediaMessage();
        // A WeChat card carries the link as messageExt, and onReq passes it to the deep-link
        // screen unchanged.
        card.message.messageExt = link.getDataString();
        wx.onReq(card);
        Intent handed = shadowOf(wx).getNextStartedActivity();
        assertEquals(DeeplinkWeStudyActivity.class.getName(), handed.getComponent().getClassName());
        assertEquals(link.getData(), handed.getData());
        StandIn.repliesIn();
    }

    @Test
    public void tappingTheSocketServicesNotificationBringsTheAppBackToFront() throws Exception {
        logIn("13700000006");
        GlobalSocketService s = StandIn.bindSocketService();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(c.get());
        idle();
        // the user leaves the app: its task stays in the system's list
        c.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        // A fake recent task whose base is the launcher page takes the place of the app's task in
        // the activity manager.
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(app, LoginSelectionPage.class);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
        ShadowActivityManager am = Shadow.extract(app.getSystemService(ActivityManager.class));
        am.setAppTasks(Collections.singletonList(task));

        // The running socket service's foreground notification is what the user taps.
        Notification running = shadowOf(s).getLastForegroundNotification();
        assertNotNull(running);
        running.contentIntent.send();
        idle();
        // Sending its content intent must move the recorded task to the front rather than start a
        // new screen.
        assertTrue(((ShadowAppTask) Shadow.extract(task)).hasMovedToFront());
        StandIn.repliesIn();
    }

    @Test
    public void aLoggedOutUserStaysOnTheLauncher() {
        // With show_terms set and no user logged in, the launcher has nothing to hand over to.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("show_terms", true).commit();
        JsonObject comment = extras(601);
        comment.addProperty("diaryId", "1");
        Intent launcher = tapNotification(comment, "someone", "评论了你的日记");
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, launcher).setup().get();
        // Two seconds of looper time lets any delayed hand-off run before the test checks that
        // none happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aPushOfAnUnknownTypeOpensNothing() throws Exception {
        logIn("13700000005");
        StandIn.bindSocketService();
        // Type 999 is handled by no branch, so MainActivity starts but opens nothing.
        Intent launcher = tapNotification(extras(999), "系统", "新功能上线");
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, launcher).setup().get();
        idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        mains.add(main);
        StandIn.repliesIn();
        // Twenty polls of 100 ms each cover two seconds of looper time in which no screen may
        // start.
        for (int i = 0; i < 20; i++) {
            assertNull(nextScreen(main));
        }
    }
}
