/*
 * Robolectric tests that drive the study-room screens against StandIn's backend state. Each test
 * logs in a fresh user, taps views, reads the intents the screens start, then checks the rooms,
 * covers and free-room tables those screens changed. setUp gives every test a new StandIn process
 * and a clean DialogX before anything is built. openCreateScreen calls openHome, finds the live
 * list fragment, taps its "+" and builds the create screen from the intent it sent. Asynchronous
 * results are polled through await, which fails with the latest toast as its message.
 */
package com.sy.sgxy;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.fragments.LiveFragmentKt;
import com.sy.westudy.live.CreateRoomActivityKt;
import com.sy.westudy.live.EditRoomActivity;
import com.sy.westudy.live.LearnRoomCreateActivity;
import com.sy.westudy.live.OpenViduActivity;
import com.sy.westudy.live.OpenVideoActivityKotlin;
import com.sy.westudy.user.activity.IdentityVerificationActivity;

import backend.standin.State;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** Creating a study room from the home tab's "+" (real-name and quota rules), and renaming it. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {
    /**
     * Reassigned in each setUp from the backend of the process just created, so a test never reads
     * a previous process's state object.
     */
    private State state;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
        // Clears DialogX dialogs left from an earlier test before DialogX is initialized with this
        // test's application.
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
    }

    private static void await(BooleanSupplier cond) throws InterruptedException {
        // A one-element array lets the lambda store a value; it keeps the result of the
        // condition's last evaluation, which the assertion then checks.
        boolean[] met = new boolean[1];
        StandIn.waitFor(() -> met[0] = cond.getAsBoolean());
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), met[0]);
    }

    /** A new account logged in on this device; returns its user. */
    private State.User loginHere(String phone) {
        // Each test passes its own phone number, so a user made by another test in the shared
        // state is not picked up.
        return StandIn.loggedIn(state.createUser(phone, null));
    }

    private MainActivity openHome() {
        // The socket service is bound before MainActivity is built; idle() then runs the
        // main-looper work queued during setup.
        StandIn.bindSocketService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static LiveFragmentKt liveFragment(MainActivity main) throws InterruptedException {
        LiveFragmentKt[] found = new LiveFragmentKt[1];
        await(() -> {
            // Reset on every poll, so a fragment whose view is gone is not returned; if several
            // qualify, the last one in the list is kept.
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

    /** Home tab "+" → the create screen, opened with the intent the list sent. */
    private CreateRoomActivityKt openCreateScreen() throws InterruptedException {
        MainActivity main = openHome();
        LiveFragmentKt live = liveFragment(main);
        live.requireBinding().newLive.performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after this one.
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(CreateRoomActivityKt.class.getName(), next[0].getComponent().getClassName());
        // a user who has let the app use the camera and microphone for the preview
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // The create screen is built from the intent the list really sent, so its extras reach the
        // screen as they would in the app.
        CreateRoomActivityKt create = Robolectric.buildActivity(CreateRoomActivityKt.class, next[0]).setup().get();
        idle();
        // the preview asks for the camera again all the same (the system answers at once)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(create).getNextStartedActivity().getAction());
        // The permission request was taken from the queue above, so a caller's next
        // getNextStartedActivity sees only what the create screen starts afterward.
        return create;
    }

    private static void fill(CreateRoomActivityKt create, String name, String description) {
        ((EditText) create.findViewById(R.id.edit_room_name)).setText(name);
        ((EditText) create.findViewById(R.id.room_des)).setText(description);
    }

    /** The rooms the user owns (the stand-in outlives one test). */
    private java.util.List<JsonObject> roomsOf(State.User owner) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject room : state.table("rooms").values()) {
            // Only this owner's rooms count, so rooms left by other tests do not change the sizes
            // asserted.
            if (room.get("ownerUserId").getAsLong() == owner.id) {
                out.add(room);
            }
        }
        return out;
    }

    @Test
    public void createsARoomThatIsListedAndRenamed() throws Exception {
        State.User me = loginHere("13800000101");
        // Set before the create screen opens, so the identity reminder that the unverified test
        // expects on opening is not shown here.
        me.verified = 1;
        CreateRoomActivityKt create = openCreateScreen();
        fill(create, "Night owls", "Linear algebra");
        create.findViewById(R.id.btnCreate).performClick();

        // the owner enters the new room
        Intent[] room = new Intent[1];
        // The first activity started after the create tap is taken as the room screen; its class
        // is checked below.
        await(() -> (room[0] = shadowOf(create).getNextStartedActivity()) != null);
        assertEquals(1, roomsOf(me).size());
        JsonObject made = roomsOf(me).get(0);
        assertEquals("Night owls", made.get("roomName").getAsString());
        assertEquals("Linear algebra", made.get("ownerStudyContent").getAsString());
        assertEquals(OpenVideoActivityKotlin.class.getName(), room[0].getComponent().getClassName());
        // The creator's intent carries C_Role 1, while the view model below reports role 0 for the
        // same owner, so the two are checked against different values.
        assertEquals(made.get("id").getAsInt(), room[0].getIntExtra("roomId", -1));
        assertEquals(1, room[0].getIntExtra("C_Role", -1));
        assertTrue(create.isFinishing());

        // in the room, the owner's "more" menu opens the edit screen with the room's id
        OpenVideoActivityKotlin inRoom = Robolectric.buildActivity(OpenVideoActivityKotlin.class, room[0]).setup().get();
        await(() -> inRoom.viewModel.getBackUserRole() == 0); // the owner
        inRoom.getBind().liveRoomMore.performClick();
        DialogFragment[] more = new DialogFragment[1];
        // Both the fragment and its view must exist before the click, since requireView throws
        // while the view is not created.
        await(() -> (more[0] = (DialogFragment) inRoom.getSupportFragmentManager()
                .findFragmentByTag("LiveReportShareDialog")) != null && more[0].getView() != null);
        more[0].requireView().findViewById(R.id.change_room_info).performClick();
        Intent toEdit = shadowOf(inRoom).getNextStartedActivity();
        assertEquals(EditRoomActivity.class.getName(), toEdit.getComponent().getClassName());
        // The edit screen gets the room's id as the int extra channel, not as roomId.
        assertEquals(made.get("id").getAsInt(), toEdit.getIntExtra("channel", -1));
        EditRoomActivity edit = Robolectric.buildActivity(EditRoomActivity.class, toEdit).setup().get();
        EditText name = edit.findViewById(R.id.edit_room_name);
        // The name field is filled after setup, so the test waits for it before typing over it.
        await(() -> "Night owls".equals(name.getText().toString()));
        assertEquals("Linear algebra", ((EditText) edit.findViewById(R.id.edit_learn_content)).getText().toString());
        name.setText("Early birds");
        ((EditText) edit.findViewById(R.id.edit_learn_content)).setText("Calculus");
        edit.findViewById(R.id.ok).performClick();
        await(edit::isFinishing);
        // The edit screen's result code and data are delivered to the room screen explicitly; the
        // room name checked next comes from that result.
        shadowOf(inRoom).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Early birds", inRoom.getBind().roomName.getText().toString());
        // Re-read from the state after the edit, so the stored content is checked and not only the
        // screen.
        assertEquals("Calculus", roomsOf(me).get(0).get("ownerStudyContent").getAsString());

        // A newly opened home screen loads the list again, and the renamed room must come first.
        LiveFragmentKt live = liveFragment(openHome());
        await(() -> live.liveList.size() > 0);
        assertEquals(made.get("id").getAsInt(), (int) live.liveList.get(0).getId());
        assertEquals("Early birds", live.liveList.get(0).getRoomName());
        // the home screen's other tabs have had their answers too
        StandIn.repliesIn();
    }

    @Test
    public void aPickedCoverIsUploadedAndBecomesTheRoomsCover() throws Exception {
        State.User me = loginHere("13800000141");
        me.verified = 1;
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real 40 by 40 JPEG in the app's cache, so the upload works on actual image bytes.
        java.io.File photo = new java.io.File(app.getCacheDir(), "cover.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        CreateRoomActivityKt create = openCreateScreen();
        // the picker drops taps within 600 ms of its last one (or of boot)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        create.findViewById(R.id.avatar).performClick();
        idle();
        // what the picker hands back when the photo is chosen
        StandIn.pick(photo);
        String[] cover = new String[1];
        // Waits until a cover is stored for this user; if there are several, the url of the last
        // one iterated is kept.
        await(() -> {
            for (JsonObject c : state.table("room_covers").values()) {
                if (c.get("userId").getAsLong() == me.id) {
                    cover[0] = c.get("url").getAsString();
                }
            }
            return cover[0] != null;
        });

        fill(create, "Night owls", "Linear algebra");
        create.findViewById(R.id.btnCreate).performClick();
        await(create::isFinishing); // the owner is sent into the new room
        assertEquals(1, roomsOf(me).size());
        // The new room's avatar must equal the uploaded cover's url, so the upload result was
        // carried into the create request.
        assertEquals(cover[0], roomsOf(me).get(0).get("roomAvatar").getAsString());
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        State.User me = loginHere("13800000111");
        me.verified = 1;
        CreateRoomActivityKt create = openCreateScreen();
        fill(create, "", "Linear algebra");
        create.findViewById(R.id.btnCreate).performClick();
        await(() -> "请输入房间名称！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(roomsOf(me).isEmpty());
        // Null because openCreateScreen already took the permission request, so any start after
        // the refused tap would show here.
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void anUnverifiedUserIsSentToIdentityVerification() throws Exception {
        State.User me = loginHere("13800000121");
        CreateRoomActivityKt create = openCreateScreen();
        fill(create, "Night owls", "Linear algebra");
        create.findViewById(R.id.btnCreate).performClick();
        // the screen reminds on opening, and again for the tap
        await(() -> create.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "UpgradeDialog".equals(f.getTag())).count() == 2);
        // findFragmentByTag returns one of the two reminders; its view must exist before its
        // button is tapped.
        DialogFragment[] reminder = new DialogFragment[1];
        await(() -> (reminder[0] = (DialogFragment) create.getSupportFragmentManager()
                .findFragmentByTag("UpgradeDialog")) != null && reminder[0].getView() != null);
        reminder[0].requireView().findViewById(R.id.upgrade).performClick();
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(IdentityVerificationActivity.class.getName(), next.getComponent().getClassName());
        // The verification screen gets the user's id as a long extra named id.
        assertEquals(me.id, next.getLongExtra("id", -1));
        assertTrue(roomsOf(me).isEmpty());
    }

    @Test
    public void aNonVipUserWhoseFreeRoomIsUsedUpIsRefused() throws Exception {
        State.User me = loginHere("13800000131");
        me.verified = 1;
        CreateRoomActivityKt create = openCreateScreen();
        // meanwhile the day's free room is used (another device of the same account)
        JsonObject used = new JsonObject();
        // Today's date in the JVM default time zone as yyyy-MM-dd, paired with freeNum 1 for this
        // user.
        used.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        used.addProperty("freeNum", 1);
        // Written after the screen opened, so the refusal must come from the check made on the
        // create tap.
        state.table("room_free").put(me.id, used);

        fill(create, "Night owls", "Linear algebra");
        create.findViewById(R.id.btnCreate).performClick();
        await(() -> "每天免费机会已用尽，购买VIP会员即可创建房间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(roomsOf(me).isEmpty());

        // a VIP may create it all the same
        me.vipStatus = 1;
        // The same screen is tapped again after the refusal; with vipStatus set, creation goes
        // through despite the used free room.
        create.findViewById(R.id.btnCreate).performClick();
        await(create::isFinishing); // the owner is sent into the new room
        assertEquals(1, roomsOf(me).size());
    }

    @Test
    public void theLearnRoomCreateScreenEntersTheNewRoom() throws Exception {
        State.User me = loginHere("13800000151");
        // Built directly with the user's id as an extra, with neither the home tab nor the
        // verified flag used by the other tests.
        LearnRoomCreateActivity create = Robolectric.buildActivity(LearnRoomCreateActivity.class,
                new Intent().putExtra("id", me.id)).setup().get();
        ((EditText) create.findViewById(R.id.edit_room_name)).setText("Night owls");
        create.findViewById(R.id.btn_create).performClick();
        Intent[] room = new Intent[1];
        await(() -> (room[0] = shadowOf(create).getNextStartedActivity()) != null);
        assertEquals(OpenViduActivity.class.getName(), room[0].getComponent().getClassName());
        // This screen passes the room's channelId string as channel, where the edit path passed an
        // int id.
        assertEquals(roomsOf(me).get(0).get("channelId").getAsString(), room[0].getStringExtra("channel"));
        // No content was typed on this screen, so the test expects this fixed study content.
        assertEquals("一起学习", room[0].getStringExtra("studyContent"));
        assertEquals(1, room[0].getIntExtra("C_Role", -1));
        assertTrue(create.isFinishing());
    }
}
