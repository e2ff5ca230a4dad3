/*
 * Runs the VIP membership screen: it shows the user's membership state and the purchasable cards,
 * lets the user pick one card, and buys it with WeChat Pay or Alipay. Both loads start from init
 * and fill views from asynchronous Retrofit callbacks. A purchase creates a server order with the
 * picked card's id and hands it to the payment app; when the result returns (Alipay through
 * payHandler, WeChat through an EventBus MessageEvent), pollPayStatus re-queries the order through
 * PayStatusCallback and PayStatusPollTask until it is paid, fails or hits its cap. The fields
 * progressDialog, pollCount, outTradeNo and selectedPriceId are shared across these steps.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.AlipayOrderInfo;
import com.sy.westudy.user.bean.AlipayOrderResponse;
import com.sy.westudy.user.bean.PayResult;
import com.sy.westudy.user.bean.PayStatusResponse;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.user.bean.VipPriceItemData;
import com.sy.westudy.user.bean.VipPriceResponse;
import com.sy.westudy.user.bean.WechatPayOrderInfo;
import com.sy.westudy.user.bean.WechatPayOrderResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacesItemDecoration;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.WechatUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import n6.BackClickClosure;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;
import com.sy.westudy.user.bean.PayStatusData;

public class MyVipCenterActivity extends BaseActivity {
    /**
     * 是否VIP用户
     */
    public boolean isVip;
    /**
     * Read in init from preferences, -1 when the key is absent, and sent unchanged to the VIP info
     * query.
     */
    public long userId;
    public View vipInfoLayout;
    public TextView vipText;
    public TextView noVipText;
    /**
     * Id of the card chosen in PriceAdapter.selectItem; sent as goodsNumber when an order is
     * created. Before any card loads it holds 0.
     */
    public int selectedPriceId;
    /**
     * Set only by the WeChat order response and read when the WeChat result event arrives; the
     * Alipay path takes its trade number from the SDK result instead.
     */
    public String outTradeNo;
    /**
     * Backing list of PriceAdapter, created in init and refilled in place by loadVipPrices, so the
     * adapter keeps the same list object.
     */
    public List<VipPriceItemData> priceItems;
    public PriceAdapter priceAdapter;
    /**
     * One field reused by order creation and polling; each show replaces the reference, and later
     * dismiss calls close whichever dialog was shown last.
     */
    public ProgressDialog progressDialog;
    public TextView buyButton;

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the result map from PayTask.payV2.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                Log.e("resultStatus", resultStatus);
                Log.e("resultInfo", resultInfo);
                // On this status a progress dialog opens and the trade number is read from the
                // result JSON for polling; pollCount was reset by startAlipayPay.
                if (TextUtils.equals(resultStatus, "9000")) {

                    progressDialog = ProgressDialog.show(MyVipCenterActivity.this, "", "正在确认支付...");

                    try {
                        // Expects resultInfo to be JSON with an alipay_trade_app_pay_response
                        // object holding out_trade_no.
                        JSONObject resultObject = new JSONObject(resultInfo);
                        JSONObject userObject = resultObject.getJSONObject("alipay_trade_app_pay_response");

                        String tradeNo = userObject.getString("out_trade_no");
                        pollPayStatus(tradeNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 6001 and 4000 only show a toast; no polling starts.
                    Toast.makeText(MainApplication.getInstance(), "您已取消支付", Toast.LENGTH_LONG).show();
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    Toast.makeText(MainApplication.getInstance(), "请确保安装支付宝客户端，稍候重试！", Toast.LENGTH_LONG).show();
                } else {
                    // Any other status still polls the server, and in this branch a parse failure
                    // closes the progress dialog.
                    progressDialog = ProgressDialog.show(MyVipCenterActivity.this, "", "正在确认支付...");

                    try {
                        JSONObject resultObject = new JSONObject(resultInfo);
                        JSONObject userObject = resultObject.getJSONObject("alipay_trade_app_pay_response");

                        String tradeNo = userObject.getString("out_trade_no");
                        pollPayStatus(tradeNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }
        }
    };

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_vip_center;
    }

    @Override
    public void initViewsAndEvents() {
        // EventBus.register throws if this subscriber is already registered, so the check lets
        // initViewsAndEvents run more than once.
        if (!EventBus.getDefault().isRegistered(MyVipCenterActivity.this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only events from screen 10 are handled; error codes other than 0, -1 and -2 are ignored.
        if (messageEvent.getFromScreen() == 10){// 微信支付结果回调
            int errCode = messageEvent.getErrCode();
            switch (errCode){
                case 0:// 成功
                case -1:// 错误
                    // 调用服务接口，确认订单支付状态;

                    progressDialog = ProgressDialog.show(this, "", "正在确认支付...");

                    // Both success and error codes poll the server, so the order's server status
                    // decides the outcome; outTradeNo and the reset pollCount come from
                    // startWechatPay.
                    pollPayStatus(outTradeNo);

                    break;
                case -2:
                    Toast.makeText(MainApplication.getInstance(), "您已取消支付", Toast.LENGTH_LONG).show();

                    break;
            }
        }
    }

    @Override
    public void destroyViewAndThing() {
        // Mirrors the registration check in initViewsAndEvents.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, Color.parseColor("#FFF8E6"), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Tags Alipay result messages; payHandler ignores messages with any other what.
     */
    private static final int SDK_PAY_FLAG = 17;
    public int pollCount = 0;

    /**
     * Each call is one status query, and pollCount restarts with each new order, so the cap spans
     * the queries of one order. Calls one to ten enqueue a request. The eleventh closes the
     * progress dialog and shows the result dialog instead. With the one-second gap between tries,
     * that is about ten seconds plus request time.
     */
    public final void pollPayStatus(String tradeNo) {
        // 如果查询超过10次，则停止
        if (++pollCount > 10) {
            // The dialog may already be closed or never shown on this path.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showPayResultDialog();
        } else {

            // Only enqueues; PayStatusCallback decides whether another try is scheduled.
            UserApi userApi = ApiClient.getInstance().create(UserApi.class);
            Call<PayStatusResponse> call = userApi.getPayStatus(tradeNo);
            call.enqueue(new PayStatusCallback(this, tradeNo));
        }
    }

    /**
     * Each call builds a new dialog; its OK button closes it through DismissClickListener.
     */
    public final void showPayResultDialog() {
        Dialog dialog = new Dialog(this, R.style.NoDialogTitle);
        View view = getLayoutInflater().inflate(R.layout.dialog_pay_status_result, null);

        View okButton = view.findViewById(R.id.ok);
        okButton.setOnClickListener(new DismissClickListener(this, dialog));

        dialog.setContentView(view);
        dialog.show();

        Window win = dialog.getWindow();
        WindowManager.LayoutParams windowParams = win.getAttributes();
        // Width is set after show() to 70% of the display width, e.g. 1080 px gives 756 px; the
        // height stays as the attributes had it.
        windowParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        dialog.getWindow().setAttributes(windowParams);
    }

    /**
     * 加载VIP信息
     */
    public final void loadVipInfo() {
        // 获取会员开通信息
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        // All view updates happen in the callback; a null body or null data leaves views and isVip
        // unchanged, and onFailure does nothing.
        Call<UserVipGatherInfoResponse> userVipGatherRequest = userApi.getVipGather(userId);
        userVipGatherRequest.enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse userVipGatherInfoResponse = response.body();
                if (userVipGatherInfoResponse != null) {
                    UserVipGatherInfo data = userVipGatherInfoResponse.getData();
                    if (data != null) {
                        data.getFreeTimesUser();
                        data.getLiveExperience();
                        UserVipBean vipUser = data.getVipUser();
                        // A non-null vipUser means membership; otherwise the non-VIP text replaces
                        // the info layout.
                        if (vipUser != null) {// 用户已开通Vip
                            isVip = true;
                            String validDate = vipUser.getValidDate();
                            // An empty expiry date keeps whatever text vipText already had.
                            if (!TextUtils.isEmpty(validDate)) {
                                vipText.setText("到期日" + validDate);
                            }

                            vipInfoLayout.setVisibility(View.VISIBLE);
                            noVipText.setVisibility(View.GONE);
                        } else {
                            isVip = false;
                            vipInfoLayout.setVisibility(View.GONE);
                            noVipText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 加载会员套餐价格信息
     */
    public final void loadVipPrices() {
        // 获取套餐类型信息
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<VipPriceResponse> vipPriceRequest = userApi.getVipCards();
        vipPriceRequest.enqueue(new Callback<VipPriceResponse>() {
            @Override
            public void onResponse(Call<VipPriceResponse> call, Response<VipPriceResponse> response) {
                VipPriceResponse vipPriceResponse = response.body();
                // Only code 0 with a non-empty list replaces the cards; otherwise the current list
                // and selection stay.
                if (vipPriceResponse != null && vipPriceResponse.getCode() == 0) {
                    List<VipPriceItemData> data = vipPriceResponse.getData();
                    if (data != null && data.size() > 0) {
                        priceItems.clear();
                        priceItems.addAll(data);

                        // 将selected == 1的对象，提升至数组最前面
                        for (int i = 0; i < priceItems.size(); ++i) {
                            VipPriceItemData itemData = priceItems.get(i);
                            if (itemData.getSelected() == 1) {
                                priceItems.remove(i);
                                priceItems.add(0, itemData);
                                break;
                            }
                        }

                        // Index 0 is valid here because the list is non-empty; selecting it also
                        // sets selectedPriceId, so each fresh load resets an earlier pick.
                        priceAdapter.selectItem(0); // 默认选中第一个
                        priceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<VipPriceResponse> call, Throwable t) {

            }
        });
    }

    public final void init() {
        final SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        userId = preferences.getLong("pOCXx_uid", -1);

        // Each click target gets its own listener object holding this activity.
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        ImageView avatar = findViewById(R.id.avatar);
        String url = preferences.getString("avatarUrl", "");
        Glide.with(MyVipCenterActivity.this).load(url).into(avatar);

        TextView name = findViewById(R.id.name);
        String userName = preferences.getString("username", "");
        name.setText(userName);

        vipInfoLayout = findViewById(R.id.layout_vip_info);
        vipText = findViewById(R.id.vip_text);
        noVipText = findViewById(R.id.no_vip_text);

        buyButton = findViewById(R.id.buy);

        // Must exist before the adapter is attached, since getItemCount reads it.
        priceItems = new ArrayList<>();
        RecyclerView rvContacts = findViewById(R.id.recycler_price);
        // The same 18 value converted by DensityUtil.dpToPx is passed as the decoration's spacing
        // and as its edge spacing.
        SpacesItemDecoration decoration= new SpacesItemDecoration(DensityUtil.dpToPx(this, 18), 0, false);
        decoration.setEdgeSpacing(DensityUtil.dpToPx(this, 18));
        rvContacts.addItemDecoration(decoration);

        priceAdapter = new PriceAdapter();
        rvContacts.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvContacts.setAdapter(priceAdapter);

        // Both loads run concurrently, and their callbacks touch the views and priceItems set up
        // above.
        loadVipInfo();

        loadVipPrices();

        findViewById(R.id.payment_agreement).setOnClickListener(new AgreementClickListener(this));

        buyButton.setOnClickListener(new BuyClickListener(this));
    }

    /**
     * 启动微信支付
     */
    public final void startWechatPay() {
        // Restarts the ten-query cap for this order.
        pollCount = 0;
        progressDialog = ProgressDialog.show(this, "", "支付中...");

        // Request body is {"goodsNumber": selectedPriceId}, e.g. {"goodsNumber":3}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsNumber", selectedPriceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();

        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        // 获取订单信息
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<WechatPayOrderResponse> wechatPayCall = userApi.createWechatOrder(jsonRequestBody);
        wechatPayCall.enqueue(new Callback<WechatPayOrderResponse>() {
            @Override
            public void onResponse(Call<WechatPayOrderResponse> call, Response<WechatPayOrderResponse> response) {
                // Closed on every response before the body is checked, so a non-zero code or
                // missing data ends silently without a toast.
                progressDialog.dismiss();

                WechatPayOrderResponse wechatPayOrderResponse = response.body();
                if (wechatPayOrderResponse != null && wechatPayOrderResponse.getCode() == 0) {
                    WechatPayOrderInfo data = wechatPayOrderResponse.getData();
                    if (data != null) {
                        // Saved before WeChat opens so the result event handled in onMessageEvent
                        // can poll this order.
                        outTradeNo = data.getOutTradeNo();
                        WechatUtil.payWithWechat(MyVipCenterActivity.this, data);
                    }
                }
            }

            @Override
            public void onFailure(Call<WechatPayOrderResponse> call, Throwable t) {
                progressDialog.dismiss();

                Toast.makeText(MainApplication.getInstance(), "创建订单失败，请稍候重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 启动支付宝支付
     */
    public final void startAlipayPay() {
        // Same reset and request body as the WeChat path.
        pollCount = 0;
        progressDialog = ProgressDialog.show(this, "", "支付中...");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsNumber", selectedPriceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();

        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        // 获取订单信息
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<AlipayOrderResponse> payCall = userApi.createAlipayOrder(jsonRequestBody);
        payCall.enqueue(new Callback<AlipayOrderResponse>() {
            @Override
            public void onResponse(Call<AlipayOrderResponse> call, Response<AlipayOrderResponse> response) {
                progressDialog.dismiss();

                AlipayOrderResponse alipayOrderResponse = response.body();
                if (alipayOrderResponse != null && alipayOrderResponse.getCode() == 0) {
                    AlipayOrderInfo data = alipayOrderResponse.getData();
                    if (data != null) {
                        // The order string handed to PayTask.payV2; the trade number in data is
                        // not stored, since payHandler reads it from the SDK result.
                        final String orderInfo = data.getBody();
                        data.getOutTradeNo();
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                        // posts its result map to payHandler on the main thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(MyVipCenterActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }

            @Override
            public void onFailure(Call<AlipayOrderResponse> call, Throwable t) {
                progressDialog.dismiss();

                Toast.makeText(MainApplication.getInstance(), "创建订单失败，请稍候重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps one selected position: selectItem clears selectedPositions before marking one, and
     * each bind draws the card checked or unchecked from it.
     */
    public class PriceAdapter extends RecyclerView.Adapter<MyVipCenterActivity.PriceAdapter.PriceViewHolder> {
        public SparseBooleanArray selectedPositions;

        PriceAdapter() {
            selectedPositions = new SparseBooleanArray();
        }

        @NonNull
        @Override
        public PriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view =
                getLayoutInflater().inflate(R.layout.layout_vip_center_price_item, parent, false);
            return new PriceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PriceViewHolder viewHolder, int position) {
            // Reads the activity's priceItems directly, so changes there must be followed by a
            // notify call.
            VipPriceItemData item = priceItems.get(position);

            viewHolder.nameText.setText(item.getName());

            // Default-locale formatting; whole values print without decimals, e.g. 30 shows as
            // "30".
            NumberFormat numberFormat = NumberFormat.getInstance();
            viewHolder.priceText.setText(numberFormat.format(item.getPrice()));

            // The original price is shown, struck through, only when it differs from the price.
            if (item.getPrice() != item.getOriginalPrice()) {
                viewHolder.prePriceText.setText("¥" + numberFormat.format(item.getOriginalPrice()));
                viewHolder.prePriceText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.prePriceText.setVisibility(View.GONE);
            }

            // Set on every bind, replacing the paint's other flags with strike-through and
            // anti-aliasing.
            viewHolder.prePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            viewHolder.contentText.setText(item.getContent());
            int color = item.getColor();
            // Color 1 selects red text; any other value gives white.
            viewHolder.contentText.setTextColor(color == 1 ? Color.parseColor("#F44A4A") : Color.WHITE);

            // 设置条目背景
            if (selectedPositions.get(position)) {
                viewHolder.priceBgView.setBackgroundResource(R.drawable.vip_center_price_check_bg);
                viewHolder.checkIcon.setImageResource(R.mipmap.vip_center_check_icon);
            } else {
                viewHolder.priceBgView.setBackgroundResource(R.drawable.vip_center_price_normal_bg);
                viewHolder.checkIcon.setImageResource(R.mipmap.vip_center_normal_icon);
            }

            // 点击选择
            viewHolder.itemView.setOnClickListener(new PriceItemClickListener(this, position));

            // 折扣
            float discount = item.getDiscount();
            // Zero hides the badge; otherwise e.g. 8.5 shows as "8.5折".
            if (discount != 0) {
                viewHolder.discountBadge.setVisibility(View.VISIBLE);
                String discountStr = numberFormat.format(discount);
                viewHolder.discountText.setText(discountStr + "折");
            } else {
                viewHolder.discountBadge.setVisibility(View.GONE);
            }
        }

        /**
         * Requires position < priceItems.size(), else get throws; clearing first keeps at most one
         * marked position.
         */
        public final void selectItem(int position) {
            selectedPositions.clear();
            selectedPositions.put(position, true);
            notifyDataSetChanged();

            // This is the id sent as goodsNumber by both order paths.
            selectedPriceId = priceItems.get(position).getId();
        }

        @Override
        public int getItemCount() {
            return priceItems.size();
        }

        public class PriceViewHolder extends RecyclerView.ViewHolder {
            public View priceBgView;
            public ImageView checkIcon;
            public TextView nameText;
            public TextView priceText;
            public TextView prePriceText;
            public TextView contentText;
            public View discountBadge;
            public TextView discountText;

            public PriceViewHolder(@NonNull View itemView) {
                super(itemView);

                priceBgView = itemView.findViewById(R.id.price_bg);
                checkIcon = itemView.findViewById(R.id.check_icon);
                nameText = itemView.findViewById(R.id.name);
                priceText = itemView.findViewById(R.id.price);
                prePriceText = itemView.findViewById(R.id.prePrice);
                contentText = itemView.findViewById(R.id.content);
                discountBadge = itemView.findViewById(R.id.discount_badge);
                discountText = itemView.findViewById(R.id.discount);
            }
        }
    }

    /**
     * Finishes the activity from the back button, routing each tap through AspectManager's
     * aroundClick advice as a closure holding this listener, the view and a fresh JoinPoint;
     * onBackClicked takes the same values.
     */
    public static class BackClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart joinPoint = null;
        public final MyVipCenterActivity activity;

        public BackClickListener(MyVipCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
                AspectManager.aspectOf().aroundClick(new BackClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void onBackClicked(BackClickListener listener, View view, JoinPoint point) {
            listener.activity.finish();
        }

        static {
            // Sets joinPoint at class load, before any click.
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("MyVipCenterActivity.java", BackClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVipCenterActivity$1", "android.view.View", "v", "", "void"), 117);
        }

        // Rethrows the advice's exception unchanged, checked or not.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Handles one status query for one trade number and either stops polling or schedules the next
     * query.
     */
    public static class PayStatusCallback implements Callback<PayStatusResponse> {
        public final MyVipCenterActivity activity;
        public final String outTradeNo;

        public PayStatusCallback(MyVipCenterActivity activity, String outTradeNo) {
            this.activity = activity;
            this.outTradeNo = outTradeNo;
        }

        @Override
        public void onResponse(Call<PayStatusResponse> call, Response<PayStatusResponse> response) {
            PayStatusResponse payStatusResponse = response.body();
            // A null body stops polling and shows the result dialog.
            if (payStatusResponse != null) {
                if (payStatusResponse.getCode() == 0) {
                    PayStatusData data = payStatusResponse.getData();
                    if (data != null) {
                        // Success closes the dialog, refreshes membership and cards, and posts
                        // events 1 and 12 for other subscribers; no more queries run.
                        if (TextUtils.equals(data.getOrderStatus(), "PAY_SUCCESS")) {// 支付成功
                            activity.progressDialog.dismiss();
                            // 重新获取Vip开通信息
                            activity.loadVipInfo();
                            // 获取最新的会员套餐价格信息
                            activity.loadVipPrices();

                            EventBus.getDefault().post(new MessageEvent(1));

                            EventBus.getDefault().post(new MessageEvent(12));

                        } else {// 继续轮询
                            // Any other status retries after one second; the Handler is created on
                            // the callback thread, which for Retrofit on Android is the main
                            // thread. The next pollPayStatus call counts toward the cap.
                            new Handler().postDelayed(new PayStatusPollTask(this), 1000);
                        }
                    } else {
                        // Missing data stops polling with the result dialog.
                        activity.progressDialog.dismiss();
                        activity.showPayResultDialog();
                    }
                } else {
                    // A non-zero code shows the server's message instead of the result dialog.
                    activity.progressDialog.dismiss();
                    Toast.makeText(MainApplication.getInstance(), payStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                activity.progressDialog.dismiss();
                activity.showPayResultDialog();
            }
        }

        @Override
        public void onFailure(Call<PayStatusResponse> call, Throwable t) {
            // A network failure ends polling at once; no retry is scheduled.
            activity.progressDialog.dismiss();
            activity.showPayResultDialog();
        }
    }

    /**
     * Carries the callback so the retry reuses the same activity and trade number.
     */
    public static class PayStatusPollTask implements Runnable {
        public final PayStatusCallback callback;

        public PayStatusPollTask(PayStatusCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.activity.pollPayStatus(callback.outTradeNo);
        }

    }
}
