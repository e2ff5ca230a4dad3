package com.sy.sgxy;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import backend.standin.State;

import com.google.gson.JsonObject;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.google.gson.JsonParser;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.MessageFragmentKotlin;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.fragment.DiscussGroupChatFragment;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.message.activity.ChatActivityKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;
import static com.sy.sgxy.StandIn.waitFor;

/** 1:1 text chat through GlobalSocketService and the stand-in's socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private State state;
    private ServiceController<GlobalSocketService> service;
    private Peer peer;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (peer != null) {
            peer.close();
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** What a login leaves in the app's preferences. */
    private static void loggedInAs(State.User u, String token) {
        prefs().edit().putBoolean("show_terms", true).putString("token", "bearer " + token)
                .putLong("pOCXx_uid", u.id).putString("username", u.name).commit();
    }

    /** The socket service as the system creates it for the app's bindService/startService calls. */
    private GlobalSocketService createSocketService() {
        service = Robolectric.buildService(GlobalSocketService.class).create();
        GlobalSocketService s = service.get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), s.onBind(null));
        return s;
    }

    private ChatActivityKt openChat(State.User with) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivityKt.class)
                .putExtra("toUserId", with.id).putExtra("name", with.name).putExtra("avatar", "");
        ChatActivityKt chat = Robolectric.buildActivity(ChatActivityKt.class, i).setup().get();
        idle();
        return chat;
    }

    private static void send(ChatActivityKt chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
        chat.findViewById(R.id.send_msg).performClick();
        idle();
    }

    private static List<String> shown(ChatActivityKt chat) {
        RecyclerView list = chat.findViewById(R.id.chatRecycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return StandIn.texts(list);
    }

    @Test
    public void textGoesToTheOtherUserAndTheAnswerComesBackIntoTheChat() throws Exception {
        State.User a = state.createUser("13900000001", null);
        State.User b = state.createUser("13900000002", null);
        loggedInAs(a, state.issueToken(a.id));
        // A's chat reminder (AudibleReminderActivity): vibrate only; the test device has no ringtone
        prefs().edit().putBoolean("chatBell", false).commit();
        GlobalSocketService s = createSocketService();
        service.startCommand(0, 1);
        waitFor(() -> s.liveMessageSocket != null && s.liveMessageSocket.isOpen());
        assertTrue(s.liveMessageSocket.isOpen());
        peer = new Peer(b.id, state.issueToken(b.id));
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));

        ChatActivityKt chat = openChat(b);
        assertNotNull("B hears that A opened the chat", peer.next("101", 3000));

        send(chat, "明天一起自习吗");
        JsonObject got = peer.next("100", 3000);
        assertNotNull(got);
        assertEquals("明天一起自习吗", got.get("message").getAsString());
        assertEquals(String.valueOf(a.id), got.get("fromUserId").getAsString());
        assertEquals(String.valueOf(b.id), got.get("toId").getAsString());
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString());

        peer.send("{\"connectType\":\"app\",\"type\":100,\"message\":\"好，八点见\",\"fromUserId\":" + b.id
                + ",\"toId\":" + a.id + "}");
        waitFor(() -> shown(chat).contains("好，八点见"));
        List<String> texts = shown(chat);
        assertTrue(texts.toString(), texts.contains("明天一起自习吗"));
        assertTrue(texts.toString(), texts.indexOf("明天一起自习吗") < texts.indexOf("好，八点见"));
        // A's service acked what it got: nothing waits for A any more
        waitFor(() -> state.unacked(a.id).isEmpty());
        assertTrue(state.unacked(a.id).isEmpty());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        State.User a = state.createUser("13900000003", null);
        State.User b = state.createUser("13900000004", null);
        loggedInAs(a, state.issueToken(a.id));
        GlobalSocketService s = createSocketService();
        service.startCommand(0, 1);
        waitFor(() -> s.liveMessageSocket != null && s.liveMessageSocket.isOpen());
        peer = new Peer(b.id, state.issueToken(b.id));
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));
        ChatActivityKt chat = openChat(b);

        send(chat, "");
        assertNull(peer.next("100", 700));
        send(chat, "在吗");
        assertEquals("在吗", peer.next("100", 3000).get("message").getAsString());
    }

    @Test
    public void socket401ClearsTheLoginAndReturnsToTheLauncher() throws Exception {
        State.User a = state.createUser("13900000005", null);
        a.age = 20; // onboarding done
        String token = state.issueToken(a.id);
        loggedInAs(a, token);
        createSocketService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            idle();
            assertFalse(main.isFinishing());
            shadowOf(main).clearNextStartedActivities();

            // the session ends on the server; the socket service then connects with the old token
            state.revokeToken(token);
            service.startCommand(0, 1);
            waitFor(() -> main.isFinishing());
            assertNull(prefs().getString("token", null));
            assertEquals(-1, prefs().getLong("pOCXx_uid", -1));
            assertTrue(main.isFinishing());
            List<String> started = new ArrayList<>();
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                started.add(i.getComponent().getClassName());
            }
            assertTrue(started.toString(), started.contains(LoginSelectionPage.class.getName()));
        } finally {
            // a new process would not have this screen on the app's event bus
            EventBus.getDefault().unregister(main);
        }
    }

    /** The messages tab of A's app: MainActivity opened and switched to its messages tab. */
    private static MessageFragmentKotlin messagesTab(MainActivity main) {
        idle();
        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(2).performClick();
        idle();
        for (Fragment f : main.fragments) {
            if (f instanceof MessageFragmentKotlin) {
                return (MessageFragmentKotlin) f;
            }
        }
        return null;
    }

    /** The conversation row of the tab that names the user, or null. */
    private static View conversationWith(MessageFragmentKotlin tab, State.User u) {
        RecyclerView list = tab.requireBinding().messageRecycler;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (StandIn.texts(row).contains(u.name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void messagesSentWhileAwayShowAsUnreadUntilTheChatIsOpened() throws Exception {
        State.User a = state.createUser("13900000006", null);
        a.age = 20;
        State.User b = state.createUser("13900000007", null);
        loggedInAs(a, state.issueToken(a.id));
        prefs().edit().putBoolean("chatBell", false).commit();
        peer = new Peer(b.id, state.issueToken(b.id));
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));
        // A's phone is off: B's two messages wait on the server
        for (String text : new String[]{"在吗", "晚上图书馆见"}) {
            peer.send("{\"connectType\":\"app\",\"type\":100,\"message\":\"" + text + "\",\"fromUserId\":" + b.id
                    + ",\"toId\":" + a.id + "}");
            assertNotNull(peer.next("100", 3000));
        }

        StandIn.bindSocketService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            MessageFragmentKotlin tab = messagesTab(main);
            waitFor(() -> conversationWith(tab, b) != null);
            View row = conversationWith(tab, b);
            assertNotNull(StandIn.texts(tab.requireBinding().messageRecycler).toString(), row);
            List<String> texts = StandIn.texts(row);
            assertTrue(texts.toString(), texts.contains("晚上图书馆见"));
            assertEquals(View.VISIBLE, row.findViewById(R.id.count_view).getVisibility());
            assertTrue(texts.toString(), texts.contains("2"));

            shadowOf(main).clearNextStartedActivities();
            row.performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(ChatActivityKt.class.getName(), open.getComponent().getClassName());
            assertEquals(b.id, open.getLongExtra("toUserId", -1));
            ChatActivityKt chat = Robolectric.buildActivity(ChatActivityKt.class, open).setup().get();
            waitFor(() -> shown(chat).contains("晚上图书馆见"));
            List<String> inChat = shown(chat);
            assertTrue(inChat.toString(), inChat.indexOf("在吗") >= 0 && inChat.indexOf("在吗") < inChat.indexOf("晚上图书馆见"));
        } finally {
            EventBus.getDefault().unregister(main);
        }

        // A on another phone (no local conversation store): the server counts the chat as read
        prefs().edit().remove("message_list_" + a.id).commit();
        StandIn.bindSocketService();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            MessageFragmentKotlin tab = messagesTab(again);
            waitFor(() -> conversationWith(tab, b) != null);
            View row = conversationWith(tab, b);
            assertNotNull(row);
            assertEquals(View.GONE, row.findViewById(R.id.count_view).getVisibility());
            // the 我的 page the tab switch created beside it has had its profile answer
            NewMyFragment my = (NewMyFragment) again.fragments.get(again.fragments.size() - 1);
            waitFor(() -> my.personalInfo != null);
        } finally {
            EventBus.getDefault().unregister(again);
        }
    }

    @Test
    public void anImageGoesUpAndOutAsAnImageMessageOnlyForAVerifiedUser() throws Exception {
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        State.User a = state.createUser("13900000008", null);
        State.User b = state.createUser("13900000009", null);
        loggedInAs(a, state.issueToken(a.id));
        prefs().edit().putBoolean("chatBell", false).commit();
        GlobalSocketService s = createSocketService();
        service.startCommand(0, 1);
        waitFor(() -> s.liveMessageSocket != null && s.liveMessageSocket.isOpen());
        peer = new Peer(b.id, state.issueToken(b.id));
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));
        File image = File.createTempFile("pick", ".jpg");
        image.deleteOnExit();
        BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 4, 0xFF8800);
        javax.imageio.ImageIO.write(img, "jpg", image);
        ChatActivityKt chat = openChat(b);

        // not verified: the picked image is dropped, nothing goes out
        // (the picker refuses a second open within 600 ms of the device's uptime; this device was just booted)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        chat.findViewById(R.id.addButton).performClick();
        idle();
        StandIn.pick(image);
        send(chat, "");
        assertNull(peer.next("100", 700));

        a.verified = 1;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        chat.findViewById(R.id.addButton).performClick();
        // the screen asks the server again whether A is verified now
        java.lang.reflect.Field verified = ChatActivityKt.class.getDeclaredField("isVerified");
        verified.setAccessible(true);
        waitFor(() -> {
            try {
                return verified.getBoolean(chat);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        StandIn.pick(image);
        send(chat, "看这张");
        JsonObject got = null;
        for (int i = 0; i < 100 && got == null; i++) {
            idle();
            got = peer.next("100", 100);
        }
        assertNotNull(got);
        assertEquals("3", got.get("contentType").getAsString());
        long upload = state.table("chat_images").lastKey();
        assertEquals(a.id, state.table("chat_images").get(upload).get("userId").getAsLong());
        assertTrue(state.table("chat_images").get(upload).get("size").getAsLong() > 0);
        assertEquals("chat-image/" + a.id + "/" + upload + ".jpg",
                got.getAsJsonObject("extras").get("messageImageUrls").getAsString());
        assertTrue(got.get("message").getAsString().startsWith("看这张"));
    }

    @Test
    public void aPickedItemWithoutAPathIsLeftOutOfThePhotos() throws Exception {
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        State.User a = state.createUser("13900000021", null);
        State.User b = state.createUser("13900000022", null);
        a.verified = 1;
        loggedInAs(a, state.issueToken(a.id));
        GlobalSocketService s = createSocketService();
        service.startCommand(0, 1);
        waitFor(() -> s.liveMessageSocket != null && s.liveMessageSocket.isOpen());
        File image = File.createTempFile("pick", ".jpg");
        image.deleteOnExit();
        ChatActivityKt chat = openChat(b);
        StandIn.openPicker(chat.findViewById(R.id.addButton));

        // the picker hands back a photo and an item it has no path for
        com.luck.picture.lib.entity.LocalMedia pathless = new com.luck.picture.lib.entity.LocalMedia();
        pathless.setId(2);
        StandIn.pick(image, pathless);

        java.lang.reflect.Field selected = ChatActivityKt.class.getDeclaredField("selectedMedia");
        selected.setAccessible(true);
        List<?> photos = (List<?>) selected.get(chat);
        assertEquals(1, photos.size());
        assertEquals(image.getAbsolutePath(), ((com.luck.picture.lib.entity.LocalMedia) photos.get(0)).getAvailablePath());
    }

    @Test
    public void aDroppedConnectionComesBackAndWhatWasSentMeanwhileArrives() throws Exception {
        State.User a = state.createUser("13900000011", null);
        State.User b = state.createUser("13900000012", null);
        loggedInAs(a, state.issueToken(a.id));
        GlobalSocketService s = createSocketService();
        service.startCommand(0, 1);
        waitFor(() -> s.liveMessageSocket != null && s.liveMessageSocket.isOpen());
        List<String> relayed = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.add(intent.getStringExtra("message"));
            }
        }, new android.content.IntentFilter("com.sy.westudy.live.chatreceiver"));

        // A's connection drops; B writes while A is away
        s.liveMessageSocket.closeBlocking();
        peer = new Peer(b.id, state.issueToken(b.id));
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));
        peer.send("{\"type\":\"100\",\"toId\":" + a.id + ",\"message\":\"\u8fd8\u5728\u5417\"}");

        // the service reconnects, the kept message is relayed to the app, and the heartbeat keeps the line open
        for (int i = 0; i < 100 && relayed.stream().noneMatch(m -> m.contains("\u8fd8\u5728\u5417")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            Thread.sleep(50);
        }
        assertTrue(relayed.toString(), relayed.stream().anyMatch(m -> m.contains("\u8fd8\u5728\u5417")));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(s.liveMessageSocket.isOpen());
    }

    /** The conversation row of the tab that shows the text, or null. */
    private static View rowShowing(MessageFragmentKotlin tab, String text) {
        RecyclerView list = tab.requireBinding().messageRecycler;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (StandIn.texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void groupMessagesShowAsTheGroupsConversationAndOpenTheGroupChat() throws Exception {
        State.User a = state.createUser("13900000013", null);
        a.age = 20;
        State.User b = state.createUser("13900000014", null);
        loggedInAs(a, state.issueToken(a.id));
        prefs().edit().putBoolean("chatBell", false).commit();
        // B creates a discussion group with A from B's phone
        String bToken = state.issueToken(b.id);
        Request create = new Request.Builder().url(StandIn.backend().url() + "westudy-group/group/create")
                .header("authorization", "bearer " + bToken)
                .post(RequestBody.create("{\"builderId\":\"" + b.id + "\",\"type\":\"1\",\"userIdList\":[\"" + a.id + "\"]}",
                        MediaType.get("application/json"))).build();
        JsonObject group;
        try (okhttp3.Response r = new OkHttpClient().newCall(create).execute()) {
            group = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        String groupId = group.get("groupId").getAsString();
        String groupName = group.get("groupName").getAsString();
        // while A's phone is off, B writes twice in the group
        peer = new Peer(b.id, bToken);
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));
        for (String text : new String[]{"今晚谁在线", "八点开始刷题"}) {
            peer.send("{\"connectType\":\"app\",\"type\":200,\"message\":\"" + text + "\",\"fromUserId\":" + b.id
                    + ",\"toId\":" + groupId + ",\"extras\":{\"fromName\":\"" + b.name + "\",\"groupType\":1}}");
            assertNotNull(peer.next("200", 3000));
        }

        StandIn.bindSocketService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            MessageFragmentKotlin tab = messagesTab(main);
            waitFor(() -> rowShowing(tab, groupName) != null);
            View row = rowShowing(tab, groupName);
            assertNotNull(StandIn.texts(tab.requireBinding().messageRecycler).toString(), row);
            List<String> texts = StandIn.texts(row);
            assertTrue(texts.toString(), texts.contains("八点开始刷题"));
            assertTrue(texts.toString(), texts.contains("讨论组"));
            assertEquals(View.VISIBLE, row.findViewById(R.id.count_view).getVisibility());
            assertTrue(texts.toString(), texts.contains("2"));

            shadowOf(main).clearNextStartedActivities();
            row.performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(GroupMemActivityKt.class.getName(), open.getComponent().getClassName());
            assertEquals(groupId, open.getStringExtra("groupId"));
            assertEquals(View.GONE, row.findViewById(R.id.count_view).getVisibility());
            GroupMemActivityKt screen = Robolectric.buildActivity(GroupMemActivityKt.class, open).setup().get();
            idle();
            DiscussGroupChatFragment chat = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof DiscussGroupChatFragment) {
                    chat = (DiscussGroupChatFragment) f;
                }
            }
            assertNotNull(chat);
            RecyclerView list = chat.recyclerView;
            waitFor(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 10000);
                return StandIn.texts(list).contains("八点开始刷题");
            });
            List<String> inGroup = StandIn.texts(list);
            assertTrue(inGroup.toString(), inGroup.indexOf("今晚谁在线") >= 0
                    && inGroup.indexOf("今晚谁在线") < inGroup.indexOf("八点开始刷题"));
            // the group screen's other tabs (members, diaries) have had their answers too
            StandIn.repliesIn();
        } finally {
            EventBus.getDefault().unregister(main);
        }
    }
}
