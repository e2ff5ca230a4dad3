/*
 * Shows the user's VIP state, a horizontal list of VIP price cards and a list of privileges, and
 * drives a purchase by Alipay or WeChat. init binds the views and creates the two backing lists
 * before their adapters, then starts three independent network loads whose callbacks fill the
 * views. Paying creates a server order for selectedPriceId and hands it to the payment SDK, then
 * polls the order status through checkPayStatus and PayStatusCallback, which share progressDialog
 * and pollCount. The click listeners and PayStatusCallback are separate classes that reach back
 * into this activity's public fields.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.sy.westudy.user.bean.PrivilegeBean;
import com.sy.westudy.user.bean.PrivilegeResponse;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.user.bean.VipPriceItemData;
import com.sy.westudy.user.bean.VipPriceResponse;
import com.sy.westudy.user.bean.WechatPayOrderInfo;
import com.sy.westudy.user.bean.WechatPayOrderResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacesItemDecoration;

import org.greenrobot.eventbus.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.jaeger.library.StatusBarUtil;

import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.WechatUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

@Deprecated
public class MyVIPActivity extends BaseActivity {

    /**
     * Shared by order creation, the Alipay result handler, onMessageEvent and PayStatusCallback.
     * PayStatusCallback dismisses it without a null check, so every path into checkPayStatus shows
     * a dialog here first.
     */
    public ProgressDialog progressDialog;
    /**
     * Read in init from preferences, with -1 when no id is stored, and sent as the key of the VIP
     * status request.
     */
    public long userId;

    public AppCompatTextView durationText;
    public TextView renewButton;
    public ImageView flagImage;
    /**
     * 开通vip区域
     */
    public View sellLayout;

    /**
     * Created in init before PriceAdapter is attached, because the adapter reads this list for its
     * count and rows; loadPriceList replaces its contents in place.
     */
    public List<VipPriceItemData> priceItems;
    /**
     * Created in init before PrivilegeAdapter is attached, for the same reason as priceItems;
     * loadPrivileges refills it in place.
     */
    public List<PrivilegeBean> privileges;

    public PriceAdapter priceAdapter;
    public PrivilegeAdapter privilegeAdapter;
    /**
     * Id of the selected price item, sent as goodsNumber when either order is created; it stays 0
     * until setSelectedPosition first runs after the price list loads.
     */
    public int selectedPriceId;

    public TextView payButton;

    /**
     * WeChat trade number kept from createWechatOrder, so that onMessageEvent can poll it once the
     * payment result event arrives.
     */
    public String orderNo;

    /**
     * 是否是vip
     */
    public boolean isVip;

    /**
     * 支付宝支付
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        // A Handler built without arguments is bound to the looper of the thread that creates the
        // activity, so the toasts, dialogs and status poll started here run on the UI thread. Only
        // what 17 is handled, the value the payment thread in createAlipayOrder sets, and msg.obj
        // is the map returned by payV2.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                Log.e("resultStatus", resultStatus);
                Log.e("resultInfo", resultInfo);
                // The trade number to poll is read from the nested alipay_trade_app_pay_response
                // object of the result JSON before checkPayStatus starts the server check.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    progressDialog = ProgressDialog.show(MyVIPActivity.this, "", "正在确认支付...");
                    try {
                        JSONObject jsonObject = new JSONObject(resultInfo);
                        String out_trade_no = jsonObject.getJSONObject("alipay_trade_app_pay_response").getString("out_trade_no");
                        checkPayStatus(out_trade_no);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // The second argument 1 is Toast.LENGTH_LONG, as in every toast of this
                    // screen.
                    Toast.makeText(MainApplication.getInstance(), "您已取消支付", 1).show();
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    Toast.makeText(MainApplication.getInstance(), "请确保安装支付宝客户端，稍候重试！", 1).show();
                } else {
                    // Any status other than 9000, 6001 and 4000 is also settled by polling the
                    // server; in this branch a parse failure closes the dialog and nothing else is
                    // shown.
                    progressDialog = ProgressDialog.show(MyVIPActivity.this, "", "正在确认支付...");
                    try {
                        JSONObject jsonObject = new JSONObject(resultInfo);
                        String out_trade_no = jsonObject.getJSONObject("alipay_trade_app_pay_response").getString("out_trade_no");
                        checkPayStatus(out_trade_no);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }
        }
    };


    /**
     * 支付宝支付
     */
    public final void createAlipayOrder() {
        pollCount = 0;
        progressDialog = ProgressDialog.show(this, "", "支付中...");

        JSONObject object = new JSONObject();
        try {
            // The body is a JSON object with the single key goodsNumber, so a selectedPriceId of 3
            // sends {"goodsNumber":3}.
            object.put("goodsNumber", selectedPriceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<AlipayOrderResponse> call = userApi.createAlipayOrder(requestBody);
        call.enqueue(new Callback<AlipayOrderResponse>() {
            @Override
            public void onResponse(Call<AlipayOrderResponse> call, retrofit2.Response<AlipayOrderResponse> response) {
                // The progress dialog closes on every response; a null body, a non-zero code or
                // missing data ends the flow here with no further message.
                progressDialog.dismiss();
                AlipayOrderResponse orderResponse = response.body();
                if (orderResponse != null && orderResponse.getCode() == 0) {
                    AlipayOrderInfo orderData = orderResponse.getData();
                    if (orderData != null) {
                        String orderInfo = orderData.getBody();
                        orderData.getOutTradeNo();
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and
                        // the result map goes back to the UI thread through payHandler with what
                        // 17.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(MyVIPActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = 17;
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
                // A failed request closes the dialog and shows a retry toast; no polling starts.
                progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "创建订单失败，请稍候重试", 1).show();
            }
        });
    }

    /**
     * 轮训次数
     */
    public int pollCount = 0;

    /**
     * Each call counts one attempt. After 10 attempts the dialog is dismissed and the failure
     * dialog is shown. With the 1 second delay in PayStatusCallback, that is about 10 requests
     * over about 10 seconds. The count restarts each time a new order is created.
     */
    public final void checkPayStatus(String outTradeNo) {
        // The count rises before the limit test: calls 1 to 10 each send a request, and the 11th
        // call, with pollCount at 11, stops instead.
        pollCount++;
        if (pollCount > 10) {
            // The dialog is checked first because it can be null or already closed when the limit
            // is reached.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showPayFailureDialog();
            return;
        }
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<PayStatusResponse> call = userApi.getPayStatus(outTradeNo);
        // Each attempt gets a fresh PayStatusCallback bound to the same trade number, and that
        // callback decides whether another attempt is scheduled.
        call.enqueue(new PayStatusCallback(this, outTradeNo));
    }

    /**
     * 更新vip状态
     */
    public final void loadVipStatus() {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        // Uses userId from init, -1 when none was stored. Unlike the price and privilege loads,
        // the response code is not checked: any body with data updates the header, and a failed
        // request leaves it as it was.
        Call<UserVipGatherInfoResponse> call = userApi.getVipGather(userId);
        call.enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, retrofit2.Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse vipGatherInfoResponse = response.body();
                if (vipGatherInfoResponse != null) {
                    UserVipGatherInfo vipGatherInfo = vipGatherInfoResponse.getData();
                    if (vipGatherInfo != null) {
                        vipGatherInfo.getFreeTimesUser();
                        vipGatherInfo.getLiveExperience();
                        UserVipBean vipUser = vipGatherInfo.getVipUser();
                        // A non-null VIP record is the only test for membership. It shows the
                        // renew button and the flag and hides the sell area, the reverse of the
                        // else branch.
                        if (vipUser != null) {
                            // isVip is read later by setSelectedPosition for the pay button label
                            // and by PayClick for its analytics event.
                            isVip = true;
                            String validDate = vipUser.getValidDate();
                            // A null or empty validDate falls back to the same slogan shown to
                            // non-members.
                            if (TextUtils.isEmpty(validDate)) {
                                durationText.setText("今日为学习付费，来日工资会翻倍！");
                            } else {
                                durationText.setText("会员有效期至" + validDate);
                            }

                            renewButton.setVisibility(View.VISIBLE);
                            flagImage.setVisibility(View.VISIBLE);
                            sellLayout.setVisibility(View.GONE);
                        } else {
                            isVip = false;
                            durationText.setText("今日为学习付费，来日工资会翻倍！");
                            renewButton.setVisibility(View.GONE);
                            flagImage.setVisibility(View.GONE);
                            sellLayout.setVisibility(View.VISIBLE);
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
     * 更新价格列表
     */
    public final void loadPriceList() {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<VipPriceResponse> call = userApi.getVipCards();
        call.enqueue(new Callback<VipPriceResponse>() {
            @Override
            public void onResponse(Call<VipPriceResponse> call, retrofit2.Response<VipPriceResponse> response) {
                VipPriceResponse priceResponse = response.body();
                // A null body, a non-zero code or an empty list keeps the current items and the
                // current selection.
                if (priceResponse != null && priceResponse.getCode() == 0) {
                    List<VipPriceItemData> list = priceResponse.getData();
                    if (list != null && list.size() > 0) {
                        // Cleared and refilled rather than replaced, because the adapter reads
                        // this same list object.
                        priceItems.clear();
                        priceItems.addAll(list);
                        priceAdapter.notifyDataSetChanged();

                        // Position 0 is selected first, so a list with no flagged item still gets
                        // a selection and a selectedPriceId. The loop then moves the selection to
                        // the first item whose selected flag is 1: for flags 0, 1, 1 it ends on
                        // position 1.
                        int selectedPosition = 0;
                        priceAdapter.setSelectedPosition(selectedPosition);
                        //根据接口返回的选中状态设置默认选中项
                        for (int i = 0; i < priceItems.size(); i++) {
                            if (priceItems.get(i).getSelected() == 1) {
                                selectedPosition = i;
                                priceAdapter.setSelectedPosition(selectedPosition);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VipPriceResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 加载特权列表
     */
    public final void loadPrivileges() {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<PrivilegeResponse> call = userApi.getPrivilegeList();
        call.enqueue(new Callback<PrivilegeResponse>() {
            @Override
            public void onResponse(Call<PrivilegeResponse> call, retrofit2.Response<PrivilegeResponse> response) {
                PrivilegeResponse privilegeResponse = response.body();
                // Only a body with code 0 and a non-empty list replaces the privileges; otherwise
                // the old rows stay.
                if (privilegeResponse != null && privilegeResponse.getCode() == 0) {
                    List<PrivilegeBean> list = privilegeResponse.getData();
                    if (list != null && list.size() > 0) {
                        privileges.clear();
                        privileges.addAll(list);
                        privilegeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<PrivilegeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 显示支付失败的dialog
     */
    public final void showPayFailureDialog() {
        // Each call builds a new dialog with the NoDialogTitle style, and its ok button closes it
        // through DismissDialogClick.
        Dialog dialog = new Dialog(this, R.style.NoDialogTitle);
        View view = getLayoutInflater().inflate(R.layout.dialog_pay_status_result, null);
        view.findViewById(R.id.ok).setOnClickListener(new DismissDialogClick(this, dialog));
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Sets the window to 70% of the display width after show(): a 1080 px screen gives 756 px,
        // and since the cast truncates, 1081 px gives 756 as well.
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);    //宽度设置为屏幕的0.7
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 微信支付
     */
    public final void createWechatOrder() {
        pollCount = 0;
        progressDialog = ProgressDialog.show(this, "", "支付中...");

        JSONObject object = new JSONObject();
        try {
            object.put("goodsNumber", selectedPriceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<WechatPayOrderResponse> call = userApi.createWechatOrder(requestBody);
        call.enqueue(new Callback<WechatPayOrderResponse>() {
            @Override
            public void onResponse(Call<WechatPayOrderResponse> call, retrofit2.Response<WechatPayOrderResponse> response) {
                // The dialog closes on every response. WeChat polling does not start here but in
                // onMessageEvent, once the payment result event arrives.
                progressDialog.dismiss();
                WechatPayOrderResponse orderResponse = response.body();
                if (orderResponse != null && orderResponse.getCode() == 0) {
                    WechatPayOrderInfo orderData = orderResponse.getData();
                    if (orderData != null) {
                        // Stored before the SDK is launched, because the result event that starts
                        // polling reads orderNo.
                        orderNo = orderData.getOutTradeNo();
                        WechatUtil.payWithWechat(MyVIPActivity.this, orderData);
                    }
                }
            }

            @Override
            public void onFailure(Call<WechatPayOrderResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "创建订单失败，请稍候重试", 1).show();
            }
        });
    }


    public final void init() {
        // The user id, avatar URL and user name all come from these shared preferences, with -1
        // and empty strings as fallbacks.
        SharedPreferences defaultPreferences = SharedPreUtil.getInstance().getPreferences();
        userId = defaultPreferences.getLong("pOCXx_uid", -1L);
        findViewById(R.id.back).setOnClickListener(new BackClick(this));
        ImageView avatarImage = (ImageView) findViewById(R.id.avatar);
        String avatarUrl = defaultPreferences.getString("avatarUrl", "");
        Glide.with(this)
                .load(avatarUrl)
                .into(avatarImage);

        TextView nameText = (TextView) findViewById(R.id.name);
        nameText.setText(defaultPreferences.getString("username", ""));

        // These views are found before the loads below start, because the load callbacks write to
        // durationText, renewButton, flagImage, sellLayout and payButton.
        durationText = (AppCompatTextView) findViewById(R.id.vip_duration);
        renewButton = (TextView) findViewById(R.id.vip_renew_btn);
        flagImage = (ImageView) findViewById(R.id.vip_flag);
        payButton = (TextView) findViewById(R.id.pay_im);
        sellLayout = findViewById(R.id.layout_vip_sell);
        renewButton.setOnClickListener(new RenewClick(this));

        //初始化所有价格项
        priceItems = new ArrayList<>();
        RecyclerView priceRecycler = (RecyclerView) findViewById(R.id.recycler_price);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(DensityUtil.dp2px(this, 18.0F), 0, false);
        itemDecoration.setEdgeSpacing(DensityUtil.dp2px(this, 18.0F));
        priceRecycler.addItemDecoration(itemDecoration);
        priceAdapter = new PriceAdapter();
        priceRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        priceRecycler.setAdapter(priceAdapter);

        //特权列表
        privileges = new ArrayList<>();
        RecyclerView privilegeRecycler = (RecyclerView) findViewById(R.id.privilege_recycler);
        privilegeAdapter = new PrivilegeAdapter();
        privilegeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        privilegeRecycler.setAdapter(privilegeAdapter);

        //首次加载vip状态
        loadVipStatus();
        //首次加载价格列表
        loadPriceList();
        //首次加载特权列表
        loadPrivileges();

        // The three loads run independently and their responses can arrive in any order. Until
        // loadPriceList selects an item, selectedPriceId is 0, and that is the value an order
        // started from these listeners would send.
        payButton.setOnClickListener(new PayClick(this));
        findViewById(R.id.pay_help).setOnClickListener(new PayHelpClick(this));
        findViewById(R.id.vip_privacy).setOnClickListener(new PrivacyClick(this));

    }

    @Override
    public void setStatusBar() {
        // Makes the status bar transparent over the screen content and switches the bar to light
        // mode.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {
        // Pairs with the registration in initViewsAndEvents.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_vip;
    }

    @Override
    public void initViewsAndEvents() {
        // EventBus rejects a second registration of the same subscriber by throwing, so the check
        // lets this method run again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events whose getFromScreen() is 10 are handled, delivered on the main thread as the
        // annotation asks.
        if (event.getFromScreen() == 10) {
            switch (event.getErrCode()) {
                // Both codes lead to the same status check on orderNo, the number stored by
                // createWechatOrder. pollCount is not reset here, so the check counts on from the
                // reset that createWechatOrder made.
                case 0:
                case -1:
                    //这里只显示等待对话框，不做成功失败的决策
                    //真正的支付状态需要轮训接口确认
                    progressDialog = ProgressDialog.show(MyVIPActivity.this, "", "正在确认支付...");
                    checkPayStatus(orderNo);
                    break;
                case -2:
                    Toast.makeText(MainApplication.getInstance(), "您已取消支付", 1).show();
                    break;
                // Any other code is ignored and opens no dialog.
                default:
                    break;
            }
        }
    }

    /**
     * 价格列表adapter
     */
    public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {

        /**
         * Holds at most one true entry, because setSelectedPosition clears it before each put; a
         * position with no entry reads as false.
         */
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();

        @NonNull
        @Override
        public PriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_vip_price_item, parent, false);
            return new PriceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final PriceViewHolder holder, int position) {
            // Sets every field on each bind, both branches included, so a recycled holder never
            // keeps the state of a previous card.
            VipPriceItemData item = priceItems.get(position);
            holder.typeText.setText(item.getName());
            NumberFormat nf = NumberFormat.getInstance();
            // NumberFormat uses the default locale and drops a zero fraction, so a price of 128.0
            // shows as 128.
            holder.priceText.setText(nf.format(item.getPrice()));
            // The original price shows only when it differs: price 128 with original 198 shows
            // ¥198. The strike-through flag is set on every bind, whether or not that text is
            // visible.
            if (item.getPrice() != item.getOriginalPrice()) {
                holder.originalPriceText.setText("¥" + nf.format(item.getOriginalPrice()));
                holder.originalPriceText.setVisibility(View.VISIBLE);
            } else {
                holder.originalPriceText.setVisibility(View.GONE);
            }
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.durationText.setText(item.getContent());

            //不同的状态设置不同的背景
            if (selectedPositions.get(position)) {
                holder.priceBg.setBackgroundResource(R.drawable.vip_price_check_bg);
                holder.checkBg.setBackgroundResource(R.drawable.vip_price_check_circle);
                holder.checkFlag.setVisibility(View.VISIBLE);
                holder.durationText.setBackgroundResource(R.drawable.vip_price_duration_check);
                holder.typeText.setTextColor(Color.parseColor("#F1D6A8"));
                holder.priceText.setTextColor(Color.parseColor("#F1D6A8"));
                holder.moneyText.setTextColor(Color.parseColor("#F1D6A8"));
            } else {
                holder.priceBg.setBackgroundResource(R.drawable.vip_price_normal_bg);
                holder.checkBg.setBackgroundResource(R.drawable.vip_price_normal_circle);
                holder.checkFlag.setVisibility(View.GONE);
                holder.durationText.setBackgroundResource(R.drawable.vip_price_duration_normal);
                holder.typeText.setTextColor(Color.parseColor("#3C3C3C"));
                holder.priceText.setTextColor(Color.parseColor("#3C3C3C"));
                holder.moneyText.setTextColor(Color.parseColor("#3C3C3C"));
            }

            //立省文本
            if (item.getType() == 2) {
                // Only type 2 cards show the saving, original minus price: an original of 198 and
                // a price of 128 give 立省70元.
                holder.discountText.setVisibility(View.VISIBLE);
                holder.discountText.setText("立省" + nf.format(item.getOriginalPrice() - item.getPrice()) + "元");
            } else {
                holder.discountText.setVisibility(View.GONE);
            }

            // A new listener is made on each bind and captures the current position. Every
            // selection or list change calls notifyDataSetChanged, which rebinds all rows, so the
            // captured positions stay current.
            holder.itemView.setOnClickListener(new PriceItemClick(this, position));
        }

        /**
         * position must be a valid index into priceItems, since the item is read for the label and
         * for selectedPriceId. Clearing first keeps a single selection, and notifyDataSetChanged
         * redraws every card in its selected or normal style. The label uses isVip as it stands at
         * this moment, and a VIP status response that arrives later does not relabel the button.
         */
        public final void setSelectedPosition(int position) {
            selectedPositions.clear();
            selectedPositions.put(position, true);
            notifyDataSetChanged();

            NumberFormat nf = NumberFormat.getInstance();

            //更新支付按钮文本
            if (isVip) {
                payButton.setText("立即续费");
            } else {
                // A price of 128 gives the label 立即以128元开通.
                payButton.setText("立即以" + nf.format(priceItems.get(position).getPrice()) + "元开通");
            }

            selectedPriceId = priceItems.get(position).getId();
        }

        @Override
        public int getItemCount() {
            // Reads the activity's priceItems directly, so that list must exist before this
            // adapter is attached.
            return priceItems.size();
        }

        public class PriceViewHolder extends RecyclerView.ViewHolder {
            public TextView typeText;
            public TextView priceText;
            public TextView moneyText;
            public TextView originalPriceText;
            public TextView durationText;
            public ImageView checkFlag;
            public View checkBg;
            public View priceBg;
            public TextView discountText;

            public PriceViewHolder(@NonNull View itemView) {
                super(itemView);
                // Each card's views are looked up once per holder, so onBindViewHolder only sets
                // values.
                priceBg = itemView.findViewById(R.id.price_bg);
                typeText = (TextView) itemView.findViewById(R.id.type);
                priceText = (TextView) itemView.findViewById(R.id.price);
                originalPriceText = (TextView) itemView.findViewById(R.id.prePrice);
                durationText = (TextView) itemView.findViewById(R.id.dura);
                checkBg = itemView.findViewById(R.id.check_bg);
                checkFlag = (ImageView) itemView.findViewById(R.id.check_flag);
                moneyText = (TextView) itemView.findViewById(R.id.money);
                discountText = (TextView) itemView.findViewById(R.id.discount);
            }
        }
    }

    /**
     * 特权列表adapter
     */
    public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.PrivilegeViewHolder> {

        @NonNull
        @Override
        public PrivilegeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_privilege_item, parent, false);
            return new PrivilegeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PrivilegeViewHolder holder, int position) {
            // Reads the activity's privileges list by position; loadPrivileges refills it and
            // calls notifyDataSetChanged.
            PrivilegeBean privilegeBean = privileges.get(position);
            // Glide loads the icon URL asynchronously into the recycled ImageView and replaces any
            // earlier request on that view.
            Glide.with(MyVIPActivity.this)
                    .load(privilegeBean.getImageUrl())
                    .into(holder.iconView);
            holder.titleView.setText(privilegeBean.getTitle());
            holder.descView.setText(privilegeBean.getContent());
        }

        @Override
        public int getItemCount() {
            return privileges.size();
        }

        public class PrivilegeViewHolder extends RecyclerView.ViewHolder {

            public ImageView iconView;
            public TextView titleView;
            public TextView descView;

            public PrivilegeViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                titleView = (TextView) itemView.findViewById(R.id.title);
                descView = (TextView) itemView.findViewById(R.id.des);
            }
        }
    }

}
