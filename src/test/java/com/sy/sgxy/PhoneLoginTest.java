/*
 * Robolectric tests of the phone login: the launcher's phone button opens
 * PhoneNumberLoginActivitySgxy, the privacy box is ticked, an SMS code is requested and then
 * entered. The outcome is checked in the userInfo SharedPreferences and in the backend State.
 * setUp restarts StandIn and DialogX for each test and sets show_terms, and sendCode bridges the
 * screen and the backend by reading back the code the backend recorded for the phone. The tests
 * cover a successful login, refusals on the screen itself, and a wrong code.
 */
package com.sy.sgxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.activities.PhoneNumberLoginActivitySgxy;

import backend.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** Log in with phone + SMS code, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);


    @Before
    public void setUp() {
        StandIn.newProcess();
        // DialogX keeps its dialogs and the Application it watches in statics, which outlive one
        // test's Application under Robolectric: start it afresh, as a new process would
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
        // Sets show_terms in the userInfo prefs before any screen is built.
        prefs().edit().putBoolean("show_terms", true).commit();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private static State state() {
        return StandIn.backend().state();
    }

    private static String newPhone() {
        // A random 11-digit phone starting with "139", zero-padded, e.g. 42 gives "13900000042".
        return "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    private static void await(BooleanSupplier cond) throws InterruptedException {
        // Asserts after waiting, so a condition that never came true fails here rather than at a
        // later line.
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

    /** The text of the tip (DialogX TipDialog) a screen shows. */
    private static String tip(Activity a) {
        WaitDialog d = WaitDialog.getInstance(a);
        // Null when the activity shows no WaitDialog; otherwise the dialog's message as a string.
        return d == null ? null : String.valueOf(d.getMessageContent());
    }

    /** The launcher's phone button, then the phone login screen it starts. */
    private static PhoneNumberLoginActivitySgxy openPhoneLogin() {
        // The launcher page is built from the launcher intent; tapping phone_login must start the
        // phone login screen, which is then built from that same intent.
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        page.findViewById(R.id.phone_login).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PhoneNumberLoginActivitySgxy.class.getName(), next.getComponent().getClassName());
        PhoneNumberLoginActivitySgxy login =
                Robolectric.buildActivity(PhoneNumberLoginActivitySgxy.class, next).setup().get();
        idle();
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tickPrivacy(Activity a) {
        // The clickable box is the checkbox view inside the checkBox layout.
        a.findViewById(R.id.checkBox).findViewById(R.id.checkbox).performClick();
    }

    /** Sends a code to the phone through the screen; returns the code the stand-in sent. */
    private static String sendCode(PhoneNumberLoginActivitySgxy login, String phone) throws InterruptedException {
        type(login, R.id.phone_edit, phone);
        login.findViewById(R.id.send_invite_code).performClick();
        // Waits for both the backend's record of the code and the screen's success tip, so the
        // code returned is the one just sent.
        await(() -> state().lastSmsCode(phone) != null && "发送成功，请注意查收！".equals(tip(login)));
        return state().lastSmsCode(phone);
    }

    @Test
    public void phoneAndSmsCodeLogInStoreTokenAndUidAndOpenMain() throws Exception {
        PhoneNumberLoginActivitySgxy login = openPhoneLogin();
        tickPrivacy(login);
        String phone = newPhone();
        String code = sendCode(login, phone);

        type(login, R.id.invite_code_edit, code);
        login.findViewById(R.id.login_btn).performClick();
        // Login has succeeded once the screen has started MainActivity; peek leaves the intent in
        // the queue.
        await(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });

        State.User user = state().userByPhone(phone);
        String token = prefs().getString("token", "");
        // The token is stored with a "bearer " prefix, and the backend maps that exact string to
        // the new user's id.
        assertTrue(token.startsWith("bearer "));
        assertEquals(Long.valueOf(user.id), state().userIdForToken(token));
        // The uid is kept under the pOCXx_uid key, and the name under username.
        assertEquals(user.id, prefs().getLong("pOCXx_uid", 0));
        assertEquals(user.name, prefs().getString("username", null));
        // The code is used up by the login: the backend no longer holds one for the phone.
        assertNull("the code is used up", state().lastSmsCode(phone));
    }

    @Test
    public void privacyUntickedOrEmptyPhoneIsRefusedOnScreen() {
        PhoneNumberLoginActivitySgxy login = openPhoneLogin();
        // With the box unticked, sending is refused with a toast before anything else happens.
        login.findViewById(R.id.send_invite_code).performClick();
        assertEquals("请先阅读并同意用户和隐私协议", ShadowToast.getTextOfLatestToast());

        tickPrivacy(login);
        login.findViewById(R.id.send_invite_code).performClick();
        idle();
        // Once ticked, an empty phone is refused with an error on the phone field's
        // TextInputLayout, and no token is stored.
        assertEquals("请输入正确的手机号",
                String.valueOf(((TextInputLayout) login.findViewById(R.id.phone_edit_layout)).getError()));
        assertTrue(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void wrongCodeShowsTheAppsMessageAndStaysLoggedOut() throws Exception {
        PhoneNumberLoginActivitySgxy login = openPhoneLogin();
        tickPrivacy(login);
        String phone = newPhone();
        String code = sendCode(login, phone);
        // Adds one modulo 10000 and pads to four digits, e.g. "1234" gives "1235" and "9999" gives
        // "0000", so a four-digit code never matches itself.
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10_000);

        type(login, R.id.invite_code_edit, wrong);
        login.findViewById(R.id.login_btn).performClick();
        await(() -> "验证码错误！".equals(tip(login)));
        assertTrue(prefs().getString("token", "").isEmpty());
        // A wrong code leaves no account for the phone, and no screen is started.
        assertNull(state().userByPhone(phone));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
