package com.sy.sgxy;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import backend.standin.State;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.LiveFragmentKt;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.live.CreateRoomActivityKt;
import com.sy.westudy.user.activity.FaceRecognitionActivity;
import com.sy.westudy.user.activity.FaceRecognitionAlertActivity;
import com.sy.westudy.user.activity.IdentityVerificationActivity;
import com.sy.westudy.widgets.NewRightFuncEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;
import static com.sy.sgxy.StandIn.waitFor;

/** The 我的 tab's 实名认证 → name and ID number → face check → the user is verified. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * The intent a home-screen tap sends. It is used to build LoginSelectionPage the way a real
     * start would.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    /** An ID number whose check character fits (GB 11643). */
    private static final String GOOD_ID = "11010519491231002X";

    private State state;

    /**
     * The order matters. StandIn.newProcess comes first so that State is the new one, and DialogX
     * is initialised again after its running dialogs are cleared, so no dialog from an earlier
     * test stays registered.
     */
    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Creates a user whose phone is "138" plus an eight-digit number from the "j9phones" counter.
     * For example, counter 7 gives 10_000_007 and the phone "13810000007". It sets age 20 on the
     * backend's user and returns whatever StandIn.loggedIn gives back.
     */
    private State.User logIn() {
        State.User u = state.createUser("138" + (10_000_000 + state.nextId("j9phones")), null);
        u.age = 20;
        return StandIn.loggedIn(u);
    }

    /** Launcher → MainActivity → 我的 tab with the profile loaded → 实名认证. */
    private IdentityVerificationActivity openVerification() throws InterruptedException {
        StandIn.bindSocketService();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        // MainActivity is built from the intent the launcher page actually started, so it gets the
        // same extras as after a real launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        idle();
        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(main.fragments.size() - 1).performClick();
        idle();
        NewMyFragment my = null;
        // Keeps the last NewMyFragment in the list. If there is none, my stays null and the wait
        // below throws when it reads personalInfo.
        for (Fragment f : main.fragments) {
            if (f instanceof NewMyFragment) {
                my = (NewMyFragment) f;
            }
        }
        // The lambda below needs an effectively final variable, and my is reassigned in the loop,
        // so it is copied here.
        NewMyFragment tab = my;
        // The "未实名" label is only meaningful once personalInfo has arrived from the backend, so
        // the test waits for it before reading the text.
        waitFor(() -> tab.personalInfo != null);
        assertEquals("未实名", tab.getBinding().textRealNameVerification.getText().toString());
        tab.getBinding().layoutRealNameVerification.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Other activities may have been started from main before, so started intents are dropped
        // until the verification page's one comes up. If none matches, intent ends as null and the
        // assertion fails.
        while (intent != null && !IdentityVerificationActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(intent);
        IdentityVerificationActivity id = Robolectric.buildActivity(IdentityVerificationActivity.class, intent)
                .setup().get();
        // the backend says: not verified, ID number and face needed
        waitFor(() -> "刷脸认证".equals(((android.widget.TextView) id.findViewById(R.id.auth_idcard_btn)).getText().toString()));
        // Checked again after the wait so the test fails right here if the button never reached
        // the face-check state.
        assertEquals("刷脸认证", ((android.widget.TextView) id.findViewById(R.id.auth_idcard_btn)).getText().toString());
        return id;
    }

    /**
     * Types a name and an ID number into the page's two NewRightFuncEditText fields. Nothing is
     * submitted until the caller clicks auth_idcard_btn.
     */
    private static void fill(IdentityVerificationActivity id, String name, String number) {
        ((NewRightFuncEditText) id.findViewById(R.id.person_name)).setEditText(name);
        ((NewRightFuncEditText) id.findViewById(R.id.id_number)).setEditText(number);
    }

    @Test
    public void aMalformedIdNumberIsRefusedByTheAppAndNothingIsSent() throws Exception {
        State.User me = logIn();
        IdentityVerificationActivity id = openVerification();
        // the last character doesn't fit the other 17
        fill(id, "张小明", GOOD_ID.substring(0, 17) + "1");
        // The first 17 characters are valid and only the check character is wrong, so the refusal
        // must come from the app's own check.
        id.findViewById(R.id.auth_idcard_btn).performClick();
        idle();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // No started activity and no backend rows show that the check stopped the flow before any
        // request.
        assertEquals(null, shadowOf(id).getNextStartedActivity());
        assertFalse(state.table("idcards").containsKey(me.id));
        assertEquals(0, state.user(me.id).verified);
    }

    @Test
    public void aUserWithoutAPhoneBindsOneUnderTheNameTypedIn() throws Exception {
        // This user is created with a null phone and the second createUser argument filled in. Its
        // age is set after StandIn.loggedIn, on the returned object.
        State.User me = StandIn.loggedIn(state.createUser(null, "j9wx" + state.nextId("j9wx")));
        me.age = 20;
        IdentityVerificationActivity id = openVerification();
        fill(id, "张小明", GOOD_ID);
        // A "139" number from the same counter, so it can't clash with a phone handed out earlier.
        String phone = "139" + (10_000_000 + state.nextId("j9phones"));
        ((NewRightFuncEditText) id.findViewById(R.id.phone_number)).setEditText(phone);
        id.sendCodeButton.performClick();
        // The send-code tap goes through the backend. The test waits until State holds a code for
        // this phone and types that exact code.
        waitFor(() -> state.lastSmsCode(phone) != null);
        ((NewRightFuncEditText) id.findViewById(R.id.verification_code)).setEditText(state.lastSmsCode(phone));
        id.findViewById(R.id.auth_idcard_btn).performClick();
        // Binding is asynchronous, so the wait is on the backend user's phone. The name typed into
        // the form must land as realName.
        waitFor(() -> phone.equals(state.user(me.id).phone));
        assertEquals(phone, state.user(me.id).phone);
        assertEquals("张小明", state.user(me.id).realName);
    }

    @Test
    public void aNameAnIdNumberAndTheFaceCheckVerifyTheUser() throws Exception {
        State.User me = logIn();
        IdentityVerificationActivity id = openVerification();
        fill(id, "张小明", GOOD_ID);
        id.findViewById(R.id.auth_idcard_btn).performClick();
        idle();

        // the face step's notice, then the camera (permission granted)
        Intent alertIntent = shadowOf(id).getNextStartedActivityForResult().intent;
        assertEquals(FaceRecognitionAlertActivity.class.getName(), alertIntent.getComponent().getClassName());
        FaceRecognitionAlertActivity alert = Robolectric.buildActivity(FaceRecognitionAlertActivity.class, alertIntent)
                .setup().get();
        // The title shows the typed name masked: "张小明" appears as "*明".
        assertEquals("请 *明 本人刷脸验证", ((android.widget.TextView) alert.findViewById(R.id.titleText)).getText().toString());
        // Camera permission is granted before the OK tap, so the notice goes straight on to
        // FaceRecognitionActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        alert.findViewById(R.id.okButton).performClick();
        idle();
        Intent faceIntent = shadowOf(alert).getNextStartedActivityForResult().intent;
        assertEquals(FaceRecognitionActivity.class.getName(), faceIntent.getComponent().getClassName());

        // the front camera delivers preview frames to the face engine's stand-in
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 1 as the only front camera. The later check on getLastOpenedCameraId
        // shows the face screen picked the front camera by its facing.
        ShadowCamera.addCameraInfo(1, front);
        FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class, faceIntent)
                .setup().get();
        SurfaceView surface = face.findViewById(R.id.surface);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric creates no real surface, so the registered surface callbacks are called by
        // hand with a 480x640 size. This is what lets the activity open the camera.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, android.graphics.ImageFormat.NV21, 480, 640);
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // a preview frame, as the camera hands it to the preview callback (640x480 NV21)
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0x80);
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Only callbacks that are also preview callbacks get the frame. The camera argument is
            // null because no real camera object exists.
            if (cb instanceof Camera.PreviewCallback) {
                ((Camera.PreviewCallback) cb).onPreviewFrame(frame, null);
            }
        }
        // Gives background work started by the frame a moment to run before the main looper is
        // drained.
        Thread.sleep(100);
        idle();

        // the check ends after its time; the captured frame goes up and the result comes back
        for (int i = 0; i < 40 && !face.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        waitFor(face::isFinishing);
        assertTrue(face.isFinishing());
        // Exactly one photo row for this user proves the captured frame was uploaded once.
        assertEquals(1, state.table("idcard_photos").values().stream()
                .filter(p -> p.get("userId").getAsLong() == me.id).count());
        // Results are passed on by hand from the inside out: the face result goes to the notice,
        // then the notice result goes to the verification page.
        shadowOf(alert).receiveResult(faceIntent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // The notice may finish only after more posted work, so each poll advances the looper by
        // 200 ms.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return alert.isFinishing();
        });
        assertTrue(alert.isFinishing());
        shadowOf(id).receiveResult(alertIntent, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());

        // the backend verifies the user, and the page shows it
        waitFor(() -> state.user(me.id).verified == 1
                && "认证成功".equals(((android.widget.TextView) id.findViewById(R.id.status_text)).getText().toString()));
        assertEquals(1, state.user(me.id).verified);
        assertEquals("张小明", state.table("idcards").get(me.id).get("name").getAsString());
        assertEquals("认证成功", ((android.widget.TextView) id.findViewById(R.id.status_text)).getText().toString());

        // opened again, the page reads the verified status from the backend
        IdentityVerificationActivity again = Robolectric.buildActivity(IdentityVerificationActivity.class, id.getIntent())
                .setup().get();
        waitFor(() -> "认证成功".equals(((android.widget.TextView) again.findViewById(R.id.status_text)).getText().toString()));
        assertEquals("认证成功", ((android.widget.TextView) again.findViewById(R.id.status_text)).getText().toString());
        assertEquals(android.view.View.GONE, again.findViewById(R.id.input_idcard).getVisibility());

        // creating a room no longer asks for real-name: the home tab's "+" → the room is created, no reminder
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The one-element array lets the lambda hand the fragment out. The same pattern is used
        // for next below.
        LiveFragmentKt[] live = new LiveFragmentKt[1];
        waitFor(() -> {
            for (Fragment f : home.homeFragment.getChildFragmentManager().getFragments()) {
                live[0] = f instanceof LiveFragmentKt && f.getView() != null ? (LiveFragmentKt) f : live[0];
            }
            return live[0] != null;
        });
        live[0].requireBinding().newLive.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        // Granted before the create form is built, so the form needs no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CreateRoomActivityKt create = Robolectric.buildActivity(CreateRoomActivityKt.class, next[0]).setup().get();
        ((android.widget.EditText) create.findViewById(R.id.edit_room_name)).setText("实名自习室");
        ((android.widget.EditText) create.findViewById(R.id.room_des)).setText("线性代数");
        create.findViewById(R.id.btnCreate).performClick();
        // The form only finishes after the backend's reply, so waiting for it covers the whole
        // round trip.
        waitFor(create::isFinishing); // the reply opens the new room's screen and closes the form
        assertTrue(create.isFinishing());
        assertTrue(state.table("rooms").values().stream().anyMatch(r -> r.get("ownerUserId").getAsLong() == me.id
                && "实名自习室".equals(r.get("roomName").getAsString())));
        // No "UpgradeDialog" fragment shows that room creation raised no reminder once the user
        // was verified.
        assertEquals(null, create.getSupportFragmentManager().findFragmentByTag("UpgradeDialog"));
    }
}
