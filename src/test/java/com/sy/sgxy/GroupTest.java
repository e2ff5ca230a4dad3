package com.sy.sgxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.standin.State;

import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.group.activity.ChooseFriendActivity;
import com.sy.westudy.group.activity.CreateGroupActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.activity.UserGroupListActivity;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: create a discussion group from the home tab's "+", see it in the group list, a second user joins. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    private static int phones;

    static {
        // Retrofit hands replies to the main looper only on Android, which it knows by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void setUp() {
        StandIn.newProcess();
        SharedPreUtil.getInstance().getPreferences().edit().putBoolean("show_terms", true).commit();
        // the group screens bind the app's socket service (not connected here)
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        GlobalSocketService service = Robolectric.buildService(GlobalSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, GlobalSocketService.class), service.onBind(null));
    }

    private static State.User user() {
        return StandIn.backend().state().createUser(String.format("136%08d", ++phones), null);
    }

    private static String token(State.User u) {
        return StandIn.backend().state().issueToken(u.id);
    }

    private static void login(State.User u) {
        SharedPreUtil.getInstance().getPreferences().edit()
                .putString("token", "bearer " + token(u)).putLong("pOCXx_uid", u.id).commit();
    }

    /** What two users do on the friend screens: one asks, the other accepts. */
    private static void befriend(State.User a, State.User b) throws Exception {
        get(a, "westudy-friend/user/applyBindFriends?friendsUserId=" + b.id);
        get(b, "westudy-friend/user/bindFriends?actionType=1&friendsUserId=" + a.id);
    }

    private static void get(State.User u, String path) throws Exception {
        Request req = new Request.Builder().url(StandIn.backend().url() + path)
                .header("authorization", "bearer " + token(u)).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            assertTrue(r.body().string().startsWith("{\"code\":0"));
        }
    }

    private static String post(State.User u, String path, String json) throws Exception {
        Request req = new Request.Builder().url(StandIn.backend().url() + path)
                .header("authorization", "bearer " + token(u))
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            String body = r.body().string();
            assertTrue(body, body.startsWith("{\"code\":0"));
            return body;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        idle();
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The first row of the user's group list, bound by the list's own adapter. */
    private static RecyclerView.ViewHolder firstGroupRow(UserGroupListActivity list) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list.getBinding().liveRecycler, 0);
        list.getAdapter().bindViewHolder((UserGroupListActivity.UserGroupAdapter.ViewHolder) h, 0);
        return h;
    }

    @Test
    public void discussGroupFromPlusIsListedAndAGuestJoins() throws Exception {
        State.User owner = user();
        State.User friend = user();
        State.User guest = user();
        befriend(owner, friend);
        login(owner);

        // home tab "+" → 创建群组
        LoginSelectionPage start = open(LoginSelectionPage.class, LAUNCHER);
        // (the start-up ad is the main shell's job (J4); back on the home tab without it)
        MainActivity main = open(MainActivity.class, next(start, MainActivity.class).putExtra("show_ad", false));
        assertNotNull(main.homeFragment.getView());
        // the home tab's own "+" (its page inside has views with the same ids)
        main.homeFragment.addButton.performClick();
        idle();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.layout_addGroup).performClick();
        CreateGroupActivity create = open(CreateGroupActivity.class, next(main, CreateGroupActivity.class));

        create.findViewById(R.id.right_text).performClick();
        assertEquals("请先选择一种创建类型", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.layout_discuss).performClick();
        create.findViewById(R.id.right_text).performClick();
        ChooseFriendActivity choose = open(ChooseFriendActivity.class, next(create, ChooseFriendActivity.class));

        // the friend is offered; none chosen is refused, the friend chosen creates the group
        waitFor(() -> choose.friends.size() == 1);
        assertEquals(friend.id, (long) choose.friends.get(0).getFriendsUserId());
        choose.findViewById(R.id.right_text).performClick();
        assertEquals("请选择道友", ShadowToast.getTextOfLatestToast());
        RecyclerView friends = choose.findViewById(R.id.friend_recycler);
        friends.measure(0, 0);
        friends.layout(0, 0, 1000, 2000);
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("确定(1)", text(choose, R.id.right_text).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // taps closer together count once
        choose.findViewById(R.id.right_text).performClick();
        waitFor(choose::isFinishing);
        String groupId = next(choose, GroupMemActivityKt.class).getStringExtra("groupId");
        assertNotNull(groupId);

        // the owner's group list shows it with its two members
        UserGroupListActivity list = open(UserGroupListActivity.class, new Intent());
        RecyclerView.ViewHolder row = firstGroupRow(list);
        assertEquals("讨论组", ((TextView) row.itemView.findViewById(R.id.groupFlag)).getText().toString());
        assertEquals("2人参与", ((TextView) row.itemView.findViewById(R.id.memCount)).getText().toString());

        // a third user opens the group (as from a shared card) and joins
        login(guest);
        Intent card = new Intent().putExtra("groupId", groupId);
        DiscussGroupGuestActivity guestPage = open(DiscussGroupGuestActivity.class, card);
        waitFor(() -> "成员(2)".contentEquals(text(guestPage, R.id.mem_count).getText()));
        guestPage.findViewById(R.id.join).performClick();
        waitFor(guestPage::isFinishing);
        assertEquals(groupId, next(guestPage, GroupMemActivityKt.class).getStringExtra("groupId"));

        // the count went up in the owner's list
        login(owner);
        UserGroupListActivity again = open(UserGroupListActivity.class, new Intent());
        row = firstGroupRow(again);
        assertEquals("3人参与", ((TextView) row.itemView.findViewById(R.id.memCount)).getText().toString());
        assertEquals(3, StandIn.backend().state().groupMembers(Long.parseLong(groupId)).size());
    }

    @Test
    public void userWithoutFriendsOrFansCannotCreate() throws Exception {
        login(user());
        CreateGroupActivity create = open(CreateGroupActivity.class, new Intent());
        // a check-in group needs 10 fans
        create.findViewById(R.id.layout_daka).performClick();
        waitFor(() -> create.fansStatus == 0);
        create.findViewById(R.id.right_text).performClick();
        assertEquals("您的粉丝不足10人,未达到创建条件。", ShadowToast.getTextOfLatestToast());
        // a discussion group needs friends
        create.findViewById(R.id.layout_discuss).performClick();
        create.findViewById(R.id.right_text).performClick();
        ChooseFriendActivity choose = open(ChooseFriendActivity.class, next(create, ChooseFriendActivity.class));
        waitFor(() -> "您还没有好友，请先添加道友后再创建！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void joiningAFullGroupIsRefused() throws Exception {
        State.User owner = user();
        State.User friend = user();
        String created = post(owner, "westudy-group/group/create",
                "{\"builderId\":\"" + owner.id + "\",\"type\":\"1\",\"userIdList\":[\"" + friend.id + "\"]}");
        String groupId = com.google.gson.JsonParser.parseString(created).getAsJsonObject()
                .getAsJsonObject("data").get("groupId").getAsString();
        for (int i = 2; i < 50; i++) {
            post(user(), "westudy-group/group/addUser", "{\"groupId\":\"" + groupId + "\"}");
        }
        login(user());
        DiscussGroupGuestActivity guestPage = open(DiscussGroupGuestActivity.class, new Intent().putExtra("groupId", groupId));
        waitFor(() -> "成员(50)".contentEquals(text(guestPage, R.id.mem_count).getText()));
        guestPage.findViewById(R.id.join).performClick();
        waitFor(() -> "该群已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(guestPage.isFinishing());
        assertEquals(50, StandIn.backend().state().groupMembers(Long.parseLong(groupId)).size());
    }
}
