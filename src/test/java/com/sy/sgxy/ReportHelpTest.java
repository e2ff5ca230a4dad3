package com.sy.sgxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sy.westudy.activities.HelpActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.ProblemFeedbackActivity;
import com.sy.westudy.widgets.PersonBlackDialog;

import backend.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** Report a user from the profile's menu; the launcher's help page. */
@RunWith(RobolectricTestRunner.class)
public class ReportHelpTest {

    private State state;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
    }

    /**
     * The preferences file the app reads its login from. Tests write to it before building
     * activities.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Logs a user in by storing what the app reads at start: the terms flag, a "bearer " token
     * issued by State, the "pOCXx_uid" id and the name. commit writes synchronously, so the values
     * are there before the next activity is built.
     */
    private State.User loggedIn(String phone, String name) {
        State.User u = user(phone, name);
        prefs().edit().putBoolean("show_terms", true).putString("token", "bearer " + state.issueToken(u.id))
                .putLong("pOCXx_uid", u.id).putString("username", u.name).commit();
        return u;
    }

    /**
     * A backend user with no login stored, used as the one reported or blocked.
     */
    private State.User user(String phone, String name) {
        State.User u = state.createUser(phone, null);
        u.name = name;
        return u;
    }

    /**
     * Unlike StandIn.waitFor alone, this also drains the main looper, so callbacks posted by the
     * reply that met the condition have run before the assertions.
     */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        StandIn.waitFor(cond);
        idle();
    }

    /**
     * Builds the activity through its whole start-up and drains the looper, so work posted in
     * onCreate or onResume has run.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    /** The profile's menu → report: the report screen the app starts for the profile's user. */
    private static ReportActivity reportFromProfile(long userId) throws InterruptedException {
        // The follow label only contains "关注" once the profile has loaded. The menu is opened only
        // after that.
        PersonalInfoActivityKotlin p = open(PersonalInfoActivityKotlin.class, new Intent().putExtra("userId", userId));
        TextView follow = p.findViewById(R.id.follow_text);
        waitFor(() -> follow.getText().toString().contains("关注"));
        p.findViewById(R.id.more).performClick();
        idle();
        // The menu is a DialogFragment found by its tag. Its tv_reply item is the one that starts
        // the report screen.
        PersonBlackDialog menu = (PersonBlackDialog) p.getSupportFragmentManager().findFragmentByTag("PersonBlackDialog");
        menu.getView().findViewById(R.id.tv_reply).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        return open(ReportActivity.class, next);
    }

    /** The report screen's "图片上传中..." wait dialog is up. */
    private static boolean uploading(Activity a) {
        // Asks DialogX for the wait dialog tied to this activity. Null means no wait dialog
        // exists.
        com.kongzue.dialogx.dialogs.WaitDialog d = com.kongzue.dialogx.dialogs.WaitDialog.getInstance(a);
        return d != null && d.isShow();
    }

    private static boolean noticeShows(String text) {
        // Looks only at the most recent dialog and searches all text in its window for the given
        // string.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && StandIn.texts(d.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void reportingAUserFromTheProfileStoresTheComplaint() throws Exception {
        State.User a = loggedIn("13920000001", "清风");
        State.User b = user("13920000002", "广告哥");
        ReportActivity report = reportFromProfile(b.id);

        // a screenshot picked in the gallery is uploaded first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real 40x40 JPEG in the activity's cache directory, so the upload has an actual image
        // file to read.
        java.io.File shot = new java.io.File(report.getCacheDir(), "shot.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the picker drops taps within 600 ms of its last one (or of boot)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        report.findViewById(R.id.upload).performClick();
        idle();
        StandIn.pick(shot);
        // Waits for both the stored image and the wait dialog closing, so the report tap below
        // doesn't happen while the upload is still running.
        waitFor(() -> state.table("complaint_images").size() == 1 && !uploading(report));

        report.findViewById(R.id.guanggao).performClick();
        ((EditText) report.findViewById(R.id.conten_edit)).setText("私信里发广告");
        report.findViewById(R.id.report).performClick();
        waitFor(() -> noticeShows("举报成功"));
        assertTrue(noticeShows("举报成功"));

        assertEquals(1, state.table("complaints").size());
        JsonObject c = state.table("complaints").firstEntry().getValue();
        assertEquals(a.id, c.get("userId").getAsLong());
        assertEquals(b.id, c.get("complainedUserId").getAsLong());
        // The guanggao reason chosen above is stored as complaintType 4.
        assertEquals(4, c.get("complaintType").getAsInt());
        assertEquals("私信里发广告", c.get("content").getAsString());
        // The complaint must carry the URL the backend gave the uploaded image. This proves the
        // upload finished before the report was sent.
        assertEquals(state.table("complaint_images").firstEntry().getValue().get("url").getAsString(),
                c.getAsJsonArray("imageUrls").get(0).getAsString());

        // The success notice's OK button closes the report screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportingAReplyStoresAReplyComplaint() throws Exception {
        State.User a = loggedIn("13920000021", "清风");
        // what a reply's menu → report starts
        org.robolectric.android.controller.ActivityController<ReportActivity> screen = Robolectric.buildActivity(
                ReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                        .putExtra("userId", a.id).putExtra("type", 2).putExtra("complainedObjType", 2).putExtra("replyId", 77))
                .setup();
        ReportActivity report = screen.get();
        idle();

        report.findViewById(R.id.guanggao).performClick();
        ((EditText) report.findViewById(R.id.conten_edit)).setText("回复里发广告");
        report.findViewById(R.id.report).performClick();
        waitFor(report::isFinishing);
        // The controller is taken through pause, stop and destroy after the screen finishes, so
        // the test also covers a full teardown.
        screen.pause().stop().destroy();

        // Finds this test's complaint by its text, not by position in the table. The row is then
        // taken out of the table before its fields are checked.
        JsonObject c = state.table("complaints").values().stream()
                .filter(x -> "回复里发广告".equals(x.get("content").getAsString())).findFirst().get();
        state.table("complaints").remove(c.get("id").getAsLong());
        assertEquals(2, c.get("complainedObjType").getAsInt());
        assertEquals(77, c.get("replyId").getAsInt());
    }

    @Test
    public void blockingFromARoomCardClosedBeforeTheReplyDoesNotCrash() throws Exception {
        State.User a = loggedIn("13920000031", "清风");
        State.User b = user("13920000032", "吵闹的人");
        // A bare AppCompatActivity is enough to host the person card as a fragment.
        androidx.appcompat.app.AppCompatActivity room = open(androidx.appcompat.app.AppCompatActivity.class, new Intent());
        com.sy.westudy.user.bean.PersonalInfo info = new com.sy.westudy.user.bean.PersonalInfo();
        info.setId(b.id);
        info.setName(b.name);
        com.sy.westudy.widgets.LiveRoomPersonDialog card = new com.sy.westudy.widgets.LiveRoomPersonDialog();
        card.setPersonalInfo(info);
        card.liveId = a.id;
        card.userRole = 1;
        card.show(room.getSupportFragmentManager(), "LiveRoomPersonDialog");
        idle();

        // block, confirm, and close the card at once
        card.shieldIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        card.dismiss();
        idle();
        waitFor(() -> !state.table("blacklist").isEmpty());
        // Waits for all pending replies, so the toast checked next is the block reply's one.
        StandIn.repliesIn();
        assertEquals("吵闹的人已被你拉入黑名单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileMenuStillClosesAfterTheScreenTurns() throws Exception {
        loggedIn("13920000041", "清风");
        State.User b = user("13920000042", "路人");
        org.robolectric.android.controller.ActivityController<PersonalInfoActivityKotlin> screen = Robolectric
                .buildActivity(PersonalInfoActivityKotlin.class, new Intent().putExtra("userId", b.id)).setup();
        waitFor(() -> ((TextView) screen.get().findViewById(R.id.follow_text)).getText().toString().contains("关注"));
        screen.get().findViewById(R.id.more).performClick();
        idle();

        // the phone turns with the menu open: its report and forward taps do not crash the app
        screen.recreate();
        idle();
        PersonBlackDialog menu = (PersonBlackDialog) screen.get().getSupportFragmentManager().findFragmentByTag("PersonBlackDialog");
        menu.getView().findViewById(R.id.tv_reply).performClick();
        menu.getView().findViewById(R.id.tv_forward).performClick();
        menu.getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        // None of the taps may leave a dialog open on the recreated screen.
        assertTrue(StandIn.dialogs(screen.get()).isEmpty());
        StandIn.repliesIn();
    }

    @Test
    public void noReasonIsRefusedByTheApp() throws Exception {
        loggedIn("13920000011", "清风");
        State.User b = user("13920000012", "路人");
        ReportActivity report = reportFromProfile(b.id);

        ((EditText) report.findViewById(R.id.conten_edit)).setText("没有选类型");
        // No reason was picked, so the tap must be refused with a toast and no complaint reaches
        // the backend.
        report.findViewById(R.id.report).performClick();
        idle();
        assertEquals("请设置举报类型", ShadowToast.getTextOfLatestToast());
        assertTrue(state.table("complaints").isEmpty());
    }

    @Test
    public void launcherHelpOpensTheHelpPageWithItsFeedbackEntry() {
        // Only the terms flag is stored, with no token, so the launcher page stays open with its
        // help button.
        prefs().edit().putBoolean("show_terms", true).commit();
        LoginSelectionPage page = open(LoginSelectionPage.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        page.findViewById(R.id.help).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

        HelpActivity help = open(HelpActivity.class, next);
        // The help page's feedback entry must be visible and must start ProblemFeedbackActivity.
        assertTrue(help.binding.feedback.isShown());
        help.binding.feedback.performClick();
        assertEquals(ProblemFeedbackActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
