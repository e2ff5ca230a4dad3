package com.sy.sgxy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.standin.State;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.activities.SettingActivity;
import com.sy.sgxy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** Settings and the account's end (logout, a token the backend no longer knows). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The home-screen launch intent, used where the test goes through LoginSelectionPage as a real
     * start would.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);


    /**
     * Replaced in every setUp. Tests issue and revoke tokens and read users and SMS codes through
     * it.
     */
    private State state;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * The result of StandIn.waitFor is not relied on. The condition is asserted again, so a
     * timeout still fails the test at this point.
     */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

    /** A user logged in the way the login screens store it; returns the stored token. */
    private String logIn() {
        State.User u = state.createUser("139" + (10_000_000 + state.nextId("j22phones")), null);
        u.age = 20;
        String token = "bearer " + state.issueToken(u.id);
        prefs().edit()
                .putString("token", token)
                .putLong("pOCXx_uid", u.id)
                .putString("username", u.name)
                .putBoolean("show_terms", true)
                .commit();
        return token;
    }

    /**
     * Returns null for a missing intent, so a test asserting an expected class fails on the
     * comparison rather than with a NullPointerException.
     */
    private static String startedClass(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void logoutEndsTheSessionKeepsTermsAndOpensTheLauncher() throws Exception {
        String token = logIn();
        assertNotNull(state.userIdForToken(token));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();

        settings.findViewById(R.id.logout).performClick();
        // Logout is asynchronous, so the test waits until something has been started, peeking
        // without taking it from the queue.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginSelectionPage.class.getName(), startedClass(next));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull("the backend forgot the token", state.userIdForToken(token));
        // After logout only the "show_terms" key may remain in the preferences. Token, user id and
        // name must all be gone.
        assertEquals(java.util.Set.of("show_terms"), prefs().getAll().keySet());
        assertTrue(prefs().getBoolean("show_terms", false));
    }

    @Test
    public void aTokenTheBackendRefusesIsClearedAndTheLauncherRestarts() throws Exception {
        String token = logIn();
        // The token is revoked before launch. The launcher still sees a stored token and goes to
        // MainActivity, where the backend's refusal has to clear the login.
        state.revokeToken(token);
        StandIn.bindSocketService();
        Application app = RuntimeEnvironment.getApplication();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        Intent toMain = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), startedClass(toMain));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();

        await(() -> !prefs().contains("token") && main.isFinishing());
        // every refused reply is in: a late one would clear the next test's login
        StandIn.repliesIn();
        assertFalse(prefs().contains("pOCXx_uid"));
        assertTrue("terms stay accepted", prefs().getBoolean("show_terms", false));
        // The relaunch is started from the application context, not from main, so that is where
        // the test looks for it.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginSelectionPage.class.getName(), startedClass(relaunch));
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The intent WeChat starts the app's WXEntryActivity with, after the user answered an auth request. */
    private static Intent fromWeChat(SendAuth.Resp resp) {
        // The response writes its own fields into the bundle. The token, content, SDK version and
        // package extras are then added alongside it.
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx";
        int sdk = Build.SDK_INT;
        String pkg = "com.tencent.mm";
        // The checksum extra is computed from the same content, sdk and pkg values placed in the
        // other extras. Changing one of them without the others breaks that match.
        return new Intent().putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, sdk)
                .putExtra(ConstantsAPI.APP_PACKAGE, pkg)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, sdk, pkg));
    }

    @Test
    public void weChatAuthCodeLogsInStoresTheTokenAndOpensMain() throws Exception {
        prefs().edit().putBoolean("show_terms", true).commit();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A random code keeps each run's backend user apart. The backend links the account to the
        // union id "wx-" plus that code.
        resp.code = UUID.randomUUID().toString();
        resp.state = "wechat_sdk_login";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        // The entry activity finishes during setup, and MainActivity is only started once the
        // backend answers.
        assertTrue("closes once the code is handed on", entry.isFinishing());

        await(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), startedClass(next));
        assertEquals("WX", next.getStringExtra("LoginType"));
        State.User user = state.userByUnionId("wx-" + resp.code);
        assertNotNull("the code's WeChat account got a user", user);
        // The stored token must resolve in the backend to the same user that the code created.
        assertEquals(Long.valueOf(user.id), state.userIdForToken(prefs().getString("token", "")));
        assertEquals(user.id, prefs().getLong("pOCXx_uid", 0));
    }

    @Test
    public void weChatAuthCancelledShowsTheAppsMessageAndStaysLoggedOut() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled auth must finish the entry screen, show its message, store no token and
        // start nothing.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        idle();
        assertTrue(entry.isFinishing());
        assertEquals("\u7528\u6237\u5df2\u53d6\u6d88", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("token"));
        assertNull(shadowOf(entry).peekNextStartedActivity());
    }

    @Test
    public void cancellingTheAccountDeletesItAndOpensTheLauncher() throws Exception {
        logIn();
        long uid = prefs().getLong("pOCXx_uid", 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cancel_account).performClick();
        idle();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.confirm).performClick();
        // Cancellation goes through the confirm dialog and the backend. The launcher is only
        // started after that, so the test waits for a started activity.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);

        assertEquals(LoginSelectionPage.class.getName(), startedClass(shadowOf(settings).getNextStartedActivity()));
        assertNull("the backend deleted the account", state.user(uid));
        assertFalse(prefs().contains("token"));
    }

    @Test
    public void changingThePhoneNeedsTheSmsCodeSentToTheNewNumber() throws Exception {
        logIn();
        long uid = prefs().getLong("pOCXx_uid", 0);
        String old = state.user(uid).phone;
        // opened from the 我的 tab, once the profile loaded
        StandIn.bindSocketService();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        ((android.view.ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(3).performClick();
        idle();
        com.sy.westudy.fragments.NewMyFragment my = (com.sy.westudy.fragments.NewMyFragment) main.fragments.get(3);
        // The profile must be loaded before the settings tap so that the settings intent carries
        // the phone shown on the screen.
        await(() -> my.personalInfo != null);
        my.getBinding().setting.performClick();
        Intent withPhone = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), startedClass(withPhone));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, withPhone).setup().get();
        // The phone is shown with its middle four digits hidden. For example, "13910000005" shows
        // as "139****0005".
        assertEquals(old.substring(0, 3) + "****" + old.substring(7),
                ((android.widget.TextView) settings.findViewById(R.id.user_phone)).getText().toString());
        settings.findViewById(R.id.user_phone).performClick();
        idle();
        // The change-phone confirm dialog starts ChangePhoneActivity for a result, which is
        // forwarded back by hand at the end.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(com.sy.westudy.user.activity.ChangePhoneActivity.class.getName(), startedClass(asked.intent));

        com.sy.westudy.user.activity.ChangePhoneActivity change =
                Robolectric.buildActivity(com.sy.westudy.user.activity.ChangePhoneActivity.class, asked.intent).setup().get();
        String phone = "137" + (10_000_000 + state.nextId("j22phones"));
        ((android.widget.EditText) change.findViewById(R.id.edit_phone)).setText(phone);
        change.findViewById(R.id.get_code).performClick();
        await(() -> state.lastSmsCode(phone) != null);
        String code = state.lastSmsCode(phone);
        // a wrong code is refused with the backend's message and binds nothing
        ((android.widget.EditText) change.findViewById(R.id.edit_code)).setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10_000));
        await(() -> "\u9a8c\u8bc1\u7801\u9519\u8bef".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code must leave the screen open. Only the right code below finishes it.
        assertFalse(change.isFinishing());
        ((android.widget.EditText) change.findViewById(R.id.edit_code)).setText(code);
        await(change::isFinishing);

        assertEquals(phone, state.user(uid).phone);
        // Forwarding the result must update the settings screen to show the new number masked.
        shadowOf(settings).receiveResult(asked.intent, android.app.Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((android.widget.TextView) settings.findViewById(R.id.user_phone)).getText().toString());
    }

    @Test
    public void aPasswordNeedsLettersAndDigitsThenIsStored() throws Exception {
        logIn();
        long uid = prefs().getLong("pOCXx_uid", 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.set_password).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        com.sy.westudy.user.activity.SetPasswordActivity set =
                Robolectric.buildActivity(com.sy.westudy.user.activity.SetPasswordActivity.class, next).setup().get();
        ((android.widget.EditText) set.findViewById(R.id.set_password)).setText("abcdefgh");
        ((android.widget.EditText) set.findViewById(R.id.set_password_affirm)).setText("abcdefgh");
        set.findViewById(R.id.set_password_bnt).performClick();
        // Eight letters without a digit are refused with a toast, and nothing is stored.
        assertEquals("\u5bc6\u7801\u5927\u4e8e6\u4f4d\u5e76\u5305\u542b\u6570\u5b57\u548c\u5b57\u6bcd", ShadowToast.getTextOfLatestToast());

        ((android.widget.EditText) set.findViewById(R.id.set_password)).setText("abc12345");
        ((android.widget.EditText) set.findViewById(R.id.set_password_affirm)).setText("abc12345");
        set.findViewById(R.id.set_password_bnt).performClick();
        await(set::isFinishing);
        // The backend keeps the password hashed by State.hashPassword, so the stored value is
        // compared with that hash.
        assertEquals(State.hashPassword("abc12345"), state.user(uid).passwordHash);
    }

    @Test
    public void sixTapsOnTheVersionAndTheDebugPasswordOpenTheDebugScreen() throws Exception {
        logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each pass taps the version six times, then answers the InputDialog that appears with one
        // of two passwords. Across both passes exactly one activity may be started.
        for (String password : new String[] {"1234", "11223344"}) {
            for (int i = 0; i < 6; i++) {
                settings.findViewById(R.id.text_version).performClick();
            }
            idle();
            com.kongzue.dialogx.dialogs.InputDialog ask = null;
            // Keeps the last running InputDialog, so a dialog left from the first pass does not
            // hide the new one.
            for (BaseDialog d : BaseDialog.getRunningDialogList()) {
                ask = d instanceof com.kongzue.dialogx.dialogs.InputDialog ? (com.kongzue.dialogx.dialogs.InputDialog) d : ask;
            }
            assertNotNull(ask);
            ask.getDialogImpl().txtInput.setText(password);
            ask.getDialogImpl().btnSelectPositive.performClick();
            idle();
        }
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.sy.westudy.activities.AppDebugActivity.class.getName(), startedClass(next));
        assertNull("the wrong password opened nothing", shadowOf(settings).getNextStartedActivity());

        com.sy.westudy.activities.AppDebugActivity debug =
                Robolectric.buildActivity(com.sy.westudy.activities.AppDebugActivity.class, next).setup().get();
        // The debug switch writes "AllowScreenshot" into the "debug_prefs" file. The test reads
        // that file directly to confirm it.
        debug.getBinding().allowScreenshotSwitch.performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("debug_prefs", Context.MODE_PRIVATE)
                .getBoolean("AllowScreenshot", false));
    }
}
