/*
 * Drives the study-room screen on Robolectric while other members act through call(), which sends
 * HTTP requests with their tokens to the backend's "westudy-studyroom/" paths, and the backend's
 * State is read directly. account, createRoom, join and onTheMic set up users, a room and its mic
 * seats. loginHere signs this device in, and enterFromList opens the socket service, MainActivity
 * and the room list, then taps the room's row. await polls the screen or State and fails with the
 * latest toast. Several tests finish with StandIn.repliesIn so late callbacks don't run in the
 * next test.
 */
package com.sy.sgxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.fragments.LiveFragmentKt;
import com.sy.westudy.live.OpenVideoActivityKotlin;
import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.live.bean.RequestMic;
import com.sy.westudy.widgets.AudiencesListDialog;
import com.sy.westudy.widgets.LiveTimeUpDialog;
import com.sy.westudy.widgets.RequestMicListDialog;

import com.google.gson.JsonObject;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inside a study room entered from the room list (co-mic requests, kick, free minutes). */
@RunWith(RobolectricTestRunner.class)
public class StudyInRoomTest {
    /**
     * This test's backend State, taken afresh in every setUp after StandIn.newProcess.
     */
    private State state;

    @Before
    public void setUp() {
        StandIn.newProcess();
        // cleanAll runs before DialogX.init, so the running-dialog list that shownMessage and
        // inRunningDialog scan begins with this test.
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
        state = StandIn.backend().state();
    }

