/*
 * Robolectric tests that drive the friend screens through search, profile, follow and fan lists,
 * friend invites, the blacklist and the avatar preview, against the backend reached through
 * StandIn. Each test checks both what the screens show and what lands in the backend's State
 * tables. setUp starts a new process and keeps that process's State, which tests seed directly
 * with users, friend records and blacklist rows. A user is logged in by writing an issued token
 * and the uid into the userInfo preferences, so switching users is one more loggedInAs before the
 * next screen opens. Screens are built with Robolectric, replies are awaited with waitFor, and the
 * main looper is idled after each step so posted UI work has run before assertions.
 */
package com.sy.sgxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sy.westudy.follow.activity.SearchActivity;
import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.sy.westudy.message.activity.FriendInviteActivity;
import com.sy.westudy.message.activity.StudyFriendInviteActivity;
import com.sy.westudy.user.activity.MyBlackListActivity;
import com.sy.westudy.user.activity.MyFansActivity;
import com.sy.westudy.user.activity.MyFollowActivity;
import com.sy.westudy.user.activity.MyStudyFriendsActivity;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search a user by name, open the profile, follow; follow and fans lists; unfollow; friend request
 * accepted in the invite screen; block; the avatar preview gate.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    /**
     * Reassigned in every setUp after StandIn.newProcess, so each test seeds and inspects the
     * State of its own process.
     */
    private State state;

    @Before
    public void setUp() {
        // Called before backend().state(), so the field below is read from the process just
        // started.
        StandIn.newProcess();
        state = StandIn.backend().state();
    }

    private static SharedPreferences prefs() {
        // loggedInAs and the StudyHours writes both go to this file, always through commit(), so
        // each write is finished before the next screen is built.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Every call issues a new token for u and overwrites token, uid and name, so whichever call
     * ran last decides which user the screens opened afterwards act as.
     */
    private void loggedInAs(State.User u) {
        prefs().edit().putBoolean("show_terms", true).putString("token", "bearer " + state.issueToken(u.id))
                .putLong("pOCXx_uid", u.id).putString("username", u.name).commit();
    }

    /**
     * The name is set on the object createUser returned, after creation; the searches and list
     * checks below find users by that name, so the State must hold this same object.
     */
    private State.User user(String phone, String name) {
        State.User u = state.createUser(phone, null);
        u.name = name;
        return u;
    }

    /**
     * Hands the condition to StandIn.waitFor, then idles the main looper so UI updates posted by
     * the reply are applied. It does not assert, so each test checks the condition again itself.
     */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        StandIn.waitFor(cond);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks whether the texts StandIn.texts gathers from the activity's whole decor view contain
     * the text; any part of the screen can match, not only one list.
     */
    private static boolean shows(Activity a, String text) {
        return StandIn.texts(a.getWindow().getDecorView()).contains(text);
    }

    private static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent());
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards lets work it
     * posted while starting run before the caller looks at it.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns once the follow label has loaded: its text contains the follow word, or, on one's
     * own profile, the button is INVISIBLE. Callers then read follow, friend and block state from
     * the returned screen without waiting again.
     */
    private static PersonalInfoActivityKotlin profile(long userId) throws InterruptedException {
        PersonalInfoActivityKotlin p = open(PersonalInfoActivityKotlin.class,
                new Intent().putExtra("userId", userId));
        TextView follow = p.findViewById(R.id.follow_text);
        // (one's own profile hides the button)
        waitFor(() -> follow.getText().toString().contains("关注") || follow.getVisibility() == android.view.View.INVISIBLE);
        return p;
    }

    /**
     * Opens the more menu and idles so the PersonBlackDialog fragment is committed, since
     * findFragmentByTag finds nothing before that. It then taps tv_forward and confirms the dialog
     * that tap shows.
     */
    private static void block(PersonalInfoActivityKotlin p) {
        p.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonBlackDialog menu = (PersonBlackDialog) p.getSupportFragmentManager().findFragmentByTag("PersonBlackDialog");
        menu.getView().findViewById(R.id.tv_forward).performClick();
        confirmLatestDialog();
    }

    private static MyStudyFriendsActivity friendsShown() throws InterruptedException {
        MyStudyFriendsActivity f = open(MyStudyFriendsActivity.class);
        // A pageNumber above 1 is taken as the sign that the first page's reply has been handled,
        // so friends is filled for the assertions that follow.
        waitFor(() -> f.pageNumber > 1);
        return f;
    }

    private static void confirmLatestDialog() {
        // getLatestDialog returns the dialog shown most recently, so this must run right after the
        // tap that opens the confirmation, before any other dialog appears.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void searchFollowListsAndUnfollow() throws Exception {
        // Only b's name contains the search term, so exactly one result is expected; the third
        // user also serves as someone a never follows.
        State.User a = user("13910000001", "晨读甲");
        State.User b = user("13910000002", "松风阁主");
        user("13910000003", "路人丙");
        loggedInAs(a);

        SearchActivityKotlin search = open(SearchActivityKotlin.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("松风");
        search.findViewById(R.id.search).performClick();
        RecyclerView list = search.findViewById(R.id.search_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout create the row views; without them getChildAt(0) would be null and
        // StandIn.texts(list) would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(StandIn.texts(list).contains("松风阁主"));
        list.getChildAt(0).performClick();
        // Robolectric records started activities instead of running them, so the profile is opened
        // by hand from the recorded intent, with -1 if the userId extra were missing.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalInfoActivityKotlin.class.getName(), next.getComponent().getClassName());

        PersonalInfoActivityKotlin p = profile(next.getLongExtra("userId", -1));
        assertTrue(shows(p, "松风阁主"));
        TextView follow = p.findViewById(R.id.follow_text);
        // The label shows "+ 关注" before the tap and changes to "已关注" only once the follow reply is
        // in, hence the wait.
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", follow.getText().toString());

        // a's follow list must list b and must not list the third user.
        MyFollowActivity follows = open(MyFollowActivity.class);
        waitFor(() -> shows(follows, "松风阁主"));
        assertTrue(shows(follows, "松风阁主"));
        assertFalse(shows(follows, "路人丙"));

        loggedInAs(b);
        // As b, the follow appears the other way round: a in b's fans list and a fans count of 1
        // on b's own profile, whose hidden follow button lets profile() return.
        MyFansActivity fans = open(MyFansActivity.class);
        waitFor(() -> shows(fans, "晨读甲"));
        assertTrue(shows(fans, "晨读甲"));
        PersonalInfoActivityKotlin own = profile(b.id);
        assertEquals("1", ((TextView) own.findViewById(R.id.fans_count)).getText().toString());

        // A unfollows from B's profile, after confirming
        loggedInAs(a);
        PersonalInfoActivityKotlin again = profile(b.id);
        TextView follow2 = again.findViewById(R.id.follow_text);
        assertEquals("已关注", follow2.getText().toString());
        // Tapping a followed label shows a confirmation dialog first; its confirm is tapped before
        // the label is awaited going back to "+ 关注".
        follow2.performClick();
        confirmLatestDialog();
        waitFor(() -> "+ 关注".equals(follow2.getText().toString()));
        assertEquals("+ 关注", follow2.getText().toString());
        MyFollowActivity after = open(MyFollowActivity.class);
        // With no follows left the recycler is hidden and layout_empty shown in its place; the
        // wait is on the recycler hiding, and the empty layout is asserted after it.
        waitFor(() -> !after.findViewById(R.id.follow_recycler).isShown());
        assertTrue(after.findViewById(R.id.layout_empty).isShown());
        assertFalse(shows(after, "松风阁主"));
    }

    @Test
    public void friendRequestAcceptedInTheInviteScreenThenBlockEndsIt() throws Exception {
        State.User a = user("13910000041", "求友者");
        State.User b = user("13910000042", "应邀者");
        loggedInAs(a);
        PersonalInfoActivityKotlin p = profile(b.id);
        TextView ask = p.findViewById(R.id.friend_text);
        // The friend label goes from "+ 道友" to "已发送", and a success toast is shown once the
        // request reply is in.
        assertEquals("+ 道友", ask.getText().toString());
        ask.performClick();
        waitFor(() -> "已发送".equals(ask.getText().toString()));
        assertEquals("添加道友邀请发送成功", ShadowToast.getTextOfLatestToast());

        // B sees the request and agrees
        loggedInAs(b);
        // As b, the invite screen's applyList fills from the server; exactly one request, a's, is
        // expected.
        StudyFriendInviteActivity invites = open(StudyFriendInviteActivity.class);
        waitFor(() -> invites.applyList.size() > 0);
        assertEquals(1, invites.applyList.size());
        invites.recyclerView.measure(0, 0);
        invites.recyclerView.layout(0, 0, 1080, 1920);
        android.view.View row = invites.recyclerView.getChildAt(0);
        assertTrue(StandIn.texts(row).contains("求友者"));
        // Agreeing swaps the row's agree button for the result label, which is checked by text and
        // by visibility once the reply is in.
        row.findViewById(R.id.btn_agree).performClick();
        TextView result = row.findViewById(R.id.result);
        waitFor(() -> "已同意".equals(result.getText().toString()) && result.isShown());
        assertFalse(row.findViewById(R.id.btn_agree).isShown());

        // each is in the other's friend list
        MyStudyFriendsActivity bFriends = friendsShown();
        // b's and a's friend lists each hold exactly one record, pointing at the other user
        // through friendsUserId; a's view of b's profile then labels them friends.
        assertEquals(1, bFriends.friends.size());
        assertEquals(a.id, (long) bFriends.friends.get(0).getFriendsUserId());
        loggedInAs(a);
        MyStudyFriendsActivity aFriends = friendsShown();
        assertEquals(1, aFriends.friends.size());
        assertEquals(b.id, (long) aFriends.friends.get(0).getFriendsUserId());
        assertEquals("已是道友", ((TextView) profile(b.id).findViewById(R.id.friend_text)).getText().toString());

        // blocking ends the friendship on both sides
        block(profile(b.id));
        // profile(b.id) waits for the profile to load before block() taps its menu, and the block
        // is awaited in the blacklist table rather than on screen.
        waitFor(() -> state.table("blacklist").size() == 1);
        // Both friend lists reload empty after the block: a's shows layout_empty and b's has no
        // friends.
        MyStudyFriendsActivity aAfter = friendsShown();
        assertEquals(0, aAfter.friends.size());
        assertTrue(aAfter.findViewById(R.id.layout_empty).isShown());
        loggedInAs(b);
        MyStudyFriendsActivity bAfter = friendsShown();
        assertEquals(0, bAfter.friends.size());

        // a friend made since the list loaded shows after a pull on the list
        assertEquals(bAfter.refreshLayout, bAfter.recyclerView.getParent());
        // A status-1 friend record between a new user and b goes straight into friendRecords after
        // b's list has loaded, so the list must not show it until a pull reloads it.
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", user("13910000043", "新道友").id);
        rec.addProperty("friendsUserId", b.id);
        rec.addProperty("status", 1);
        state.table("friendRecords").put(state.nextId("friendRecords"), rec);
        assertFalse(shows(bAfter, "新道友"));
        // The pull goes to refreshLayout, checked above to be the recycler's direct parent, so the
        // reload comes from the list's own refresh.
        StandIn.pullDown(bAfter.refreshLayout);
        waitFor(() -> shows(bAfter, "新道友"));
        assertTrue(shows(bAfter, "新道友"));
        StandIn.repliesIn();
    }

    @Test
    public void agreeingToARequestIgnoredElsewhereLeavesItUnanswered() throws Exception {
        State.User a = user("13910000051", "先问者");
        State.User b = user("13910000052", "两处登录");
        loggedInAs(a);
        // a sends the request from b's profile as in the test above; only the "已发送" label is
        // awaited.
        TextView ask = profile(b.id).findViewById(R.id.friend_text);
        ask.performClick();
        waitFor(() -> "已发送".equals(ask.getText().toString()));

        loggedInAs(b);
        StudyFriendInviteActivity invites = open(StudyFriendInviteActivity.class);
        waitFor(() -> invites.applyList.size() > 0);
        invites.recyclerView.measure(0, 0);
        invites.recyclerView.layout(0, 0, 1080, 1920);
        // meanwhile the request is ignored on another device
        for (JsonObject rec : state.table("friendRecords").values()) {
            // Every friend record gets status 3 after the invite list has loaded and before agree
            // is tapped, so the screen still offers agree while the server has no open request.
            rec.addProperty("status", 3);
        }
        invites.recyclerView.getChildAt(0).findViewById(R.id.btn_agree).performClick();
        // The agree reply, a refusal here, is let in before the row is rebound.
        StandIn.repliesIn();

        // the server refused (no open request): the row, bound again, still offers agree
        invites.adapter.notifyDataSetChanged();
        // notifyDataSetChanged plus a new measure and layout rebind the row from its data: agree
        // must still show and "已同意" must appear nowhere, so the refusal left the request unmarked.
        invites.recyclerView.measure(0, 0);
        invites.recyclerView.layout(0, 0, 1080, 1920);
        android.view.View row = invites.recyclerView.getChildAt(0);
        assertTrue(row.findViewById(R.id.btn_agree).isShown());
        assertFalse(shows(invites, "已同意"));
    }

    @Test
    public void anAgreeAnsweredAfterItsRowScrolledAwayMarksThatRequestNotTheRowNowInItsHolder() throws Exception {
        State.User me = user("13910000071", "多方来邀");
        for (int i = 0; i < 10; i++) {
            JsonObject rec = new JsonObject();
            // Each of the ten pending (status 0) requests comes from its own new user; the loop
            // index appended to the phone prefix keeps the ten numbers distinct.
            rec.addProperty("userId", user("1391000008" + i, "邀约者" + i).id);
            rec.addProperty("friendsUserId", me.id);
            rec.addProperty("createTime", "2026-01-05 08:00:00");
            rec.addProperty("status", 0);
            state.table("friendRecords").put(state.nextId("friendRecords"), rec);
        }
        loggedInAs(me);
        FriendInviteActivity invites = open(FriendInviteActivity.class);
        waitFor(() -> invites.friendList.size() == 10);
        RecyclerView list = invites.recyclerView;
        int width = android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY);
        // An exact 1080 by 1000 size, unlike the measure(0, 0) used elsewhere, bounds how many
        // rows are laid out, so scrolling detaches and reuses the first row's holder.
        list.measure(width, android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Agree is tapped on the first holder; its answer is held back until after the scrolling.
        first.itemView.findViewById(R.id.btn_agree).performClick();
        // before the answer is in, the list scrolls on until the first row's holder shows another request
        for (int i = 0; i < 40 && first.getAdapterPosition() <= 0; i++) {
            // At most 40 steps of 200 pixels (8000 in all); the loop test keeps scrolling while
            // the holder is still at 0 or detached, where getAdapterPosition gives NO_POSITION
            // (-1).
            list.scrollBy(0, 200);
        }
        assertTrue(first.getAdapterPosition() > 0);
        // Only now is the agree reply let in, while the holder shows another request.
        StandIn.repliesIn();
        // Exactly one record went to status 1, and the holder, now showing an unanswered request,
        // keeps agree visible and result gone.
        assertEquals(1, state.table("friendRecords").values().stream().filter(r -> r.get("status").getAsInt() == 1).count());
        assertEquals(android.view.View.VISIBLE, first.itemView.findViewById(R.id.btn_agree).getVisibility());
        assertEquals(android.view.View.GONE, first.itemView.findViewById(R.id.result).getVisibility());

        // back at the top, the agreed request shows as agreed
        list.scrollToPosition(0);
        // Back at position 0 after a new measure and layout, the first request's row is bound from
        // its data and shows the agreed text instead of the button.
        list.measure(width, android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(android.view.View.GONE, row.findViewById(R.id.btn_agree).getVisibility());
        assertEquals("你同意了TA的结伴邀请", ((TextView) row.findViewById(R.id.result)).getText().toString());
    }

    @Test
    public void theOlderSearchScreenOpensWithItsTwoTabsAndFindsAUserByName() throws Exception {
        loggedInAs(user("13910000091", "旧版搜者"));
        user("13910000092", "竹影清风");
        SearchActivity search = open(SearchActivity.class);
        // Both tabs are switched, right then left, before searching; idleFor advances the clock
        // 300 ms so delayed work from the switches runs first.
        search.findViewById(R.id.radio_right).performClick();
        search.findViewById(R.id.radio_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ((EditText) search.findViewById(R.id.search_edit)).setText("竹影");
        search.findViewById(R.id.search).performClick();
        // results holds the returned user beans; the first must be the one whose name contains the
        // term.
        waitFor(() -> search.results.size() > 0);
        assertEquals("竹影清风", search.results.get(0).getName());
    }

    @Test
    public void ownProfileBackgroundPickedFromAFolderWithDotsIsUploadedAsJpg() throws Exception {
        // Read permission is granted before the picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        State.User me = user("13910000061", "换背景者");
        loggedInAs(me);
        // a picture kept in an app's own folder, named after its package
        java.io.File dir = new java.io.File(java.nio.file.Files.createTempDirectory("bg").toFile(), "com.sy.sgxy");
        // The folder name contains dots, so the path has a dot before the file's own name when the
        // upload url's extension is checked below.
        assertTrue(dir.mkdirs());
        java.io.File image = new java.io.File(dir, "bg.jpg");
        // A real 32 by 20 RGB JPEG is written by ImageIO rather than an empty file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", image);
        PersonalInfoActivityKotlin p = profile(me.id);

        // Tapping the background opens ChangePersonBgDialog; idle commits it so findFragmentByTag
        // finds it.
        p.findViewById(R.id.person_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.sy.westudy.widgets.ChangePersonBgDialog change = (com.sy.westudy.widgets.ChangePersonBgDialog)
                p.getSupportFragmentManager().findFragmentByTag("ChangePersonBgDialog");
        StandIn.openPicker(change.getView().findViewById(R.id.change_bg));
        StandIn.pick(image);

        // The upload is awaited as an avatars row with me's userId; lastEntry then takes the
        // newest row.
        waitFor(() -> state.table("avatars").values().stream()
                .anyMatch(o -> o.get("userId").getAsLong() == me.id));
        JsonObject upload = state.table("avatars").lastEntry().getValue();
        assertEquals(me.id, upload.get("userId").getAsLong());
        // The url is also the assertion message, so a failure shows it.
        assertTrue(upload.get("url").getAsString(), upload.get("url").getAsString().endsWith(".jpg"));
        StandIn.repliesIn();
    }

    @Test
    public void emptySearchIsRefusedWithTheAppsMessage() {
        loggedInAs(user("13910000011", "空搜者"));
        SearchActivityKotlin search = open(SearchActivityKotlin.class);
        // With no text entered the refusal is immediate: the toast and the empty adapter are
        // asserted without waiting.
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void blockingEndsTheFollowAndListsTheUserInTheBlacklist() throws Exception {
        State.User a = user("13910000021", "守静");
        State.User b = user("13910000022", "扰人者");
        // This user's name begins with the blocker's name, so b's search for that prefix must
        // return exactly one result, this user and not a.
        user("13910000023", "守静二号");
        loggedInAs(a);
        PersonalInfoActivityKotlin p = profile(b.id);
        TextView follow = p.findViewById(R.id.follow_text);
        // b is followed first, so the block is seen to end an existing follow.
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));

        block(p);
        TextView notice = p.findViewById(R.id.layoutBlackText);
        // The blocker's profile shows this notice after the block reply, hence the wait on both
        // visibility and text.
        waitFor(() -> notice.isShown() && "您已将该用户放至黑名单".equals(notice.getText().toString()));
        assertEquals("您已将该用户放至黑名单", notice.getText().toString());

        MyFollowActivity follows = open(MyFollowActivity.class);
        waitFor(() -> !follows.findViewById(R.id.follow_recycler).isShown());
        assertFalse(shows(follows, "扰人者"));
        MyBlackListActivity black = open(MyBlackListActivity.class);
        waitFor(() -> shows(black, "扰人者"));
        assertTrue(shows(black, "扰人者"));

        // the blocked user can't follow back, nor find the blocker
        loggedInAs(b);
        // From b's side, a's profile shows the reverse notice, and a's name no longer turns up in
        // b's search.
        PersonalInfoActivityKotlin back = profile(a.id);
        assertEquals("当前用户已把您放至黑名单",
                ((TextView) back.findViewById(R.id.layoutBlackText)).getText().toString());
        SearchActivityKotlin search = open(SearchActivityKotlin.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("守静");
        search.findViewById(R.id.search).performClick();
        RecyclerView list = search.findViewById(R.id.search_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(StandIn.texts(list).contains("守静二号"));

        // A lifts the block from the blacklist screen
        loggedInAs(a);
        // Back as a, the blacklist screen opened earlier is reused; unblack is its row's button.
        android.view.View unblack = black.findViewById(R.id.unblack);
        assertTrue(unblack.isShown());
        unblack.performClick();
        // Success is awaited by toast; the button then hides and the blacklist table is empty.
        waitFor(() -> "解除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unblack.isShown());
        assertTrue(state.table("blacklist").isEmpty());
    }

    @Test
    public void aUserUnblockedInTheBlacklistStaysUnblockedWhenTheRowIsDrawnAgain() throws Exception {
        State.User a = user("13910000101", "理名单者");
        State.User b = user("13910000102", "曾被拉黑");
        JsonObject rec = new JsonObject();
        // userId is the blocker and friendsUserId the blocked user, the same roles a block made
        // through the profile leaves in this table.
        rec.addProperty("userId", a.id);
        rec.addProperty("friendsUserId", b.id);
        state.table("blacklist").put(state.nextId("blacklist"), rec);
        loggedInAs(a);
        MyBlackListActivity black = open(MyBlackListActivity.class);
        waitFor(() -> shows(black, "曾被拉黑"));
        black.findViewById(R.id.unblack).performClick();
        waitFor(() -> "解除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(state.table("blacklist").isEmpty());

        // the row scrolls away and back: it is bound again from its bean
        black.adapter.notifyDataSetChanged();
        // The row is rebound from its bean: unblack hidden and black shown means the bean itself
        // was updated, not only the view.
        black.recyclerView.measure(0, 0);
        black.recyclerView.layout(0, 0, 1080, 1920);
        android.view.View row = black.recyclerView.getChildAt(0);
        assertFalse(row.findViewById(R.id.unblack).isShown());
        assertTrue(row.findViewById(R.id.black).isShown());
    }

    @Test
    public void aLoadMoreOfTheOlderSearchThatGetsNoAnswerIsMarkedFailedNotLeftLoading() throws Exception {
        loggedInAs(user("13910000111", "翻页者"));
        for (int i = 0; i < 41; i++) {
            // The index is zero-padded to four digits, 7 giving 0007; 41 matches against a first
            // page of 40 leave one result for a next page.
            user(String.format("1391011%04d", i), "山居" + i);
        }
        SearchActivity search = open(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("山居");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> search.results.size() == 40);
        assertEquals(40, search.results.size());

        // the session ends on the server, then the list's end comes into view and the next page is asked for
        state.revokeToken(prefs().getString("token", null));
        // With the token revoked the next page is refused; dispatchLoadMore is private in
        // SwipeRecyclerView, so it is called by reflection as the list does when its end comes
        // into view.
        java.lang.reflect.Method loadMore = com.yanzhenjie.recyclerview.SwipeRecyclerView.class
                .getDeclaredMethod("dispatchLoadMore");
        loadMore.setAccessible(true);
        loadMore.invoke(search.recyclerView);
        StandIn.repliesIn();
        java.lang.reflect.Field footer = com.yanzhenjie.recyclerview.SwipeRecyclerView.class
                .getDeclaredField("mLoadMoreView");
        footer.setAccessible(true);
        // mLoadMoreView is private as well; its texts must show the failure text, and results must
        // stay at 40.
        assertTrue(StandIn.texts((android.view.View) footer.get(search.recyclerView)).contains("请求失败"));
        assertEquals(40, search.results.size());
    }

    @Test
    public void avatarPreviewNeedsOnePointSixStudyHours() throws Exception {
        State.User a = user("13910000031", "看图者");
        State.User b = user("13910000032", "有头像");
        b.avatarUrl = "avatar/" + b.id + ".png";
        loggedInAs(a);
        // 1.59 hours is just below the gate: tapping the avatar starts nothing.
        prefs().edit().putFloat("StudyHours", 1.59f).commit();
        PersonalInfoActivityKotlin p = profile(b.id);
        p.findViewById(R.id.avatar).performClick();
        assertEquals(null, shadowOf(p).getNextStartedActivity());

        // At 1.6 the tap starts the preview with the avatar url in its "url" extra; a new profile
        // is opened after each preference change.
        prefs().edit().putFloat("StudyHours", 1.6f).commit();
        PersonalInfoActivityKotlin q = profile(b.id);
        q.findViewById(R.id.avatar).performClick();
        Intent preview = shadowOf(q).getNextStartedActivity();
        assertEquals(b.avatarUrl, preview.getStringExtra("url"));

        // a VIP's avatar previews without the hours
        State.User vip = user("13910000033", "会员头像");
        vip.avatarUrl = "avatar/" + vip.id + ".png";
        // vipStatus 1 lets the preview open at 0.5 hours.
        vip.vipStatus = 1;
        prefs().edit().putFloat("StudyHours", 0.5f).commit();
        PersonalInfoActivityKotlin v = profile(vip.id);
        v.findViewById(R.id.avatar).performClick();
        // Afterwards the test waits until the diary list is hidden, so its reply has been handled
        // before the test ends.
        assertEquals(vip.avatarUrl, shadowOf(v).getNextStartedActivity().getStringExtra("url"));
        // the profile's diary list has had its answer: none
        waitFor(() -> v.findViewById(R.id.diary_recycler).getVisibility() == android.view.View.GONE);
    }
}
