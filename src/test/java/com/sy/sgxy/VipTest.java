/*
 * Robolectric tests of buying VIP with WeChat Pay, of the VIP events page opened from a push, and
 * of the Java VIP centre reached from JumpToBuyVipDialog. In the payment tests a generated user is
 * logged in and the app is walked from LoginSelectionPage to MainActivity and the 我的 tab's VIP
 * centre. A card is chosen, the pay sheet's WeChat button is clicked, and WeChat's reply is
 * imitated by sending a PayResp to WXPayEntryActivity through MMessageActV2. The backend side is
 * read with PaycenterRoutes.orders and settled with markPaid. Meanwhile waitWhileTimePasses moves
 * the main looper's clock forward so the app's timed order-status checks run. Every screen a test
 * opens is kept in a field so that tearDown can take it off the default EventBus, which outlives
 * each test.
 */
package com.sy.sgxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.standin.PaycenterRoutes;
import backend.standin.State;

import com.google.gson.JsonObject;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.sgxy.wxapi.WXPayEntryActivity;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.jpush.PushMessageService;
import com.sy.westudy.user.activity.MemberEventH5PagActivity;
import com.sy.westudy.user.activity.MemberEventPageActivity;
import com.sy.westudy.user.activity.MyVipCenterActivity;
import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;

