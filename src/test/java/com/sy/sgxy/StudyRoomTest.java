/*
 * Robolectric tests of the home tab's study-room list and of entering a room from it, run against
 * the in-process backend held by StandIn. Each test first sets up the backend. It adds users,
 * rooms, room members and friend records straight into State, or posts rooms over HTTP to the
 * create route. It then saves a token in the "userInfo" preferences, builds MainActivity or
 * another screen, and checks which Intent the app starts or which dialog opens. The helpers are
 * used in order: account, loginHere, openHome, liveFragment, and only then clickRoom or position.
 * The await helper keeps idling the main looper, so replies made on other threads can reach the UI
 * before a condition is checked.
 */
package com.sy.sgxy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LiveActivity;
import com.sy.westudy.activities.TimeActivity;
import com.sy.westudy.fragments.LiveFragmentKt;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.live.CreateRoomActivityKt;
import com.sy.westudy.live.OpenVideoActivityKotlin;

import backend.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** The study-room list on the home tab, and entering a room from it (free quota / VIP rules). */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomTest {
    /**
     * The backend state for the current test. It is reassigned in setUp after newProcess, so no
     * test sees rows left by another.
     */
    private State state;

    @Before
    public void setUp() {
        // The process is reset before backend() is read, so that state refers to the new backend
        // and not to the one from the previous test.
        StandIn.newProcess();
        state = StandIn.backend().state();
    }

    /**
     * Polls a condition for about 15 s of wall time: one check, then up to 750 retries 20 ms apart
     * (750 × 20 ms = 15 000 ms). Each retry idles the main looper first. If the condition never
     * holds, the failure message carries the latest toast text, which is often the app's own
     * error.
     */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        boolean met = cond.getAsBoolean();
        // The loop stops as soon as the condition is met, so a condition that already holds costs
        // no sleep at all.
        for (int i = 0; i < 750 && !met; i++) {
            Thread.sleep(20);
            idle();
            met = cond.getAsBoolean();
        }
        assertTrue("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), met);
    }

    /** A new account with a token; returns the token. */
    private String account(String phone) {
        // The new user is created with null as the second argument. The returned token is what
        // loginHere and createRoom take.
        State.User u = state.createUser(phone, null);
        return state.issueToken(u.id);
    }

    /** This device's user is logged in with the token (as the app stores it after login). */
    private long loginHere(String token) {
        // The id is looked up from the token, so the stored uid and token always belong to the
        // same user.
        long id = state.userIdForToken(token);
        // The token is stored with the "bearer " prefix, the same form createRoom sends in its
        // header. commit() writes synchronously, so the values are in place before MainActivity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("token", "bearer " + token).putLong("pOCXx_uid", id).putBoolean("show_terms", true).commit();
        return id;
    }

    /** Another user creates a room through the route the app's create screen uses; returns its id. */
    private int createRoom(String token, String name, int roomType, String password) throws Exception {
        // The JSON is built by hand. The password key is added only when a password is given: the
        // tests pass roomType 0 without a password and roomType 2 with one.
        String json = "{\"ownerUserId\":" + state.userIdForToken(token) + ",\"roomType\":" + roomType
                + ",\"roomName\":\"" + name + "\",\"roomDesc\":\"" + name + "\",\"studyContent\":\"连麦学习\""
                + ",\"roomPublisherMax\":4" + (password == null ? "" : ",\"password\":\"" + password + "\"") + "}";
        // The room is posted to the backend's create route with the owner's bearer token, outside
        // the app's UI.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.backend().url()
                + "westudy-studyroom/liveRoom/create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("authorization", "bearer " + token);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws here for an error status, so a refused create fails the test
        // before the code check runs.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Asserts a zero code in the reply. It then takes the digits after the first "id": key up
        // to the next comma. For example, …"id":17,"roomName"… gives 17. This only works if
        // another field follows id.
        assertTrue(reply, reply.contains("\"code\":0"));
        int at = reply.indexOf("\"id\":") + 5;
        return Integer.parseInt(reply.substring(at, reply.indexOf(',', at)));
    }

    /**
     * Returns the LiveFragmentKt among the home fragment's children once its view exists. found is
     * cleared on each poll so an earlier match is not kept. If several match, the last one wins.
     */
    private static LiveFragmentKt liveFragment(MainActivity main) throws InterruptedException {
        LiveFragmentKt[] found = new LiveFragmentKt[1];
        await(() -> {
            found[0] = null;
            for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof LiveFragmentKt && f.getView() != null) {
                    found[0] = (LiveFragmentKt) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The home screen, with the app's socket service bound (Robolectric binds no service by itself). */
    private MainActivity openHome() {
        // The socket service is bound before the activity is built, so MainActivity finds it while
        // it starts.
        StandIn.bindSocketService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work that setup() posted, such as the first list requests.
        idle();
        return main;
    }

    /** Clicks the listed room at the position. */
    private static void clickRoom(LiveFragmentKt live, int position) throws InterruptedException {
        // scrollToPosition only requests a scroll. Each poll therefore measures and lays out the
        // list at 1080×1920 so the row at that position gets bound. Polling also covers a list
        // whose data is still loading.
        RecyclerView recycler = live.requireBinding().liveRecycler;
        recycler.scrollToPosition(position);
        await(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        // The click goes to the row's whole itemView, which is the view that carries the item's
        // click listener.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Finds a room by id in the loaded page (liveList), not in all rooms. Returns -1 while the
     * room has not loaded yet.
     */
    private static int position(LiveFragmentKt live, int roomId) {
        for (int i = 0; i < live.liveList.size(); i++) {
            if (live.liveList.get(i).getId() == roomId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Waits until a running DialogX dialog of the given type exists and returns the last one
     * found. A null running list counts as empty.
     */
    private static <T extends BaseDialog> T shown(Class<T> type) throws InterruptedException {
        Object[] d = new Object[1];
        await(() -> {
            d[0] = null;
            List<BaseDialog> running = BaseDialog.getRunningDialogList();
            for (BaseDialog b : running == null ? List.<BaseDialog>of() : running) {
                if (type.isInstance(b)) {
                    d[0] = b;
                }
            }
            return d[0] != null;
        });
        return type.cast(d[0]);
    }

    @Test
    public void listsTheRoomsAndEntersTheChosenOne() throws Exception {
        // Physics is created after Math, so in a newest-first list Physics comes at index 0 and
        // Math at index 1.
        String owner = account("13800000001");
        int math = createRoom(owner, "Math night", 0, null);
        String other = account("13800000002");
        int physics = createRoom(other, "Physics morning", 0, null);
        long me = loginHere(account("13800000003"));

        MainActivity main = openHome();
        LiveFragmentKt live = liveFragment(main);
        // The list loads asynchronously, so the test waits until Math shows up before it reads
        // positions.
        await(() -> position(live, math) >= 0);
        // every room the stand-in holds, newest first
        assertEquals(state.table("rooms").size(), live.total);
        // The app loads at most 10 rooms per page. With two or more rooms in total, the loaded
        // list equals total until total passes 10.
        assertEquals(Math.min(live.total, 10), live.liveList.size());
        assertEquals(0, position(live, physics));
        assertEquals("Physics morning", live.liveList.get(0).getRoomName());
        assertEquals(1, position(live, math));
        assertEquals("Math night", live.liveList.get(1).getRoomName());

        clickRoom(live, 1);
        Intent[] next = new Intent[1];
        // The lambda stores each started Intent as it polls, because getNextStartedActivity
        // removes the Intent from the queue.
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(OpenVideoActivityKotlin.class.getName(), next[0].getComponent().getClassName());
        assertEquals(math, next[0].getIntExtra("roomId", -1));
        assertEquals(me, next[0].getLongExtra("userId", -1));
        // Entering from the list passes C_Role 2, the same value the friend-room test passes to
        // AgoraActivity.
        assertEquals(2, next[0].getIntExtra("C_Role", -1));
    }

    @Test
    public void aPasswordRoomRefusesAWrongPassword() throws Exception {
        String owner = account("13800000011");
        // The owner is given vipStatus 1 before creating the type-2 password room.
        state.user(state.userIdForToken(owner)).vipStatus = 1;
        int room = createRoom(owner, "Quiet room", 2, "4321");
        loginHere(account("13800000012"));

        MainActivity main = openHome();
        LiveFragmentKt live = liveFragment(main);
        await(() -> position(live, room) >= 0);
        clickRoom(live, position(live, room));

        InputDialog ask = shown(InputDialog.class);
        // The text is typed straight into the dialog's input and the positive button is clicked,
        // the same way a user confirms.
        ask.getDialogImpl().txtInput.setText("1234");
        ask.getDialogImpl().btnSelectPositive.performClick();
        MessageDialog refused = shown(MessageDialog.class);
        assertEquals("密码错误", refused.getMessage().toString());
        // After a wrong password a refusal message is shown and no room screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The same InputDialog is used again, so the dialog stays open after a wrong password.
        ask.getDialogImpl().txtInput.setText("4321");
        ask.getDialogImpl().btnSelectPositive.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(room, next[0].getIntExtra("roomId", -1));
        // The password the user typed is passed on to the room screen as inputPwd.
        assertEquals("4321", next[0].getStringExtra("inputPwd"));
    }

    @Test
    public void viewMoreListsAFriendInTheirRoomAndTheTimerEntryQuickStartsAFocusSession() throws Exception {
        String friendToken = account("13800000031");
        long friend = state.userIdForToken(friendToken);
        int room = createRoom(friendToken, "Friend room", 0, null);
        // The friend is added as a member of their own room, which is what puts them in the
        // friends row.
        state.addRoomMember(room, friend);
        long me = loginHere(account("13800000032"));
        // age is set so the user counts as having finished onboarding.
        state.user(me).age = 20; // onboarding done
        JsonObject friends = new JsonObject();
        friends.addProperty("userId", friend);
        friends.addProperty("friendsUserId", me);
        friends.addProperty("status", 1);
        // The friend record links friend (userId) to me (friendsUserId) with status 1. It is
        // stored under the table's next id.
        state.table("friendRecords").put(state.nextId("friendRecords"), friends);
        MainActivity main = openHome();
        LiveFragmentKt live = liveFragment(main);

        // 查看更多: the room list screen, whose friends row shows the friend in their room
        live.requireBinding().viewMore.performClick();
        // This is read without waiting: the click starts the activity synchronously.
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), more.getComponent().getClassName());
        LiveActivity rooms = Robolectric.buildActivity(LiveActivity.class, more).setup().get();
        await(() -> rooms.liveFragment.friendLives.size() == 1);
        assertEquals(friend, rooms.liveFragment.friendLives.get(0).getId());
        assertEquals(room, rooms.liveFragment.friendLives.get(0).getRoomId());

        // the timer entry: with no contents yet, 快速学习 opens a focus session on the stand-in's quick content
        live.requireBinding().time.performClick();
        Intent timer = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeActivity.class.getName(), timer.getComponent().getClassName());
        TimeActivity time = Robolectric.buildActivity(TimeActivity.class, timer).setup().get();
        time.timeFragment.quickLearnView.performClick();
        Intent[] detail = new Intent[1];
        await(() -> (detail[0] = shadowOf(time).getNextStartedActivity()) != null);
        assertEquals(LearnTimeDetailKotlinActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals("快速学习", detail[0].getStringExtra("learnContent"));
        // contentId must match a learn_contents row owned by me, so the quick session is saved as
        // my content.
        assertTrue(state.table("learn_contents").values().stream().anyMatch(c -> c.get("userId").getAsLong() == me
                && c.get("id").getAsInt() == detail[0].getIntExtra("contentId", -1)));

        // the room list screen refreshes on a pull of its rooms: a room opened since it loaded shows, newest first
        await(() -> rooms.liveFragment.liveRooms.stream().anyMatch(r -> r.getId() == room));
        int late = createRoom(account("13800000033"), "Late room", 0, null);
        // Before the pull the late room is missing, which shows that the list does not refresh
        // itself.
        assertTrue(rooms.liveFragment.liveRooms.stream().noneMatch(r -> r.getId() == late));
        StandIn.pullDown(rooms.liveFragment.roomRecycler);
        await(() -> !rooms.liveFragment.liveRooms.isEmpty() && rooms.liveFragment.liveRooms.get(0).getId() == late);
        // Waits for outstanding replies so that no callback from this test runs after it ends.
        StandIn.repliesIn();
    }

    @Test
    public void unpluggingAHeadsetOnAPhoneWithoutBluetoothTurnsTheSpeakerOn() {
        // Bluetooth is marked unsupported before the receiver is built.
        org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // A plain Activity is enough as the receiver's host and context.
        android.app.Activity room = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.sy.westudy.live.HeadsetPlugReceiver receiver = new com.sy.westudy.live.HeadsetPlugReceiver(room);
        android.media.AudioManager audio = (android.media.AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
        // The speaker starts off, so only the receiver can turn it on.
        audio.setSpeakerphoneOn(false);

        // state 0 is the headset-unplugged value of ACTION_HEADSET_PLUG.
        receiver.onReceive(room, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void aNonVipUserPastTheFreeQuotaIsOfferedVip() throws Exception {
        String token = account("13800000021");
        loginHere(token);
        MainActivity main = openHome();
        LiveFragmentKt live = liveFragment(main);

        // the day's free room is still there: the create screen opens
        live.requireBinding().newLive.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(CreateRoomActivityKt.class.getName(), next[0].getComponent().getClassName());

        // used up (one room created today): the VIP offer instead
        createRoom(token, "My room", 0, null);
        // A new MainActivity is built so the quota is read again.
        MainActivity later = openHome();
        LiveFragmentKt liveLater = liveFragment(later);
        // Waiting for the list to load makes sure the home screen has fetched its data before the
        // click.
        await(() -> liveLater.liveList.size() > 0);
        liveLater.requireBinding().newLive.performClick();
        // The VIP offer is a fragment added under the tag "JumpToBuyVipDialog", checked on the
        // activity's fragment manager.
        await(() -> later.getSupportFragmentManager().findFragmentByTag("JumpToBuyVipDialog") != null);
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void theFriendsRoomScreenShowsHowLongTheRoomHasBeenOpen() throws Exception {
        int room = createRoom(account("13800000041"), "Old room", 0, null);
        // the room opened 90 s ago
        state.table("rooms").get((long) room).addProperty("createTime", Long.toString(System.currentTimeMillis() - 90_000));
        long me = loginHere(account("13800000042"));
        StandIn.bindSocketService();
        // as FollowDiaryFragment.openAgoraRoom opens a friend's room
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.sy.westudy.live.AgoraActivity.class)
                .putExtra("roomId", room).putExtra("userId", me).putExtra("roomState", 0)
                .putExtra("fromList", true).putExtra("C_Role", 2);
        com.sy.westudy.live.AgoraActivity agora = Robolectric.buildActivity(com.sy.westudy.live.AgoraActivity.class, open).setup().get();
        idle();
        // The test calls this directly because no real engine runs here.
        agora.workThreadInited(); // what the video engine calls once it is ready
        await(() -> state.roomMembers(room).contains(me));
        StandIn.repliesIn();
        // 90 s shows as 00:01:30. Matching only the prefix 00:01:3 allows up to 9 s of test run
        // time.
        assertTrue(((android.widget.TextView) agora.findViewById(R.id.learn_time)).getText().toString().startsWith("00:01:3"));
    }
}
