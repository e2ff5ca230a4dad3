/*
 * Drives the app's share flows end to end under Robolectric against the StandIn backend. Each test
 * creates users in the backend's State, writes a login into the app's preferences, opens a real
 * screen and taps through it. It then checks what leaves the app: clipboard text, intents to
 * WeChat or Weibo, toasts, a socket message to a friend, or a file in the Pictures album. setUp
 * must run before anything else so that the preferences singleton and DialogX belong to this
 * test's Application. The waitFor, share, started and sharePage helpers all poll while running the
 * main looper, because server replies arrive on other threads and are then posted to it.
 */
package com.sy.sgxy;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.standin.State;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.westudy.group.activity.DiscussGroupInfoActivity;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.user.activity.InviteNewCodeActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.LearnSharePicDialog;
import com.sy.westudy.widgets.dialog.DiaryShareBottomFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** Invite codes shared (copy, WeChat, QQ) from InviteNewCodeActivity; a group card shared in-app to a friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // shared pictures are encoded and decoded for real
public class ShareTest {
    /** WeChat's signing certificate, the one the served WeChat SDK checks before it talks to the WeChat app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /**
     * Static, so it keeps counting across tests in the JVM: the backend's State outlives each
     * test, and every user must get a new phone number. The first call gives "13700000001",
     * because %08d pads the count to eight digits.
     */
    private static int phones;

    /**
     * The State of the one backend started per JVM, so users made by earlier tests are still in
     * it.
     */
    private State state;
    /**
     * Only the group-card test sets this and peer, which is why tearDown checks each for null.
     */
    private ServiceController<GlobalSocketService> service;
    private Peer peer;