    /**
     * Waits for cond and fails with the label and the latest toast text if it never held. met
     * latches: once cond has answered true, later polls skip it and keep answering true, so a
     * state that lasts only a moment still counts. The assertTrue catches a waitFor that returned
     * without it.
     */
    private static void await(String what, BooleanSupplier cond) throws InterruptedException {
        boolean[] met = new boolean[1];
        StandIn.waitFor(() -> met[0] || (met[0] = cond.getAsBoolean()));
        assertTrue(what + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), met[0]);
    }

    /** The room screen got a connection to the room's session on the media server. */
    private void awaitMediaSession(int roomId) throws InterruptedException {
        // Joined means the "openvidu_connections" table has a row whose sessionId equals the room
        // id as a string, for example "17" for room 17.
        await("media session joined", () -> state.table("openvidu_connections").values().stream()
                .anyMatch(c -> c.get("sessionId").getAsString().equals(String.valueOf(roomId))));
    }

    /**
     * Creates a user with the given phone and name and returns a token for it. The other helpers
     * and call identify users only by such tokens.
     */
    private String account(String phone, String name) {
        State.User u = state.createUser(phone, null);
        u.name = name;
        return state.issueToken(u.id);
    }

    private long id(String token) {
        return state.userIdForToken(token);
    }

    /**
     * Signs this device in: the "userInfo" preferences get the token with a "bearer " prefix, the
     * id under "pOCXx_uid" and show_terms true. commit writes synchronously, so the values are in
     * place before any activity is built. Returns the user's id.
     */
    private long loginHere(String token) {
        long id = id(token);
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("token", "bearer " + token).putLong("pOCXx_uid", id).putBoolean("show_terms", true).commit();
        return id;
    }

    /** A call another user's app makes; returns the reply text. */
    private static String call(String method, String path, String token, String json) throws Exception {
        // The path is appended to the backend URL after "westudy-studyroom/"; each call opens its
        // own connection.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.backend().url() + "westudy-studyroom/" + path)
                .openConnection();
        c.setRequestMethod(method);
        // The header uses the same "bearer <token>" form that loginHere stores for the device's
        // own user.
        c.setRequestProperty("authorization", "bearer " + token);
        // With json null (the GET calls) no body is written; otherwise the JSON goes out as UTF-8
        // with a matching Content-Type.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the input stream sends the request. For an HTTP error status HttpURLConnection
        // throws an IOException here, so the caller gets an exception instead of a reply text.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private int createRoom(String token, String name) throws Exception {
        // The token's user creates the room as owner with roomType 0 and roomPublisherMax 2. The
        // name is placed into the JSON unescaped, so it must not contain quotes or backslashes.
        String reply = call("POST", "liveRoom/create", token, "{\"ownerUserId\":" + id(token) + ",\"roomType\":0"
                + ",\"roomName\":\"" + name + "\",\"roomDesc\":\"" + name + "\",\"studyContent\":\"连麦学习\""
                + ",\"roomPublisherMax\":2}");
        assertTrue(reply, reply.contains("\"code\":0"));
        // The id is the number after the first "\"id\":" up to the next comma. For a reply
        // containing "\"id\":17," at points at 17, and 17 is returned.
        int at = reply.indexOf("\"id\":") + 5;
        return Integer.parseInt(reply.substring(at, reply.indexOf(',', at)));
    }

    /** The member asks for the mic and the owner agrees; the agree reply. */
    private String onTheMic(String owner, String member, int roomId) throws Exception {
        // The apply reply is not checked; only the agree reply is returned, for the caller to
        // check when it needs to.
        call("POST", "publisher/apply/v3", member, "{\"roomId\":" + roomId + ",\"userId\":" + id(member) + "}");
        return call("PUT", "publisher/agree/" + id(owner) + "/" + roomId + "/" + id(member), owner, "{}");
    }

    private void join(String token, int room) throws Exception {
        String reply = call("POST", "liveRoom/join", token, "{\"roomId\":" + room + ",\"userId\":" + id(token) + "}");
        assertTrue(reply, reply.contains("\"code\":0"));
    }

    /** The app's socket service as the system runs it for startService/bindService, its socket open. */
    private static void openSocket() throws InterruptedException {
        // The service is created but gets no start command until its binder is registered.
        org.robolectric.android.controller.ServiceController<GlobalSocketService> service =
                Robolectric.buildService(GlobalSocketService.class).create();
        // Registers the created service's binder for GlobalSocketService, so an app bindService to
        // that component is connected to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GlobalSocketService.class),
                service.get().onBind(null));
        // startCommand with flags 0 and start id 1 runs onStartCommand as a startService would.
        // The socket is then awaited until it exists and is open.
        service.startCommand(0, 1);
        await("socket open", () -> service.get().liveMessageSocket != null && service.get().liveMessageSocket.isOpen());
    }

    /** The room screen as the room list opens it for this device's user. */
    private OpenVideoActivityKotlin enterFromList(int room) throws Exception {
        openSocket();
        // the user allows camera and microphone when the room asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // MainActivity is built with no intent. Each poll scans its home fragment's child
        // fragments for a LiveFragmentKt with a view, keeping the last one, until the room shows
        // in its liveList.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveFragmentKt[] live = new LiveFragmentKt[1];
        await("room list", () -> {
            for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof LiveFragmentKt && f.getView() != null) {
                    live[0] = (LiveFragmentKt) f;
                }
            }
            return live[0] != null && position(live[0], room) >= 0;
        });
        // The room's index in liveList is used as the recycler's adapter position.
        int position = position(live[0], room);
        RecyclerView recycler = live[0].requireBinding().liveRecycler;
        // Scrolling does not create the row, so each poll lays the recycler out until a holder
        // exists at that position.
        recycler.scrollToPosition(position);
        await("room row", () -> {
            layout(recycler);
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        // The row's click starts the room screen. The intent MainActivity records is awaited,
        // checked to target OpenVideoActivityKotlin, and used to build the screen with setup.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent[] next = new Intent[1];
        await("room screen started", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(OpenVideoActivityKotlin.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(OpenVideoActivityKotlin.class, next[0]).setup().get();
    }

    /**
     * RecyclerView creates and binds rows only during layout, so tests call this before looking up
     * holders or texts. The view is measured exactly at 1080x1920 and placed at 0,0 with that
     * size.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Taps the member's video in the room's grid and gives the member's card once it shows. */
    private DialogFragment tapVideo(OpenVideoActivityKotlin room, String member) throws InterruptedException {
        // videoSurface maps user ids to their video views. The grid is laid out on each poll, and
        // the tap waits until the member's view exists and has a click listener.
        RecyclerView grid = room.getBind().recyclerViewVideo;
        await("the member's video", () -> {
            layout(grid);
            View v = room.viewModel.getVideoSurface().get(id(member));
            return v != null && v.hasOnClickListeners();
        });
        room.viewModel.getVideoSurface().get(id(member)).performClick();
        DialogFragment[] person = new DialogFragment[1];
        // The card is the "LiveRoomPersonDialog" fragment; it counts as shown only once its Dialog
        // exists.
        await("the member's card", () -> (person[0] = (DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("LiveRoomPersonDialog")) != null && person[0].getDialog() != null);
        return person[0];
    }

    /**
     * Linear search of liveList by room id. Returns the index, or -1 when the room is not listed
     * yet, which keeps the room-list wait polling.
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
     * User ids in the view model's publisher order. Tests compare the result with List.of, so
     * order matters.
     */
    private static List<Long> publishers(OpenVideoActivityKotlin room) {
        List<Long> out = new ArrayList<>();
        for (Publishers p : room.viewModel.getVideoPublishers()) {
            out.add(p.getUserId());
        }
        return out;
    }

    /**
     * User ids in the view model's audience order, compared with List.of like publishers.
     */
    private static List<Long> audiences(OpenVideoActivityKotlin room) {
        List<Long> out = new ArrayList<>();
        for (Audiences a : room.viewModel.getAudiences()) {
            out.add(a.getUserId());
        }
        return out;
    }

    @Test
    public void theOwnerSeesTheMembersAndAgreesToAMicRequest() throws Exception {
        String owner = account("13900000001", "Owner");
        int roomId = createRoom(owner, "Evening maths");
        String ann = account("13900000002", "Ann");
        String bob = account("13900000003", "Bob");
        join(ann, roomId);
        join(bob, roomId);
        long me = loginHere(owner);
        state.user(me).verified = 1; // real-name verified: may write in the room chat

        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("owner's room", () -> room.viewModel.getBackUserRole() == 0 // the owner
                && publishers(room).size() == 1 && audiences(room).size() == 2);
        // The owner alone publishes, and Ann and Bob listen in the order they joined.
        assertEquals(List.of(me), publishers(room));
        assertEquals(List.of(id(ann), id(bob)), audiences(room));
        assertEquals("Evening maths", room.getBind().roomName.getText().toString());
        assertEquals("3", room.getBind().audienceNum.getText().toString());
        awaitMediaSession(roomId);

        // Ann asks for the mic; the owner's screen lists her request
        String reply = call("POST", "publisher/apply/v3", ann, "{\"roomId\":" + roomId + ",\"userId\":" + id(ann) + "}");
        assertTrue(reply, reply.contains("\"code\":0"));
        // A one-slot array lets the lambda hand out the sheet it found. The sheet counts only as a
        // RequestMicListDialog whose Dialog exists.
        RequestMicListDialog[] list = new RequestMicListDialog[1];
        await("request list shown", () -> {
            Fragment f = room.getSupportFragmentManager().findFragmentByTag("RequestMicListDialog");
            list[0] = f instanceof RequestMicListDialog && ((DialogFragment) f).getDialog() != null
                    ? (RequestMicListDialog) f : null;
            return list[0] != null;
        });
        // The request list lives in the sheet's dialog. Its first row is awaited by laying the
        // list out on each poll.
        RecyclerView requests = list[0].getDialog().findViewById(R.id.request_mic_list);
        await("Ann's request", () -> {
            layout(requests);
            return requests.findViewHolderForAdapterPosition(0) != null;
        });
        View row = requests.findViewHolderForAdapterPosition(0).itemView;
        // If "Ann" is missing, the row's texts are printed in the failure message.
        assertTrue(StandIn.texts(row).toString(), StandIn.texts(row).contains("Ann"));

        // the owner agrees: Ann is on the mic, Bob still listens
        row.findViewById(R.id.applyAgree).performClick();
        await("Ann on the mic", () -> publishers(room).size() == 2);
        // After the agree tap, Ann is the second publisher after the owner, and Bob alone still
        // listens.
        assertEquals(List.of(me, id(ann)), publishers(room));
        assertEquals(List.of(id(bob)), audiences(room));
        String info = call("GET", "liveRoom/roomInfo/" + roomId, ann, null);
        // Ann's room info, read with her token, is checked as raw text, so "userRole":1 must come
        // right before serverIp in the reply.
        assertTrue(info, info.contains("\"userRole\":1,\"serverIp\""));

        // room chat: the owner's line goes out to the members and shows in the room's chat
        room.getBind().sendAuChat.setText("第三章一起做");
        room.getBind().bcRoomSendChat.performClick();
        // Bob's unacknowledged socket frames must include the line. Then the owner's chat recycler
        // is laid out until the line shows there too.
        await("Bob gets the line", () -> state.unacked(id(bob)).stream().anyMatch(f -> f.contains("第三章一起做")));
        RecyclerView chat = room.getBind().recyclerViewChat;
        await("the line in the chat", () -> {
            layout(chat);
            return StandIn.texts(chat).contains("第三章一起做");
        });
    }

    @Test
    public void aKickedMemberIsToldAndLeavesTheRoom() throws Exception {
        String owner = account("13900000011", "Owner");
        int roomId = createRoom(owner, "Quiet physics");
        join(owner, roomId);
        String bob = account("13900000012", "Bob");
        join(bob, roomId);
        // Ann is the device's user, so the room is entered as a listener while the owner and Bob
        // act through call.
        long me = loginHere(account("13900000013", "Ann"));

        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("Ann listens", () -> room.viewModel.getBackUserRole() == 2 && audiences(room).size() == 2);
        assertEquals(List.of(id(owner)), publishers(room));
        awaitMediaSession(roomId);

        // the owner's app sends Ann out
        String reply = call("GET", "liveRoom/kickingUser?ownerUserId=" + id(owner) + "&targetUserId=" + me
                + "&roomId=" + roomId, owner, null);
        assertTrue(reply, reply.contains("\"code\":0"));
        MessageDialog[] told = new MessageDialog[1];
        // shownMessage returns the first running MessageDialog with a message, which here must be
        // the kick notice.
        await("Ann is told", () -> (told[0] = shownMessage()) != null);
        assertEquals("你已被房主请出", told[0].getMessage().toString());
        // After the kick, the backend's members are only the owner and Bob.
        assertEquals(java.util.Set.of(id(owner), id(bob)), state.roomMembers(roomId));
        ((View) told[0].getDialogImpl().btnSelectPositive).performClick();
        await("room closed", room::isFinishing);
    }

    @Test
    public void aNonVipOwnersFreeMinutesEndInTheTimeUpDialog() throws Exception {
        String owner = account("13900000021", "Owner");
        int roomId = createRoom(owner, "Late chemistry");
        long me = loginHere(owner);
        // earlier today the owner used all but one minute of the free co-mic time
        JsonObject free = new JsonObject();
        // Today's date as yyyy-MM-dd in the device's default time zone, so the record applies to
        // the day the test runs.
        free.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        free.addProperty("freeNum", 1);
        // 59 × 60 = 3540 seconds of live time already used today, with freeNum 1.
        free.addProperty("liveSeconds", 59 * 60);
        // Stored under the owner's id in the "room_free" table before the room is entered, so the
        // screen's first query already sees it.
        state.table("room_free").put(me, free);

        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("owner's room", () -> room.viewModel.getBackUserRole() == 0 && publishers(room).size() == 1);
        // No time-up dialog may show on entry, which rules out the dialog coming from entering
        // itself.
        assertNull(room.getSupportFragmentManager().findFragmentByTag("LiveTimeUpDialog"));

        // the app's heartbeat half a minute later uses up the free minutes
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        await("time up", () -> room.getSupportFragmentManager().findFragmentByTag("LiveTimeUpDialog") != null);
        // Besides the dialog, the backend must no longer count the owner as a member.
        await("the owner left the room", () -> !state.roomMembers(roomId).contains(me));
        LiveTimeUpDialog up = (LiveTimeUpDialog) room.getSupportFragmentManager().findFragmentByTag("LiveTimeUpDialog");
        // The dialog's ok button closes the room screen.
        up.getDialog().findViewById(R.id.ok).performClick();
        await("room closed", room::isFinishing);
    }


    @Test
    public void aFullMicRefusesAndAFreedSeatTakesTheRequest() throws Exception {
        String owner = account("13900000031", "Owner");
        int roomId = createRoom(owner, "Two seats");
        join(owner, roomId);
        String bob = account("13900000032", "Bob");
        join(bob, roomId);
        // Bob is put on the mic by the owner's agree, so with roomPublisherMax 2 both seats are
        // taken before Ann enters.
        String agreed = onTheMic(owner, bob, roomId);
        assertTrue(agreed, agreed.contains("\"code\":0"));
        String ann = account("13900000033", "Ann");
        // Ann is marked verified before she signs in here.
        state.user(id(ann)).verified = 1;
        long me = loginHere(ann);

        // both seats taken: no apply button, the room says it is full, and the stand-in refuses too
        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("Ann listens", () -> room.viewModel.getBackUserRole() == 2 && publishers(room).size() == 2);
        // With both seats taken, the apply button is GONE and the state text reads 已满员.
        assertEquals(View.GONE, room.getBind().shangmai.getVisibility());
        assertEquals("已满员", room.getBind().shangmaiState.getText().toString());
        String refused = call("POST", "publisher/apply/v3", ann, "{\"roomId\":" + roomId + ",\"userId\":" + me + "}");
        // A direct apply through call is refused with code 19006, which the reply text must
        // contain.
        assertTrue(refused, refused.contains("\"code\":19006"));

        // Bob leaves the mic: Ann applies from the room and waits for the owner
        call("PUT", "publisher/quit/" + roomId + "/" + id(bob), bob, "{}");
        // After Bob's quit, the screen must drop to one publisher and show the apply button again.
        await("a free seat", () -> publishers(room).size() == 1 && room.getBind().shangmai.getVisibility() == View.VISIBLE);
        room.getBind().shangmai.performClick();
        DialogFragment[] apply = new DialogFragment[1];
        await("apply dialog", () -> (apply[0] = (DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("ApplyMicDialog")) != null && apply[0].getDialog() != null);
        // Applying from ApplyMicDialog must bring up WaitRoomConfirmDialog and change the state
        // text to 上麦申请中.
        apply[0].getDialog().findViewById(R.id.apply).performClick();
        await("waiting for the owner", () -> room.getSupportFragmentManager().findFragmentByTag("WaitRoomConfirmDialog") != null);
        assertEquals("上麦申请中", room.getBind().shangmaiState.getText().toString());
        String requests = call("GET", "publisher/applyList/" + id(owner) + "/" + roomId, owner, null);
        // The owner's apply list is checked as raw JSON, so Ann's userId must be followed directly
        // by userName "Ann".
        assertTrue(requests, requests.contains("\"userId\":" + me + ",\"userName\":\"Ann\""));
    }

    @Test
    public void theOwnerTapsAMembersVideoAndSendsHimOut() throws Exception {
        String owner = account("13900000041", "Owner");
        int roomId = createRoom(owner, "Night reading");
        join(owner, roomId);
        String bob = account("13900000042", "Bob");
        join(bob, roomId);
        onTheMic(owner, bob, roomId);
        long me = loginHere(owner);

        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("Bob on the mic", () -> room.viewModel.getBackUserRole() == 0 && publishers(room).size() == 2);
        awaitMediaSession(roomId);
        // The card's root view is reached from its name view, so all the card's controls can be
        // looked up from it.
        View card = tapVideo(room, bob).getDialog().findViewById(R.id.name).getRootView();
        assertEquals("Bob", ((android.widget.TextView) card.findViewById(R.id.name)).getText().toString());
        // The card shows the kick controls because the device's user is the owner.
        assertEquals(View.VISIBLE, card.findViewById(R.id.kickout_layout).getVisibility());

        card.findViewById(R.id.kickout).performClick();
        // The awaits run in order: Bob is gone from the backend, the owner's grid holds only the
        // owner, and the card has closed.
        await("Bob out", () -> !state.roomMembers(roomId).contains(id(bob)));
        await("the owner's grid", () -> publishers(room).equals(List.of(me)));
        await("card closed", () -> room.getSupportFragmentManager().findFragmentByTag("LiveRoomPersonDialog") == null);
    }

    @Test
    public void theOwnerSeesANewListenerMutesAllSwitchesHisMicAndCameraAndRefusesARequest() throws Exception {
        String owner = account("13900000091", "Owner");
        int roomId = createRoom(owner, "Quiet maths");
        long me = loginHere(owner);
        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("owner's room", () -> room.viewModel.getBackUserRole() == 0 && publishers(room).size() == 1);

        // Ann comes in: the owner's list shows her at once
        String ann = account("13900000092", "Ann");
        join(ann, roomId);
        // Ann's join reaches the owner's audience list with no action on the screen.
        await("Ann listed", () -> audiences(room).equals(List.of(id(ann))));

        // mute all, the owner's own mic on, his camera off and on again
        room.getBind().bcRoomAllMic.performClick();
        // After mute-all the room mic state reads 0, and Ann's unacknowledged frames must include
        // one of type "310".
        await("all muted", () -> room.viewModel.getBackRoomMIcState() == 0);
        assertTrue(state.unacked(id(ann)).stream().anyMatch(f -> f.contains("\"type\":\"310\"")));
        room.getBind().bcRoomMic.performClick();
        // Ann's view of the room info is polled until userMicState is 1. A failing call counts as
        // not yet, so an HTTP error does not end the wait.
        await("own mic open", () -> {
            try {
                return call("GET", "liveRoom/roomInfo/" + roomId, ann, null).contains("\"userMicState\":1");
            } catch (Exception e) {
                return false;
            }
        });
        // The first tap pauses the owner's video and the second resumes it, each checked through
        // the view model's pauseVideo.
        room.getBind().bcVideoSwitch.performClick();
        await("camera off", () -> room.viewModel.getPauseVideo());
        room.getBind().bcVideoSwitch.performClick();
        await("camera on", () -> !room.viewModel.getPauseVideo());

        // Ann asks for the mic and the owner refuses: she is told, and no request is left
        call("POST", "publisher/apply/v3", ann, "{\"roomId\":" + roomId + ",\"userId\":" + id(ann) + "}");
        DialogFragment[] list = new DialogFragment[1];
        await("request list shown", () -> (list[0] = (DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("RequestMicListDialog")) != null && list[0].getDialog() != null);
        RecyclerView requests = list[0].getDialog().findViewById(R.id.request_mic_list);
        await("Ann's request", () -> {
            layout(requests);
            return requests.findViewHolderForAdapterPosition(0) != null;
        });
        // Refusing the first request must send Ann a frame of type "316" and leave the owner's
        // apply list empty ("data":[]).
        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.applyCancel).performClick();
        await("Ann is told", () -> state.unacked(id(ann)).stream().anyMatch(f -> f.contains("\"type\":\"316\"")));
        assertTrue(call("GET", "publisher/applyList/" + me + "/" + roomId, owner, null).contains("\"data\":[]"));
    }

    @Test
    public void theAudienceAndRequestSheetsComeBackWhenTheScreenTurns() {
        // A plain AppCompatActivity hosts the two sheets, so only the sheets' own restoring is
        // exercised.
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> screen =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        // the room's listener list and request list, as the room screen opens them
        Audiences ann = new Audiences();
        ann.setUserId(7);
        ann.setUserName("Ann");
        AudiencesListDialog audience = new AudiencesListDialog();
        audience.setAudiences(new ArrayList<>(List.of(ann)));
        // The audience sheet uses show and the request sheet showAllowingStateLoss; each gets its
        // own tag, used to tell them apart after the rebuild.
        audience.show(screen.get().getSupportFragmentManager(), "AudienceList");
        RequestMicListDialog requests = new RequestMicListDialog();
        requests.setRequestMics(new ArrayList<>());
        requests.setCancelApplyListener(ids -> { });
        requests.showAllowingStateLoss(screen.get().getSupportFragmentManager(), "RequestMicListDialog");
        // The pending fragment transactions run here, so both sheets are added before the screen
        // turns.
        StandIn.idle();

        // the phone turns: both sheets come back, and the request sheet closes
        screen.recreate();
        StandIn.idle();
        List<DialogFragment> shown = StandIn.dialogs(screen.get());
        // Both sheets must be back after the rebuild, and the request sheet is found again by its
        // tag.
        assertEquals(2, shown.size());
        DialogFragment again = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("RequestMicListDialog");
        // Closing the restored request sheet must leave only the "AudienceList" sheet shown.
        again.getDialog().findViewById(R.id.close_dialog).performClick();
        StandIn.idle();
        assertEquals(List.of("AudienceList"), StandIn.dialogs(screen.get()).stream().map(Fragment::getTag)
                .collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void theOwnerCancelsARequestThatIsNoLongerWaiting() {
        androidx.appcompat.app.AppCompatActivity screen =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // a request the sheet offers only cancel for (state 3, which it also clears when it closes)
        RequestMic withdrawn = new RequestMic();
        withdrawn.setId(41);
        withdrawn.setUserId(7);
        withdrawn.setUserName("Ann");
        // The sheet is given a request in state 3, the state the test's comment describes.
        withdrawn.setPublisherState(3);
        List<Integer> cancelled = new ArrayList<>();
        RequestMicListDialog sheet = new RequestMicListDialog();
        sheet.setRequestMics(new ArrayList<>(List.of(withdrawn)));
        // cancelled collects every id list the sheet passes to its cancel listener.
        sheet.setCancelApplyListener(cancelled::addAll);
        sheet.showAllowingStateLoss(screen.getSupportFragmentManager(), "RequestMicListDialog");
        StandIn.idle();
        RecyclerView rows = sheet.getDialog().findViewById(R.id.request_mic_list);
        layout(rows);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // For this state the row's cancel button is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.applyCancel).getVisibility());

        row.findViewById(R.id.applyCancel).performClick();
        StandIn.idle();
        // The listener must get exactly id 41, and after the tap no dialog is left on the screen.
        assertEquals(List.of(41), cancelled);
        assertTrue(StandIn.dialogs(screen).isEmpty());
    }

    @Test
    public void requestsArrivingAfterTheSheetOpenedEmptyAreListed() {
        androidx.appcompat.app.AppCompatActivity screen =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        List<RequestMic> waiting = new ArrayList<>();
        RequestMicListDialog sheet = new RequestMicListDialog();
        // The sheet is given the waiting list itself. Later the test adds to that same list in
        // place and calls refreshList, as the room does.
        sheet.setRequestMics(waiting);
        sheet.setCancelApplyListener(ids -> { });
        sheet.showAllowingStateLoss(screen.getSupportFragmentManager(), "RequestMicListDialog");
        StandIn.idle();

        // Ann's request comes in: the room refills its list and refreshes the open sheet
        RequestMic ann = new RequestMic();
        ann.setId(51);
        ann.setUserId(7);
        ann.setUserName("Ann");
        ann.setPublisherState(1);
        waiting.add(ann);
        // refreshList runs after the add, and the list is laid out before the rows' texts are
        // read.
        sheet.refreshList();
        RecyclerView rows = sheet.getDialog().findViewById(R.id.request_mic_list);
        layout(rows);
        assertTrue(StandIn.texts(rows).contains("Ann"));
        // With a request listed, the empty hint is GONE.
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.empty_apply).getVisibility());
    }

    @Test
    public void theOwnerReportsAMemberWhoIsBlockedAndOnlyThenSentOut() throws Exception {
        String owner = account("13900000121", "Owner");
        int roomId = createRoom(owner, "Night essays");
        join(owner, roomId);
        String bob = account("13900000122", "Bob");
        join(bob, roomId);
        onTheMic(owner, bob, roomId);
        loginHere(owner);

        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("Bob on the mic", () -> room.viewModel.getBackUserRole() == 0 && publishers(room).size() == 2);
        awaitMediaSession(roomId);
        tapVideo(room, bob).getDialog().findViewById(R.id.report).performClick();

        // the owner reports Bob, and the report goes through
        Intent asked = shadowOf(room).getNextStartedActivityForResult().intent;
        com.sy.westudy.live.ReportActivity report = Robolectric.buildActivity(com.sy.westudy.live.ReportActivity.class, asked).setup().get();
        // The guanggao option is picked and a reason typed before report is tapped; the report
        // screen's result must then be OK.
        report.findViewById(R.id.guanggao).performClick();
        ((android.widget.EditText) report.findViewById(R.id.conten_edit)).setText("连麦时发广告");
        report.findViewById(R.id.report).performClick();
        await("reported", () -> shadowOf(report).getResultCode() == android.app.Activity.RESULT_OK);

        // back on the card: while the block waits for its reply, no kick has gone out
        okhttp3.Dispatcher calls = app.util.ApiClient.getInstance().httpClient.dispatcher();
        // Inside the router's monitor, the report result reaches the room, and the running calls
        // must then include a joinBlacklist request and no kickingUser request: the kick has not
        // gone out while the block is unanswered. After the lock is left, Bob must be blacklisted
        // and out, and the card closed.
        synchronized (StandIn.backend().router()) {
            shadowOf(room).receiveResult(asked, android.app.Activity.RESULT_OK, null);
            assertTrue(calls.runningCalls().stream().anyMatch(c -> c.request().url().encodedPath().endsWith("joinBlacklist")));
            assertTrue(calls.runningCalls().stream().noneMatch(c -> c.request().url().encodedPath().endsWith("kickingUser")));
        }
        await("Bob blocked and out", () -> !state.table("blacklist").isEmpty() && !state.roomMembers(roomId).contains(id(bob)));
        await("card closed", () -> room.getSupportFragmentManager().findFragmentByTag("LiveRoomPersonDialog") == null);
        // Pending replies are delivered here, so their callbacks do not run in the next test.
        StandIn.repliesIn();
    }

    @Test
    public void theOwnerEnteringHisRoomFromTheFeedIsShownAMicRequest() throws Exception {
        String owner = account("13900000131", "Owner");
        int roomId = createRoom(owner, "Feed room");
        String ann = account("13900000132", "Ann");
        join(ann, roomId);
        long me = loginHere(owner);
        // The socket is opened directly, since this path starts AgoraActivity without
        // MainActivity.
        openSocket();
        // as FollowDiaryFragment.openAgoraRoom opens a room from the friends' feed
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.sy.westudy.live.AgoraActivity.class)
                .putExtra("roomId", roomId).putExtra("userId", me).putExtra("roomState", 0)
                .putExtra("fromList", true).putExtra("C_Role", 2);
        com.sy.westudy.live.AgoraActivity agora =
                Robolectric.buildActivity(com.sy.westudy.live.AgoraActivity.class, open).setup().get();
        agora.workThreadInited(); // what the video engine calls once it is ready
        // The owner is awaited as a room member, and the replies so far are delivered before Ann
        // applies.
        await("owner in his room", () -> state.roomMembers(roomId).contains(me));
        StandIn.repliesIn();

        // Ann asks for the mic: the owner's bar marks the waiting request
        call("POST", "publisher/apply/v3", ann, "{\"roomId\":" + roomId + ",\"userId\":" + id(ann) + "}");
        // The apply must show the red dot on the owner's bar.
        await("request marked", () -> agora.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE);
        StandIn.repliesIn();
    }

    /** The LiveRoomExitDialog the room shows for Back, once it is on screen. */
    private static View exitDialog(OpenVideoActivityKotlin room) throws InterruptedException {
        // Only the ACTION_DOWN event of Back is dispatched. The room answers with
        // "LiveRoomExitDialog", awaited until its Dialog exists; the root of the exit button's
        // view is returned.
        room.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        DialogFragment[] exit = new DialogFragment[1];
        await("exit dialog", () -> (exit[0] = (DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("LiveRoomExitDialog")) != null && exit[0].getDialog() != null);
        return exit[0].getDialog().findViewById(R.id.exit).getRootView();
    }

    @Test
    public void aMemberOnTheMicLeavesByTheExitDialog() throws Exception {
        String owner = account("13900000051", "Owner");
        int roomId = createRoom(owner, "Morning english");
        join(owner, roomId);
        String ann = account("13900000052", "Ann");
        join(ann, roomId);
        onTheMic(owner, ann, roomId);
        long me = loginHere(ann);

        OpenVideoActivityKotlin room = enterFromList(roomId);
        // Ann is the second publisher after the owner, and her apply tools are hidden because she
        // is already on the mic.
        await("Ann on the mic", () -> publishers(room).equals(List.of(id(owner), me))
                && room.getBind().shangmaiTools.getVisibility() == View.GONE);
        awaitMediaSession(roomId);

        // Back asks first; Ann leaves the mic and the room, the owner's app hears she left
        exitDialog(room).findViewById(R.id.exit).performClick();
        await("room closed", room::isFinishing);
        await("Ann out", () -> state.roomMembers(roomId).equals(java.util.Set.of(id(owner))));
        // The owner's room info is checked as raw text: "publisherNumber":1, and no "userId" with
        // Ann's id.
        String info = call("GET", "liveRoom/roomInfo/" + roomId, owner, null);
        assertTrue(info, info.contains("\"publisherNumber\":1") && !info.contains("\"userId\":" + me));
        // The owner's unacknowledged frames must include one of type "302" whose fromUserId is
        // Ann's id as a quoted string.
        assertTrue(state.unacked(id(owner)).stream().anyMatch(f -> f.contains("\"type\":\"302\"")
                && f.contains("\"fromUserId\":\"" + me + "\"")));
        // the leave-mic and room-info replies too (their callbacks would otherwise run in the next test)
        StandIn.repliesIn();
    }

    @Test
    public void theOwnerClosesTheRoomAndItsMembersAreSentOut() throws Exception {
        String owner = account("13900000061", "Owner");
        int roomId = createRoom(owner, "Late history");
        String bob = account("13900000062", "Bob");
        join(bob, roomId);
        long me = loginHere(owner);

        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("owner's room", () -> room.viewModel.getBackUserRole() == 0 && audiences(room).size() == 1);
        awaitMediaSession(roomId);

        // alone on the mic: leaving closes the room, and Bob's app is told to leave
        exitDialog(room).findViewById(R.id.exit).performClick();
        await("room closed", room::isFinishing);
        // The room id is cast to long, so containsKey looks up a Long key; a boxed Integer would
        // not equal it.
        await("room gone", () -> !state.table("rooms").containsKey((long) roomId));
        assertTrue(state.roomMembers(roomId).isEmpty());
        // Bob's frames must include one of type "315" from the owner's id.
        assertTrue(state.unacked(id(bob)).stream().anyMatch(f -> f.contains("\"type\":\"315\"")
                && f.contains("\"fromUserId\":\"" + me + "\"")));
        // Joining the closed room is refused with code 19005, which the reply must contain.
        String reply = call("POST", "liveRoom/join", bob, "{\"roomId\":" + roomId + ",\"userId\":" + id(bob) + "}");
        assertTrue(reply, reply.contains("\"code\":" + 19005));
        // the exit reply too (both replies close the screen; the later one would otherwise do it in the next test)
        StandIn.repliesIn();
    }

    @Test
    public void aMemberIsToldTheOwnerClosedTheRoomAndLeaves() throws Exception {
        String owner = account("13900000071", "Owner");
        int roomId = createRoom(owner, "Quiet art");
        join(owner, roomId);
        long me = loginHere(account("13900000072", "Ann"));

        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("Ann listens", () -> room.viewModel.getBackUserRole() == 2 && publishers(room).size() == 1);
        awaitMediaSession(roomId);

        // the owner's app closes the room
        String reply = call("POST", "liveRoom/close", owner, "{\"roomId\":" + roomId + ",\"userId\":" + id(owner) + "}");
        assertTrue(reply, reply.contains("\"code\":0"));
        // The member's screen must finish after the close and show the toast 房主已关闭房间; the backend
        // then lists no members.
        await("Ann is told and leaves", room::isFinishing);
        assertEquals("房主已关闭房间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(state.roomMembers(roomId).isEmpty());
    }

    @Test
    public void theMiniWindowShowsOverTheAppAndTakesTheOwnerBack() throws Exception {
        String owner = account("13900000081", "Owner");
        int roomId = createRoom(owner, "Long night");
        loginHere(owner);
        // the user has let the app draw over other apps
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);

        OpenVideoActivityKotlin room = enterFromList(roomId);
        await("owner's room", () -> room.viewModel.getBackUserRole() == 0 && publishers(room).size() == 1);
        RecyclerView grid = room.getBind().recyclerViewVideo;
        // The owner's own video must be in the grid before the floating button is checked.
        await("own video", () -> {
            layout(grid);
            return grid.getChildCount() > 0;
        });
        assertEquals(View.VISIBLE, room.getBind().floatingVideoButton.getVisibility());

        // mini: the room's video goes into the floating window and the home screen comes up
        room.getBind().floatingVideoButton.performClick();
        Intent[] next = new Intent[1];
        // The floating button must start MainActivity while the video moves into the floating
        // window.
        await("home screen", () -> (next[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The floating window comes from the view model's getNFS; isShou must be true once it is
        // shown.
        com.sy.westudy.live.service.VideoFloatingService mini = room.viewModel.getNFS();
        assertTrue(mini.isShou());
        View window = mini.getImageView().getRootView();
        // The window's root has a ViewRootImpl as parent, so it was added through the window
        // manager and not into an activity's views.
        assertTrue(window.getParent() instanceof android.view.ViewRootImpl); // over the other apps
        assertTrue(window.findViewById(R.id.grid_layout_bg) != null);

        // tapping the mini window brings the room back to the front
        android.app.ActivityManager.AppTask task = org.robolectric.shadows.ShadowAppTask.newInstance();
        android.app.ActivityManager.RecentTaskInfo info = new android.app.ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(room, MainActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf((android.app.ActivityManager) room.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(List.of(task));
        mini.getImageView().performClick();
        assertTrue(shadowOf(task).hasMovedToFront());
        Intent back = shadowOf(room).getNextStartedActivity();
        assertEquals(OpenVideoActivityKotlin.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // the room's free-minutes query too (its callback starts a countdown, otherwise in the next test)
        StandIn.repliesIn();
    }

    @Test
    public void cancellingTheRecordPromptRecordsNothing() throws Exception {
        String owner = account("13900000101", "Owner");
        int roomId = createRoom(owner, "Quiet vlog");
        loginHere(owner);
        // the app's time-lapse recorder service, as MainActivity starts it
        org.robolectric.android.controller.ServiceController<com.sy.westudy.live.service.TimeLapseRecorderService> service =
                Robolectric.buildService(com.sy.westudy.live.service.TimeLapseRecorderService.class).create();
        // The recorder service is destroyed in the finally block, so it ends even when an
        // assertion fails.
        try {
            OpenVideoActivityKotlin room = enterFromList(roomId);
            await("owner's room", () -> room.viewModel.getBackUserRole() == 0 && publishers(room).size() == 1);
            assertEquals(View.VISIBLE, room.getBind().btnStartRecordingFl2.getVisibility());

            // the owner taps record, then cancel in the prompt that comes up
            room.getBind().btnStartRecordingFl2.performClick();
            View[] cancel = new View[1];
            // The prompt is found through DialogX's running dialogs. It counts as closed once no
            // running dialog has the cancel button.
            await("record prompt", () -> (cancel[0] = inRunningDialog(R.id.dialog_live_btn_cancel)) != null);
            cancel[0].performClick();
            await("prompt closed", () -> inRunningDialog(R.id.dialog_live_btn_cancel) == null);
            // After cancel the room's time-lapse recorder must not be running.
            assertFalse(room.viewModel.getTimeLapseRecorder().getIsRunning());
            StandIn.repliesIn();
        } finally {
            service.destroy();
        }
    }

    /**
     * Searches DialogX's running dialogs in list order and returns the first view with the id. A
     * null list, or a dialog without a view, is skipped; null means no running dialog has such a
     * view.
     */
    private static View inRunningDialog(int id) {
        List<BaseDialog> running = BaseDialog.getRunningDialogList();
        for (BaseDialog b : running == null ? List.<BaseDialog>of() : running) {
            View v = b.getDialogView() == null ? null : b.getDialogView().findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Returns the first running MessageDialog whose message is set, or null when there is none or
     * the running list is null.
     */
    private static MessageDialog shownMessage() {
        List<BaseDialog> running = BaseDialog.getRunningDialogList();
        for (BaseDialog b : running == null ? List.<BaseDialog>of() : running) {
            if (b instanceof MessageDialog && ((MessageDialog) b).getMessage() != null) {
                return (MessageDialog) b;
            }
        }
        return null;
    }
}