/** Buying VIP from the 我的 tab's VIP centre, paid with WeChat Pay (no WeChat app here: the test answers for it). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * The MAIN plus LAUNCHER Intent a launcher sends. It starts LoginSelectionPage, so each test
     * enters the app the way a user would.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    private State state;
    /**
     * The Kotlin VIP centre and its controller. The controller lets a test destroy the centre, and
     * both let tearDown unregister it.
     */
    private MyVipCenterKtActivity opened;
    private ActivityController<MyVipCenterKtActivity> openedController;
    /**
     * Every MainActivity a test builds, kept so tearDown can unregister each of them from the bus.
     */
    private final List<MainActivity> mains = new ArrayList<>();
    private MyVipCenterActivity centre;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
        // Dialogs still running from the previous test are cleared before DialogX is set up again
        // for this test's application.
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // a screen left open stays on the process-wide bus, which outlives a test here
        if (opened != null && EventBus.getDefault().isRegistered(opened)) {
            EventBus.getDefault().unregister(opened);
        }
        if (centre != null && EventBus.getDefault().isRegistered(centre)) {
            EventBus.getDefault().unregister(centre);
        }
        for (MainActivity m : mains) {
            if (EventBus.getDefault().isRegistered(m)) {
                EventBus.getDefault().unregister(m);
            }
        }
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // StandIn.waitFor is followed by an assert, so a timed-out wait fails the test instead of
        // letting it go on.
        StandIn.waitFor(cond);
        assertTrue(cond.getAsBoolean());
    }

    /** Waits while the app's clock runs on (its order polls are a second apart). */
    private static void waitWhileTimePasses(BooleanSupplier cond) throws InterruptedException {
        waitFor(() -> {
            // Each poll moves the main looper's clock forward 200 ms, so five polls make one
            // simulated second of the app's timed status checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return cond.getAsBoolean();
        });
    }

    private State.User logIn() {
        // The phone number is "136" followed by 10 000 000 plus the next id. For example, id 1
        // gives "13610000001", eleven digits that differ for each user.
        State.User u = state.createUser("136" + (10_000_000 + state.nextId("j18phones")), null);
        // age 20 and a name are set before logging in, as for a user past onboarding.
        u.age = 20;
        u.name = "vip" + u.id;
        return StandIn.loggedIn(u);
    }

    /** Launcher → MainActivity. */
    private MainActivity launchMain() {
        StandIn.bindSocketService();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        // MainActivity is built from the Intent that LoginSelectionPage started, so it receives
        // whatever that page passes on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        mains.add(main);
        idle();
        return main;
    }

    /** Launcher → MainActivity → the 我的 tab → its VIP centre entry. */
    private MyVipCenterKtActivity openVipCentre() throws InterruptedException {
        MainActivity main = launchMain();
        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(3).performClick();
        idle();
        NewMyFragment my = null;
        // The tab's fragment is found by type in main.fragments. If several match, the last one is
        // used.
        for (Fragment f : main.fragments) {
            if (f instanceof NewMyFragment) {
                my = (NewMyFragment) f;
            }
        }
        assertNotNull(my);
        // Copied to a final local so the lambda below can use it.
        NewMyFragment tab = my;
        waitFor(() -> tab.getView() != null);
        tab.getBinding().vipCenter.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyVipCenterKtActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so a later test can take the centre through pause, stop and
        // destroy.
        openedController = Robolectric.buildActivity(MyVipCenterKtActivity.class, next).setup();
        opened = openedController.get();
        MyVipCenterKtActivity vip = opened;
        // the catalogue's three cards: 月卡 (1 month), 季卡 (3 months, selected), 年卡
        waitFor(() -> vip.getBinding().recyclerPrice.getAdapter().getItemCount() == 3
                && "立即开通".contentEquals(vip.getBinding().buy.getText()));
        return vip;
    }

    /** Taps the card at a position of the centre's card list (a row bound by the list's own adapter). */
    @SuppressWarnings("unchecked")
    private static void chooseCard(MyVipCenterKtActivity vip, int position) {
        // A row is made and bound by the list's own adapter without any layout, and then clicked.
        // This runs the adapter's click handling for that position. The cast is unchecked because
        // getAdapter returns a wildcard type.
        RecyclerView list = vip.getBinding().recyclerPrice;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
    }

    /** Buy → the pay sheet → WeChat Pay; returns the order the backend made. */
    private JsonObject payWithWechat(MyVipCenterKtActivity vip, State.User me) throws InterruptedException {
        vip.getBinding().buy.performClick();
        View[] wechat = new View[1];
        // The pay sheet is looked for in the activity's decor view and counts as ready only once
        // its WeChat button is visible.
        waitFor(() -> (wechat[0] = vip.getWindow().getDecorView().findViewById(R.id.wechat)) != null
                && wechat[0].getVisibility() == View.VISIBLE);
        wechat[0].performClick();
        // Exactly one order must exist for the user after the WeChat button is clicked.
        waitFor(() -> PaycenterRoutes.orders(state, me.id).size() == 1);
        JsonObject order = PaycenterRoutes.orders(state, me.id).get(0);
        // When the app's outTradeNo equals the order's, the app has received the order reply. Only
        // then can WeChat's answer be simulated.
        waitFor(() -> order.get("outTradeNo").getAsString().equals(vip.getOutTradeNo()));
        return order;
    }

    /** What the WeChat app does after paying: hands a pay result to the app's WXPayEntryActivity. */
    private static void wechatAnswers(int errCode) {
        // Builds the result WeChat would send: the errCode goes into a PayResp, and the PayResp
        // goes into a Bundle with the openapi token.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message targets this app's WXPayEntryActivity. send must return true.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://pay";
        args.flags = -1;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent entry;
        // The application's queue of started Intents is drained until the WXPayEntryActivity one
        // turns up, skipping any others. If none is found, entry ends up null.
        do {
            entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (entry != null && !WXPayEntryActivity.class.getName().equals(entry.getComponent().getClassName()));
        assertNotNull(entry);
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup().get();
        // The entry activity finishes by itself once it has handled the result.
        assertTrue(a.isFinishing());
    }

    /**
     * The number of status checks the backend recorded on the user's first order only.
     */
    private static int statusQueries(State s, long userId) {
        return PaycenterRoutes.orders(s, userId).get(0).get("statusQueries").getAsInt();
    }

    private static boolean payStatusDialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The pay-status dialog is recognised as the latest showing dialog that has an R.id.ok
        // button.
        return d != null && d.isShowing() && d.findViewById(R.id.ok) != null;
    }

    @Test
    public void aChosenCardPaidWithWechatMakesTheUserVipUntilItsMonthsAreOver() throws Exception {
        State.User me = logIn();
        MyVipCenterKtActivity vip = openVipCentre();
        // the card the backend marks selected comes first; the user picks the 月卡 after it
        chooseCard(vip, 1);
        JsonObject order = payWithWechat(vip, me);
        assertEquals(1, order.get("goodsNumber").getAsInt());
        assertEquals("NOTPAY", order.get("orderStatus").getAsString());

        wechatAnswers(0);
        waitFor(() -> statusQueries(state, me.id) >= 1);
        // WeChat's success code alone does not make the user VIP: after one status check,
        // vipStatus is still 0.
        assertEquals(0, state.user(me.id).vipStatus);

        // the provider's notice reaches the backend while the app polls
        assertTrue(PaycenterRoutes.markPaid(state, order.get("outTradeNo").getAsString()));
        // "续费会员" on the buy button means the app's poll saw the paid order.
        waitWhileTimePasses(() -> "续费会员".contentEquals(vip.getBinding().buy.getText()));
        // One month after today in ISO yyyy-MM-dd form, the same form the centre shows after
        // "到期日".
        String expiry = LocalDate.now().plusMonths(1).toString();
        assertEquals("到期日" + expiry, vip.getBinding().vipText.getText().toString());
        assertEquals(1, state.user(me.id).vipStatus);
        // the cards' reload after the payment is in too (its callback would otherwise run in the next test)
        StandIn.repliesIn();
    }

    @Test
    public void anOrderLeftUnpaidIsPolledTenTimesThenReportedAndTheUserStaysNonVip() throws Exception {
        State.User me = logIn();
        MyVipCenterKtActivity vip = openVipCentre();
        JsonObject order = payWithWechat(vip, me);
        // With no card chosen, the order uses the card selected by default, goodsNumber 2.
        assertEquals(2, order.get("goodsNumber").getAsInt());

        // WeChat says paid, but the backend never got the money: the app's polling decides
        wechatAnswers(0);
        waitWhileTimePasses(VipTest::payStatusDialogShown);
        // The app stops after exactly 10 status checks and then shows the status dialog.
        assertEquals(10, statusQueries(state, me.id));
        assertEquals("立即开通", vip.getBinding().buy.getText().toString());
        assertEquals("您还不是VIP哦", vip.getBinding().noVipText.getText().toString());
        assertEquals(0, state.user(me.id).vipStatus);
        List<JsonObject> orders = PaycenterRoutes.orders(state, me.id);
        assertEquals("NOTPAY", orders.get(0).get("orderStatus").getAsString());
    }

    @Test
    public void aSecondOrderAfterAnUnpaidOneIsPolledAgainAndItsPaymentMakesTheUserVip() throws Exception {
        State.User me = logIn();
        MyVipCenterKtActivity vip = openVipCentre();
        payWithWechat(vip, me);
        wechatAnswers(0);
        waitWhileTimePasses(VipTest::payStatusDialogShown);
        // The status dialog is closed with its ok button before paying again.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // the pay sheet stays open: the user pays again with WeChat, a new order
        vip.getWindow().getDecorView().findViewById(R.id.wechat).performClick();
        waitFor(() -> PaycenterRoutes.orders(state, me.id).size() == 2);
        // The second order is the one at index 1. Only its checks and its payment count from here
        // on.
        String second = PaycenterRoutes.orders(state, me.id).get(1).get("outTradeNo").getAsString();
        waitFor(() -> second.equals(vip.getOutTradeNo()));
        wechatAnswers(0);
        waitFor(() -> PaycenterRoutes.orders(state, me.id).get(1).get("statusQueries").getAsInt() >= 1);
        assertTrue(PaycenterRoutes.markPaid(state, second));
        waitWhileTimePasses(() -> "续费会员".contentEquals(vip.getBinding().buy.getText()));
        assertEquals(1, state.user(me.id).vipStatus);
        StandIn.repliesIn();
    }

    @Test
    public void aClosedVipCentreNoLongerTakesEvents() throws Exception {
        logIn();
        MyVipCenterKtActivity vip = openVipCentre();
        assertTrue(EventBus.getDefault().isRegistered(vip));
        // Replies are waited for before the centre is destroyed, so none arrives after destroy.
        StandIn.repliesIn();
        // After pause, stop and destroy, the centre must no longer be registered on the bus.
        openedController.pause().stop().destroy();
        idle();
        assertFalse(EventBus.getDefault().isRegistered(vip));
    }

    private void addEvent(int id, String title, String content, String url) {
        JsonObject e = new JsonObject();
        e.addProperty("eventId", id);
        e.addProperty("eventTitle", title);
        e.addProperty("eventContent", content);
        // The icon URL points at the backend's static path for this event id.
        e.addProperty("eventIcon", StandIn.backend().url() + "static/event" + id + ".png");
        e.addProperty("eventUrl", url);
        // Events are keyed by their id. The tests add ids 3 and 5 and expect them listed in that
        // order.
        state.table("vip_events").put((long) id, e);
    }

    /** The row at a position of the events list, bound by the list's own adapter. */
    private static MemberEventPageActivity.EventPageAdapter.ViewHolder eventRow(MemberEventPageActivity page, int position) {
        // Builds and binds one event row with the page's own adapter, without laying out the
        // RecyclerView.
        MemberEventPageActivity.EventPageAdapter adapter = page.getAdapter();
        MemberEventPageActivity.EventPageAdapter.ViewHolder row =
                adapter.createViewHolder(page.getRecyclerView(), adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row;
    }

    @Test
    public void aMemberEventsPushListsTheBackendsEventsAndATappedOneOpensItsPage() throws Exception {
        logIn();
        // The table is cleared so the page lists only the two events added below.
        state.table("vip_events").clear();
        addEvent(3, "会员打卡挑战", "连续打卡7天得会员", "https://events.invalid/checkin?e=3");
        addEvent(5, "会员读书月", "一起读完一本书", "https://events.invalid/books?e=5");

        // the user taps a JPush notification of type 1030: the SDK hands it to the app's message service
        NotificationMessage n = new NotificationMessage();
        n.notificationTitle = "会员活动";
        n.notificationContent = "新的会员活动上线了";
        // The extras carry type 1030. The message goes to PushMessageService as an EVENT_OPENED
        // command, as the push SDK would hand it over.
        n.notificationExtras = "{\"type\":1030}";
        Robolectric.buildService(PushMessageService.class, new Intent(RuntimeEnvironment.getApplication(),
                PushMessageService.class)
                .putExtra(JPushMessageService.EXTRA_EVENT, JPushMessageService.EVENT_OPENED)
                .putExtra(JPushMessageService.EXTRA_MESSAGE, n)).create().startCommand(0, 1);
        // The service starts an Intent on the application. That Intent becomes the start of the
        // same LoginSelectionPage to MainActivity path.
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StandIn.bindSocketService();
        LoginSelectionPage start = Robolectric.buildActivity(LoginSelectionPage.class, launcher).setup().get();
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity())
                .setup().get();
        mains.add(main);
        Intent[] next = new Intent[1];
        // Each poll moves the clock forward 100 ms. An Intent already found is kept, because
        // getNextStartedActivity removes it from the queue.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        assertNotNull(next[0]);
        assertEquals(MemberEventPageActivity.class.getName(), next[0].getComponent().getClassName());

        MemberEventPageActivity page = Robolectric.buildActivity(MemberEventPageActivity.class, next[0]).setup().get();
        // no link in the push: the list stays, with what the backend holds
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        waitFor(() -> page.getAdapter().getItemCount() == 2);
        assertEquals("会员打卡挑战", eventRow(page, 0).getTitleView().getText().toString());
        assertEquals("连续打卡7天得会员", eventRow(page, 0).getContentView().getText().toString());
        MemberEventPageActivity.EventPageAdapter.ViewHolder books = eventRow(page, 1);
        assertEquals("会员读书月", books.getTitleView().getText().toString());

        books.itemView.performClick();
        Intent h5 = shadowOf(page).getNextStartedActivity();
        assertEquals(MemberEventH5PagActivity.class.getName(), h5.getComponent().getClassName());
        MemberEventH5PagActivity web = Robolectric.buildActivity(MemberEventH5PagActivity.class, h5).setup().get();
        // Tapping the second row loads its eventUrl in the H5 page's WebView.
        assertEquals("https://events.invalid/books?e=5", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void theBuyVipPromptsCentreListsThePlansWithTheFirstOneChecked() throws Exception {
        logIn();
        MainActivity main = launchMain();
        // the prompt a non-VIP gets (e.g. at the study friend limit): its Buy opens the Java VIP centre
        JumpToBuyVipDialog prompt = new JumpToBuyVipDialog();
        // The prompt is shown under the same tag the home screen uses.
        prompt.show(main.getSupportFragmentManager(), "JumpToBuyVipDialog");
        idle();
        prompt.getView().findViewById(R.id.buy_now).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyVipCenterActivity.class.getName(), next.getComponent().getClassName());
        centre = Robolectric.buildActivity(MyVipCenterActivity.class, next).setup().get();
        MyVipCenterActivity vip = centre;
        // Replies are waited for once the three plans are listed, before any rows are bound.
        waitFor(() -> vip.priceAdapter.getItemCount() == 3);
        StandIn.repliesIn();
        // the card the backend marks selected (季卡) comes first and is checked; the rest are not
        RecyclerView list = vip.findViewById(R.id.recycler_price);
        // Both rows are created with view type 0 and bound at positions 0 and 1.
        MyVipCenterActivity.PriceAdapter.PriceViewHolder first = vip.priceAdapter.createViewHolder(list, 0);
        vip.priceAdapter.bindViewHolder(first, 0);
        assertEquals("季卡", first.nameText.getText().toString());
        // The check state is read from the resource each icon drawable was made from.
        assertEquals(R.mipmap.vip_center_check_icon, shadowOf(first.checkIcon.getDrawable()).getCreatedFromResId());
        MyVipCenterActivity.PriceAdapter.PriceViewHolder second = vip.priceAdapter.createViewHolder(list, 0);
        vip.priceAdapter.bindViewHolder(second, 1);
        assertEquals("月卡", second.nameText.getText().toString());
        assertEquals(R.mipmap.vip_center_normal_icon, shadowOf(second.checkIcon.getDrawable()).getCreatedFromResId());
        // The second card's discount badge is hidden (GONE).
        assertEquals(View.GONE, second.discountBadge.getVisibility());
    }
}
