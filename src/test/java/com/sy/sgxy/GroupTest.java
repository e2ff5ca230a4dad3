/*
 * Robolectric tests for creating, listing, joining, previewing, leaving and dissolving groups on
 * the group screens, against the backend reached through StandIn. Setup that other screens would
 * do (friend requests, follows, joins, group creation) is sent as HTTP calls through OkHttp with a
 * freshly issued bearer token, each asserting a code-0 reply, while timing records go straight
 * into State tables. login switches the acting user by rewriting token and uid in SharedPreUtil's
 * preferences. setUp sets the terms flag and binds the socket service before any screen opens, and
 * waitFor idles, waits and then asserts.
 */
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
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupInfoActivity;
import com.sy.westudy.group.activity.InputDakaGroupActivity;
import com.sy.westudy.group.activity.SetDakaTargetActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.activity.UserGroupListActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.DakaGroupSetTargetDialog;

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
import static com.sy.sgxy.StandIn.idle;

/**
 * Create a discussion group from the home tab's "+", see it in the group list, a second user joins;
 * a check-in group with a target previewed and joined by a friend; only the owner dissolves.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * The launcher's intent, so LoginSelectionPage starts as from the home screen.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    /**
     * Counter for phone numbers; setUp never resets it, so each user() in this class gets the next
     * one.
     */
    private static int phones;


    @Before
    public void setUp() {
        StandIn.newProcess();
        // Committed before any screen is built, so every screen opened in a test finds show_terms
        // set.
        SharedPreUtil.getInstance().getPreferences().edit().putBoolean("show_terms", true).commit();
        // the group screens bind the app's socket service (not connected here)
        StandIn.bindSocketService();
    }

    private static State.User user() {
        // "136" plus the counter zero-padded to 8 digits: the third user gets 13600000003.
        return StandIn.backend().state().createUser(String.format("136%08d", ++phones), null);
    }

    private static String token(State.User u) {
        // Every call issues a new token, so each get and post carries its own.
        return StandIn.backend().state().issueToken(u.id);
    }

    private static void login(State.User u) {
        // Overwrites token and uid, so screens opened after this act as u.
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
            // Success means the raw body begins with {"code":0, so "code" must be the first key in
            // compact JSON; any other reply fails the test. try-with-resources closes the
            // response.
            assertTrue(r.body().string().startsWith("{\"code\":0"));
        }
    }

    private static String post(State.User u, String path, String json) throws Exception {
        Request req = new Request.Builder().url(StandIn.backend().url() + path)
                .header("authorization", "bearer " + token(u))
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            // The body is read once, used as the failure message, then returned for
            // createDiscussGroup to parse.
            String body = r.body().string();
            assertTrue(body, body.startsWith("{\"code\":0"));
            return body;
        }
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Idling first runs work queued by the last tap; the closing assert fails the test here if
        // the condition is still false once StandIn.waitFor returns.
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
        // Reads, without running it, the intent the activity started last, and checks its target
        // class before the caller opens it.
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
        // The holder is made and bound to position 0 by the adapter's own createViewHolder and
        // bindViewHolder, view type 0 and liveRecycler as parent, so the list needs no measure or
        // layout.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list.getBinding().liveRecycler, 0);
        list.getAdapter().bindViewHolder((UserGroupListActivity.UserGroupAdapter.ViewHolder) h, 0);
        return h;
    }

    /** From the launcher as {@code u}: the home tab's "+" → 创建群组. */
    private static CreateGroupActivity createFromPlus(State.User u) {
        login(u);
        // next() checks that the launcher start hands on to MainActivity, which is then opened
        // from that intent.
        LoginSelectionPage start = open(LoginSelectionPage.class, LAUNCHER);
        // (the start-up ad is the main shell's job; back on the home tab without it)
        MainActivity main = open(MainActivity.class, next(start, MainActivity.class).putExtra("show_ad", false));
        // show_ad false is added to the forwarded intent; the home fragment's view must exist
        // before its "+" is tapped.
        assertNotNull(main.homeFragment.getView());
        // the home tab's own "+" (its page inside has views with the same ids)
        main.homeFragment.addButton.performClick();
        // Idling lets the popup show, so getLatestPopupWindow finds it.
        idle();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // layout_addGroup in the popup leads to CreateGroupActivity, opened from the recorded
        // intent.
        popup.getContentView().findViewById(R.id.layout_addGroup).performClick();
        return open(CreateGroupActivity.class, next(main, CreateGroupActivity.class));
    }

    /** {@code n} new users follow {@code u} (the follow route the profile screen calls). */
    private static void fans(State.User u, int n) throws Exception {
        // Each fan is a new user following u through followUser, so fans(u, 9) leaves u one short
        // of 10.
        for (int i = 0; i < n; i++) {
            get(user(), "westudy-friend/user/followUser?followUserId=" + u.id);
        }
    }

    /** A focus-timer session of {@code minutes} today, as the timing routes record it. */
    private static void timed(State.User u, int minutes) {
        // One learn_timings row per session, for u, dated today by LocalDate.now(); the check-in
        // test puts two rows on one day for the same user.
        State s = StandIn.backend().state();
        com.google.gson.JsonObject t = new com.google.gson.JsonObject();
        t.addProperty("userId", u.id);
        t.addProperty("name", "自习");
        t.addProperty("minutes", minutes);
        t.addProperty("date", java.time.LocalDate.now().toString());
        s.table("learn_timings").put(s.nextId("learn_timings"), t);
    }

    @Test
    public void discussGroupFromPlusIsListedAndAGuestJoins() throws Exception {
        State.User owner = user();
        State.User friend = user();
        State.User guest = user();
        // Friends first, since ChooseFriendActivity offers friends and closes itself when there
        // are none.
        befriend(owner, friend);
        CreateGroupActivity create = createFromPlus(owner);

        // Confirming before a type is chosen only shows a toast.
        create.findViewById(R.id.right_text).performClick();
        assertEquals("请先选择一种创建类型", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.layout_discuss).performClick();
        create.findViewById(R.id.right_text).performClick();
        ChooseFriendActivity choose = open(ChooseFriendActivity.class, next(create, ChooseFriendActivity.class));

        // the friend is offered; none chosen is refused, the friend chosen creates the group
        waitFor(() -> choose.friends.size() == 1);
        // friends loads from the server; the one friend is offered, matched by friendsUserId.
        assertEquals(friend.id, (long) choose.friends.get(0).getFriendsUserId());
        choose.findViewById(R.id.right_text).performClick();
        assertEquals("请选择道友", ShadowToast.getTextOfLatestToast());
        RecyclerView friends = choose.findViewById(R.id.friend_recycler);
        // Layout creates the first row's holder so it can be tapped; selecting it puts the count
        // into the confirm label, "确定(1)".
        friends.measure(0, 0);
        friends.layout(0, 0, 1000, 2000);
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("确定(1)", text(choose, R.id.right_text).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // taps closer together count once
        choose.findViewById(R.id.right_text).performClick();
        // Creating closes the chooser and starts GroupMemActivityKt with the new groupId.
        waitFor(choose::isFinishing);
        String groupId = next(choose, GroupMemActivityKt.class).getStringExtra("groupId");
        assertNotNull(groupId);

        // the owner's group list shows it with its two members
        UserGroupListActivity list = open(UserGroupListActivity.class, new Intent());
        // The owner's list labels it a discussion group with two members, owner and friend.
        RecyclerView.ViewHolder row = firstGroupRow(list);
        assertEquals("讨论组", ((TextView) row.itemView.findViewById(R.id.groupFlag)).getText().toString());
        assertEquals("2人参与", ((TextView) row.itemView.findViewById(R.id.memCount)).getText().toString());

        // a third user opens the group (as from a shared card) and joins
        login(guest);
        // Only the groupId extra, as a shared card passes it.
        Intent card = new Intent().putExtra("groupId", groupId);
        DiscussGroupGuestActivity guestPage = open(DiscussGroupGuestActivity.class, card);
        // "成员(2)" before joining; joining closes the page and starts the group page for the same
        // id.
        waitFor(() -> "成员(2)".contentEquals(text(guestPage, R.id.mem_count).getText()));
        guestPage.findViewById(R.id.join).performClick();
        waitFor(guestPage::isFinishing);
        assertEquals(groupId, next(guestPage, GroupMemActivityKt.class).getStringExtra("groupId"));

        // the count went up in the owner's list
        login(owner);
        // Owner, friend and guest: three, in the list label and in State.
        UserGroupListActivity again = open(UserGroupListActivity.class, new Intent());
        row = firstGroupRow(again);
        assertEquals("3人参与", ((TextView) row.itemView.findViewById(R.id.memCount)).getText().toString());
        assertEquals(3, StandIn.backend().state().groupMembers(Long.parseLong(groupId)).size());
    }

    @Test
    public void userWithoutFriendsOrTenFansCannotCreate() throws Exception {
        State.User u = user();
        // Nine fans, one below the ten a check-in group needs.
        fans(u, 9);
        login(u);
        CreateGroupActivity create = open(CreateGroupActivity.class, new Intent());
        // a check-in group needs 10 fans: 9 are refused
        create.findViewById(R.id.layout_daka).performClick();
        // After the check-in type is picked, fansStatus becomes 0 for too few fans; confirming
        // then only toasts.
        waitFor(() -> create.fansStatus == 0);
        create.findViewById(R.id.right_text).performClick();
        assertEquals("您的粉丝不足10人,未达到创建条件。", ShadowToast.getTextOfLatestToast());
        // a discussion group needs friends
        create.findViewById(R.id.layout_discuss).performClick();
        // With no friends, ChooseFriendActivity toasts and closes itself; advancing the clock 2
        // seconds lets the delayed close run.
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
        // Owner plus friend make 2 members; i from 2 to 49 adds 48 users through addUser, 50 in
        // all.
        String groupId = createDiscussGroup(owner, friend);
        for (int i = 2; i < 50; i++) {
            post(user(), "westudy-group/group/addUser", "{\"groupId\":\"" + groupId + "\"}");
        }
        // A 51st user sees "成员(50)" and is refused with the full toast; the page stays open and
        // State still holds 50.
        login(user());
        DiscussGroupGuestActivity guestPage = open(DiscussGroupGuestActivity.class, new Intent().putExtra("groupId", groupId));
        waitFor(() -> "成员(50)".contentEquals(text(guestPage, R.id.mem_count).getText()));
        guestPage.findViewById(R.id.join).performClick();
        waitFor(() -> "该群已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(guestPage.isFinishing());
        assertEquals(50, StandIn.backend().state().groupMembers(Long.parseLong(groupId)).size());
    }

    /** Picks wheel position {@code pos} in the target dialog the tapped view opens, and confirms. */
    private static void pickTarget(SetDakaTargetActivity set, int viewId, int pos) {
        // The tap opens DakaGroupSetTargetDialog; idle commits the fragment so findFragmentByTag
        // finds it, and the wheel position is set before ok.
        set.findViewById(viewId).performClick();
        idle();
        DakaGroupSetTargetDialog d = (DakaGroupSetTargetDialog) set.getSupportFragmentManager()
                .findFragmentByTag("DakaGroupSetTargetDialog");
        d.wheelView.setCurrentItem(pos);
        d.getView().findViewById(R.id.ok).performClick();
        idle();
    }

    @Test
    public void aTargetDialogOpenWhenTheScreenTurnsClosesOnOk() throws Exception {
        login(user());
        // The controller is kept so recreate() can rebuild the activity, as a rotation does.
        org.robolectric.android.controller.ActivityController<SetDakaTargetActivity> screen =
                Robolectric.buildActivity(SetDakaTargetActivity.class, new Intent()).setup();
        screen.get().findViewById(R.id.learn_duration).performClick();
        idle();
        // the phone turns with the dialog open: the system builds it anew with the screen
        screen.recreate();
        idle();
        // After recreate the dialog is looked up in the new activity's fragment manager; ok must
        // close it, leaving no dialog on the screen.
        DakaGroupSetTargetDialog d = (DakaGroupSetTargetDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag("DakaGroupSetTargetDialog");
        d.getView().findViewById(R.id.ok).performClick();
        idle();
        assertTrue(StandIn.dialogs(screen.get()).isEmpty());
    }

    private static String createDiscussGroup(State.User owner, State.User... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (State.User m : members) {
            // Member ids become quoted, comma-separated strings: ids 5 and 7 give "5","7", and no
            // members give an empty list.
            ids.append(ids.length() == 0 ? "" : ",").append('"').append(m.id).append('"');
        }
        // The owner's id goes in builderId and the members in userIdList; the new id is read from
        // data.groupId of the reply.
        String created = post(owner, "westudy-group/group/create",
                "{\"builderId\":\"" + owner.id + "\",\"type\":\"1\",\"userIdList\":[" + ids + "]}");
        return com.google.gson.JsonParser.parseString(created).getAsJsonObject()
                .getAsJsonObject("data").get("groupId").getAsString();
    }

    @Test
    public void checkInGroupWithATargetIsPreviewedAndJoinedByAFriend() throws Exception {
        State.User owner = user();
        State.User friend = user();
        befriend(owner, friend);
        // One friend to join later, and exactly the 10 fans a check-in group needs.
        fans(owner, 10);
        // home tab "+" → 打卡群, open to 10 fans
        CreateGroupActivity create = createFromPlus(owner);
        create.findViewById(R.id.layout_daka).performClick();
        // fansStatus 1 means the fan check passed.
        waitFor(() -> create.fansStatus == 1);
        create.findViewById(R.id.right_text).performClick();
        SetDakaTargetActivity set = open(SetDakaTargetActivity.class, next(create, SetDakaTargetActivity.class));

        // name on its own screen, then 3 hours a day, out after 2 days missed
        set.findViewById(R.id.name).performClick();
        // The name is typed on InputDakaGroupActivity, and its result is handed back by hand
        // through receiveResult with the request intent, since Robolectric does not deliver
        // results between activities by itself.
        Intent ask = next(set, InputDakaGroupActivity.class);
        InputDakaGroupActivity input = open(InputDakaGroupActivity.class, ask);
        ((android.widget.EditText) input.findViewById(R.id.edit)).setText("晨光打卡");
        ((CustomBaseHeader) input.findViewById(R.id.header)).getTvRight().performClick();
        assertTrue(input.isFinishing());
        shadowOf(set).receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("晨光打卡", text(set, R.id.name).getText().toString());
        // Wheel position 2 gives "3小时" and position 1 gives "连续2天未达标": each label is one more than
        // its position.
        pickTarget(set, R.id.learn_duration, 2);
        assertEquals("3小时", text(set, R.id.learn_duration).getText().toString());
        pickTarget(set, R.id.lianxu_text, 1);
        assertEquals("连续2天未达标", text(set, R.id.lianxu_text).getText().toString());
        ((CustomBaseHeader) set.findViewById(R.id.header)).getTvRight().performClick();
        // The header's right button creates the group; the screen closes and starts the group
        // page.
        waitFor(set::isFinishing);
        String groupId = next(set, GroupMemActivityKt.class).getStringExtra("groupId");

        // the friend previews it: target, days and the one member, then joins
        login(friend);
        // The preview is ready once the name, the one member and an out count other than the "Out
        // count" placeholder have all arrived.
        DakaGroupGuestActivity guest = open(DakaGroupGuestActivity.class, new Intent().putExtra("groupId", groupId));
        waitFor(() -> "晨光打卡".contentEquals(guest.headerText.getText()) && guest.sortList.size() == 1
                && !"Out count".contentEquals(guest.outCountText.getText()));
        assertEquals("3小时", guest.timeText.getText().toString());
        assertEquals("还可缺卡 2 天", guest.lastText.getText().toString());
        assertEquals("0", guest.outCountText.getText().toString());
        guest.findViewById(R.id.join).performClick();
        waitFor(guest::isFinishing);
        assertEquals(groupId, next(guest, GroupMemActivityKt.class).getStringExtra("groupId"));

        // today the friend times 100 + 80 minutes (3 hours reached), the owner 170: a check-in day for the friend only
        timed(friend, 100);
        // The friend's 100 + 80 = 180 minutes reach the 3-hour (180-minute) target; the owner's
        // 170 falls 10 short.
        timed(friend, 80);
        timed(owner, 170);
        // another user's preview ranks the two members by check-in days
        login(user());
        // A third user's preview ranks the friend first, memberOrder 1 with 1 study day, and the
        // owner second with 0.
        DakaGroupGuestActivity again = open(DakaGroupGuestActivity.class, new Intent().putExtra("groupId", groupId));
        waitFor(() -> again.sortList.size() == 2);
        assertEquals(friend.id, Long.parseLong(again.sortList.get(0).getUserId()));
        assertEquals(1, (int) again.sortList.get(0).getMemberOrder());
        assertEquals(1, (int) again.sortList.get(0).getStudyDays());
        assertEquals(0, (int) again.sortList.get(1).getStudyDays());
        // and in the friend's group list as a check-in group
        login(friend);
        // In the friend's own list the group is labelled a check-in group with two members.
        UserGroupListActivity list = open(UserGroupListActivity.class, new Intent());
        RecyclerView.ViewHolder row = firstGroupRow(list);
        assertEquals("打卡群", ((TextView) row.itemView.findViewById(R.id.groupFlag)).getText().toString());
        assertEquals("2人参与", ((TextView) row.itemView.findViewById(R.id.memCount)).getText().toString());
    }

    @Test
    public void tappingACheckInGroupsHeaderKeepsItsPreviewOpen() throws Exception {
        // Created by a user who never views it; its id is the last key of the groups table.
        post(user(), "westudy-group/group/createClock",
                "{\"groupInfoVO\":{\"groupName\":\"午后打卡\"},\"groupGoalVO\":{\"learningDuration\":2,\"undoRemainDays\":1}}");
        String groupId = String.valueOf(StandIn.backend().state().table("groups").lastKey());
        login(user());
        DakaGroupGuestActivity guest = open(DakaGroupGuestActivity.class, new Intent().putExtra("groupId", groupId));
        waitFor(() -> "午后打卡".contentEquals(guest.headerText.getText()));
        // A tap on the app bar must leave the preview open.
        guest.appBar.performClick();
        idle();
        assertFalse(guest.isFinishing());
        StandIn.repliesIn();
    }

    @Test
    public void onlyTheOwnerDissolvesAMemberQuits() throws Exception {
        State.User owner = user();
        State.User member = user();
        State.User other = user();
        // Owner and two members: three.
        String groupId = createDiscussGroup(owner, member, other);
        long gid = Long.parseLong(groupId);

        // a member's page opened as the owner's (the screen trusts its extra): the server refuses
        login(member);
        DiscussGroupInfoActivity forged = open(DiscussGroupInfoActivity.class,
                new Intent().putExtra("groupId", groupId).putExtra("isBuilder", true));
        // Exit with isBuilder true asks to dissolve; the server refuses the non-owner with a
        // toast, the page stays open and 3 members remain.
        forged.findViewById(R.id.exit).performClick();
        waitFor(() -> "解散失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forged.isFinishing());
        assertEquals(3, StandIn.backend().state().groupMembers(gid).size());

        // the member's own page quits
        DiscussGroupInfoActivity mine = open(DiscussGroupInfoActivity.class,
                new Intent().putExtra("groupId", groupId).putExtra("isBuilder", false));
        // With isBuilder false, exit quits instead: a toast and 2 members remain.
        mine.findViewById(R.id.exit).performClick();
        waitFor(mine::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StandIn.backend().state().groupMembers(gid).size());

        // the owner's page dissolves it
        login(owner);
        DiscussGroupInfoActivity own = open(DiscussGroupInfoActivity.class,
                new Intent().putExtra("groupId", groupId).putExtra("isBuilder", true));
        // Dissolving removes every membership but keeps the group row, with isUsed set to 0.
        own.findViewById(R.id.exit).performClick();
        waitFor(own::isFinishing);
        assertEquals("解散成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StandIn.backend().state().groupMembers(gid).size());
        assertEquals(0, StandIn.backend().state().table("groups").get(gid).get("isUsed").getAsInt());
    }

    /** The owner leaves the check-in group's info page before its info arrives: the late reply is dropped. */
    @Test
    public void groupInfoArrivingAfterTheInfoPageClosedIsDropped() throws Exception {
        State.User owner = user();
        post(owner, "westudy-group/group/createClock",
                "{\"groupInfoVO\":{\"groupName\":\"晚间打卡\"},\"groupGoalVO\":{\"learningDuration\":2,\"undoRemainDays\":1}}");
        String groupId = String.valueOf(StandIn.backend().state().table("groups").lastKey());
        login(owner);
        // the stand-in answers no call while its router is held: the page closes first
        synchronized (StandIn.backend().router()) {
            // While the router's monitor is held the page goes through setup, pause, stop and
            // destroy; repliesIn after the block lets the group info answer arrive once the page
            // is gone.
            Robolectric.buildActivity(com.sy.westudy.group.activity.DakaGroupInfoActivity.class,
                    new Intent().putExtra("groupId", groupId).putExtra("isBuilder", true)).setup()
                    .pause().stop().destroy();
        }
        StandIn.repliesIn();
    }

    /** The group page gets a success code without the group: it says it failed. */
    @Test
    public void groupInfoWithoutTheGroupIsShownAsAFailure() throws Exception {
        State.User owner = user();
        String groupId = createDiscussGroup(owner, user());
        login(owner);
        com.sy.westudy.group.activity.DakaGroupMemActivity page =
                open(com.sy.westudy.group.activity.DakaGroupMemActivity.class, new Intent().putExtra("groupId", groupId));
        // The page's own request is answered first, so the toast below comes from the callback
        // built by hand.
        StandIn.repliesIn();
        // GroupInfoCallback gets a success Response whose body holds code 0 and nothing else, with
        // a null call; the page must report failure by toast.
        new com.sy.westudy.group.activity.GroupInfoCallback(page).onResponse(null, retrofit2.Response.success(
                new com.google.gson.Gson().fromJson("{\"code\":0}", com.sy.westudy.group.bean.GroupInfoResponse.class)));
        assertEquals("获取群系信息失败", ShadowToast.getTextOfLatestToast());
    }
}