    @Before
    public void setUp() {
        // Repoints the app's preferences singleton at this test's Application before any login
        // writes into it.
        StandIn.newProcess();
        state = StandIn.backend().state();
        // DialogX's record of dialogs is cleared before DialogX is initialised against the new
        // Application.
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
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

    private State.User user(String name) {
        // The user is created first and named afterwards on the returned object, which is the name
        // the invite text and share cards later show.
        State.User u = state.createUser(String.format("137%08d", ++phones), null);
        u.name = name;
        return u;
    }

    private void login(State.User u) {
        // commit writes synchronously, so the token, uid and username are in place before a screen
        // built on the next line reads them; "username" feeds the "小林送你…" invite text.
        SharedPreUtil.getInstance().getPreferences().edit().putBoolean("show_terms", true)
                .putString("token", "bearer " + state.issueToken(u.id)).putLong("pOCXx_uid", u.id)
                .putString("username", u.name).commit();
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Runs due work even when the condition already holds; StandIn.waitFor gives up silently
        // after about 15 s, so the assert turns a timeout into a failure.
        idle();
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

    /** WeChat on the phone, signed as the WeChat SDK expects. */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        // Signature(String) takes the certificate as hex text; the package manager then reports
        // these bytes as WeChat's signature.
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    private static View dialogView(InviteNewCodeActivity a, int id) {
        // Only dialogs that are currently showing are searched, and the first one tagged
        // UserInviteShareDialog wins.
        for (DialogFragment d : StandIn.dialogs(a)) {
            if ("UserInviteShareDialog".equals(d.getTag())) {
                return d.getDialog().findViewById(id);
            }
        }
        // The message lists the screen's and its dialogs' texts, so a failure shows what was open
        // instead.
        throw new AssertionError("no share dialog: " + StandIn.describe(a));
    }

    /** Taps the code, then a button of the share dialog it opens (taps closer together than a second count once). */
    private static void share(InviteNewCodeActivity a, View code, int id) {
        // Advancing the looper clock a second before every tap lets back-to-back share() calls in
        // one test each open the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        code.performClick();
        // Lets the dialog fragment be added and shown before dialogView looks it up.
        idle();
        dialogView(a, id).performClick();
    }

    @Test
    public void inviteCodeIsCopiedSentToWeChatAndAQqCancelIsShown() throws Exception {
        State.User me = user("小林");
        login(me);
        installWeChat();

        // as the invite dialog opens it
        InviteNewCodeActivity a = Robolectric.buildActivity(InviteNewCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteNewCodeActivity.class)).setup().get();
        // The code list fills only once the server's reply reaches the main looper.
        waitFor(() -> a.adapter.getItemCount() == 1);
        assertEquals("1个可用邀请码", ((TextView) a.findViewById(R.id.code_count)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recycler);
        // The row is built straight from the adapter, so the test gets the code view as the
        // adapter binds it without depending on the list's own layout.
        RecyclerView.ViewHolder row = a.adapter.createViewHolder(list, 0);
        a.adapter.bindViewHolder((InviteNewCodeActivity.InviteCodeAdapter.InviteCodeViewHolder) row, 0);
        TextView code = row.itemView.findViewById(R.id.code_text);
        assertEquals(me.inviteCode, code.getText().toString());
        // The expected invite link: the invite page with this user's code as the query value, used
        // by the copy, WeChat and Weibo checks.
        String link = "https://openapi.app.example/invite.html?code=" + me.inviteCode;

        // copy: the server confirms the code, the invite text goes to the clipboard
        share(a, code, R.id.copy);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The clipboard is filled only after the confirming reply arrives, hence the wait instead
        // of a check straight after the tap.
        waitFor(() -> clipboard.hasPrimaryClip());
        assertEquals("小林送你一个结伴连麦学习邀请码，点击查看：" + link,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // WeChat: the SDK hands WeChat a web page request with the link and the title
        share(a, code, R.id.wechat);
        // A one-element array lets the lambda keep the intent it matched. getNextStartedActivity
        // removes each intent it returns, so intents to other packages are consumed and skipped
        // while polling.
        Intent[] toWeChat = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                toWeChat[0] = i;
            }
            return toWeChat[0] != null;
        });
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Rebuilds the request with the SDK's own fromBundle, so the checks read exactly the
        // fields the SDK wrote.
        req.fromBundle(toWeChat[0].getExtras());
        // WXSceneSession is the SDK's scene for sending to a chat.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("我想和你一起连麦学习", req.message.title);
        assertTrue(req.message.description.startsWith("小林送你一个结伴连麦学习邀请码"));
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // QQ: QQ is not on this phone, the SDK reports the share as cancelled and the screen says so
        share(a, code, R.id.qq);
        // The cancel toast is posted asynchronously, so this polls for its text instead of
        // checking once.
        waitFor(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen the app starts in another app or in itself, as matched. */
    private static Intent started(Activity a, String pkg) throws InterruptedException {
        // Matches either an explicit package, as the Weibo hand-off has, or a component class
        // name, as the activity's own result intent has; every non-matching intent polled
        // meanwhile is dropped.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && (pkg.equals(i.getPackage())
                    || i.getComponent() != null && pkg.equals(i.getComponent().getClassName()))) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void weiboShareResultComesBackToTheScreen() throws Exception {
        State.User me = user("小陈");
        login(me);
        // Keeps the controller so results can be delivered to the live activity through newIntent.
        ActivityController<InviteNewCodeActivity> c = Robolectric.buildActivity(InviteNewCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteNewCodeActivity.class)).setup();
        InviteNewCodeActivity a = c.get();
        waitFor(() -> a.adapter.getItemCount() == 1);
        RecyclerView.ViewHolder row = a.adapter.createViewHolder(a.findViewById(R.id.recycler), 0);
        a.adapter.bindViewHolder((InviteNewCodeActivity.InviteCodeAdapter.InviteCodeViewHolder) row, 0);
        View code = row.itemView.findViewById(R.id.code_text);

        // no Weibo app: the SDK hands the screen a cancelled result, the screen says so
        share(a, code, R.id.weibo);
        // Feeding the matched intent back through the controller makes the screen handle it as
        // onNewIntent, which is where the toast comes from.
        c.newIntent(started(a, InviteNewCodeActivity.class.getName()));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        // Weibo installed: it receives the invite link, and its success comes back to the screen
        PackageInfo wb = new PackageInfo();
        // Only the package name is set; registering it is what makes the share go to Weibo this
        // time.
        wb.packageName = WbShareHandler.WEIBO_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wb);
        share(a, code, R.id.weibo);
        Intent toWeibo = started(a, WbShareHandler.WEIBO_PACKAGE);
        assertEquals("我想和你一起连麦学习", toWeibo.getStringExtra(WbShareHandler.EXTRA_TITLE));
        assertEquals("https://openapi.app.example/invite.html?code=" + me.inviteCode,
                toWeibo.getStringExtra(WbShareHandler.EXTRA_ACTION_URL));
        // Built as Weibo's reply would be: addressed to the component the share put under
        // EXTRA_CALLER, carrying RESULT_OK.
        c.newIntent(new Intent().setComponent(toWeibo.getParcelableExtra(WbShareHandler.EXTRA_CALLER))
                .putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_OK));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeAnInviteeHasUsedCannotBeSharedAgain() throws Exception {
        State.User me = user("小周");
        State.User invitee = user("小吴");
        // the invitee enters the code at sign-up
        Request bind = new Request.Builder()
                .url(StandIn.backend().url() + "westudy-user/invite/relation/" + me.inviteCode)
                .header("authorization", "bearer " + state.issueToken(invitee.id)).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(bind).execute()) {
            // A body beginning {"code":0 is the backend's success reply, as in get and post below.
            assertTrue(r.body().string().startsWith("{\"code\":0"));
        }
        login(me);
        InviteNewCodeActivity a = Robolectric.buildActivity(InviteNewCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteNewCodeActivity.class)).setup().get();
        waitFor(() -> a.adapter.getItemCount() == 1);
        // The row still lists the code, but the count now reads zero.
        assertEquals("0个可用邀请码", ((TextView) a.findViewById(R.id.code_count)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recycler);
        RecyclerView.ViewHolder row = a.adapter.createViewHolder(list, 0);
        a.adapter.bindViewHolder((InviteNewCodeActivity.InviteCodeAdapter.InviteCodeViewHolder) row, 0);
        row.itemView.findViewById(R.id.code_text).performClick();
        idle();
        // StandIn.dialogs counts only showing dialogs, so an empty list means the tap opened no
        // share dialog.
        assertTrue(StandIn.dialogs(a).isEmpty());
    }

    @Test
    public void groupCardSharedInAppReachesTheFriend() throws Exception {
        State.User owner = user("群主");
        State.User member = user("组员");
        State.User friend = user("好友");
        get(owner, "westudy-friend/user/applyBindFriends?friendsUserId=" + friend.id);
        get(friend, "westudy-friend/user/bindFriends?actionType=1&friendsUserId=" + owner.id);
        String created = post(owner, "westudy-group/group/create",
                "{\"builderId\":\"" + owner.id + "\",\"type\":\"1\",\"userIdList\":[\"" + member.id + "\"]}");
        // The reply's "data" object supplies the groupId used to open the screen and the groupName
        // checked on the received card.
        JsonObject group = JsonParser.parseString(created).getAsJsonObject().getAsJsonObject("data");
        String groupId = group.get("groupId").getAsString();
        login(owner);

        Application app = RuntimeEnvironment.getApplication();
        // Same binding as StandIn.bindSocketService, but the controller is kept so tearDown can
        // destroy the service.
        service = Robolectric.buildService(GlobalSocketService.class).create();
        GlobalSocketService s = service.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), s.onBind(null));
        // Starting the service is what opens liveMessageSocket, so the wait below needs it.
        service.startCommand(0, 1);
        waitFor(() -> s.liveMessageSocket != null && s.liveMessageSocket.isOpen());
        // Connects as the friend with the friend's own token, so cards addressed to the friend can
        // be read on this end.
        peer = new Peer(friend.id, state.issueToken(friend.id));
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));

        DiscussGroupInfoActivity info = Robolectric.buildActivity(DiscussGroupInfoActivity.class,
                new Intent().putExtra("groupId", groupId).putExtra("isBuilder", true)).setup().get();
        // Waits for both the member row and the screen's socket, since the share goes out over
        // that socket.
        waitFor(() -> info.memberLayout.getChildCount() > 0 && info.liveMessageSocket != null);
        // the last image of the member row shares the group
        info.memberLayout.getChildAt(info.memberLayout.getChildCount() - 1).performClick();
        // List type 1 is the friends page of the share dialog.
        DiaryShareBottomFragment friends = sharePage(info, 1);
        DiaryShareBottomFragment.ListAdapter adapter = friends.getAdapter();
        // The only friend row must be this friend, with the id as a string.
        assertEquals(String.valueOf(friend.id), adapter.chats.get(0).getDestId());
        DiaryShareBottomFragment.ListAdapter.ViewHolder row =
                adapter.createViewHolder((ViewGroup) friends.getView(), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("好友", row.getName().getText().toString());
        row.getShare().performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Waits up to 5000 ms for the friend's next message under "103"; null means none came.
        JsonObject card = peer.next("103", 5000);
        assertNotNull("the friend receives the group card", card);
        assertEquals(String.valueOf(owner.id), card.get("fromUserId").getAsString());
        assertEquals(groupId, card.get("contentId").getAsString());
        JsonObject extras = card.getAsJsonObject("extras");
        assertEquals(group.get("groupName").getAsString(), extras.get("name").getAsString());
        assertEquals("群主", extras.get("fromName").getAsString());

        // again from the dialog's 最近聊天 tab, which now lists that chat
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        info.memberLayout.getChildAt(info.memberLayout.getChildCount() - 1).performClick();
        ((TabLayout) sharePage(info, 1).getDialog().getCustomView().findViewById(R.id.home_tab)).getTabAt(2).select();
        DiaryShareBottomFragment recent = sharePage(info, 3);
        row = recent.getAdapter().createViewHolder((ViewGroup) recent.getView(), 0);
        recent.getAdapter().bindViewHolder(row, 0);
        assertEquals("好友", row.getName().getText().toString());
        row.getShare().performClick();
        card = peer.next("103", 5000);
        assertNotNull("the friend receives the card shared from the recent chats", card);
        assertEquals(groupId, card.get("contentId").getAsString());
    }

    @Test
    public void aSharePictureIsSavedIntoTheAlbumAndAFailedSaveTakesItsProgressAway() throws Exception {
        // A bare AppCompatActivity only hosts the dialog; no app screen is needed.
        androidx.appcompat.app.AppCompatActivity screen =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // Granted up front so the save goes straight to downloading instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LearnSharePicDialog dialog = new LearnSharePicDialog();
        dialog.show(screen.getSupportFragmentManager(), "LearnSharePicDialog");
        idle();
        View save = dialog.getView().findViewById(R.id.save);

        // an address that answers with no picture: the progress goes, nothing is said to be saved
        dialog.picUrl = StandIn.backend().url() + "sounds/sea.wav";
        save.performClick();
        // progressDialog is a static field of the dialog class, read here once the failed save is
        // over.
        waitFor(() -> !LearnSharePicDialog.progressDialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        // a picture: into the phone's Pictures album, which the gallery shows
        dialog.picUrl = StandIn.backend().url() + "pictures/share.png";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps closer together count once
        save.performClick();
        waitFor(() -> "已保存到系统相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!LearnSharePicDialog.progressDialog.isShowing());
        // Exactly one file must be present, which also shows that the failed first save left
        // nothing behind.
        java.io.File[] album = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, album.length);
        assertTrue(album[0].length() > 0);
    }

    /** The shown share dialog's page of a list (1 friends, 3 recent chats) once it lists one entry. */
    private static DiaryShareBottomFragment sharePage(DiscussGroupInfoActivity info, int listType)
            throws InterruptedException {
        // sharePage polls until a showing share-dialog page of the given list type has an adapter
        // with exactly one item; if several match, the last one found is returned.
        View decor = info.getWindow().getDecorView();
        DiaryShareBottomFragment[] page = new DiaryShareBottomFragment[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the pager scrolls frame by frame
            // Measures and lays the window out at 1080×1920 on every poll, so the pager sizes and
            // creates its pages as they scroll in.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            for (Fragment f : info.getSupportFragmentManager().getFragments()) {
                if (f instanceof DiaryShareBottomFragment && ((DiaryShareBottomFragment) f).listType == listType
                        && ((DiaryShareBottomFragment) f).getDialog().isShow()
                        && ((DiaryShareBottomFragment) f).adapter != null
                        && ((DiaryShareBottomFragment) f).adapter.getItemCount() == 1) {
                    page[0] = (DiaryShareBottomFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private void get(State.User u, String path) throws Exception {
        // Each call issues a fresh token for the acting user and fails the test unless the backend
        // answers with success.
        Request req = new Request.Builder().url(StandIn.backend().url() + path)
                .header("authorization", "bearer " + state.issueToken(u.id)).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            assertTrue(r.body().string().startsWith("{\"code\":0"));
        }
    }

    private String post(State.User u, String path, String json) throws Exception {
        Request req = new Request.Builder().url(StandIn.backend().url() + path)
                .header("authorization", "bearer " + state.issueToken(u.id))
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            String body = r.body().string();
            assertTrue(body, body.startsWith("{\"code\":0"));
            return body;
        }
    }
}
