package com.sy.westudy.user.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.PayStatusData;
import com.sy.westudy.user.bean.PayStatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles one status query for outTradeNo and decides whether to stop or to query again.
 */
public class PayStatusCallback implements Callback<PayStatusResponse> {
    public final MyVipCenterActivity activity;
    public final String outTradeNo;

    public PayStatusCallback(MyVipCenterActivity activity, String outTradeNo) {
        this.activity = activity;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void onResponse(Call<PayStatusResponse> call, Response<PayStatusResponse> response) {
        PayStatusResponse payStatusResponse = response.body();
        if (payStatusResponse != null) {
            if (payStatusResponse.getCode() == 0) {
                PayStatusData data = payStatusResponse.getData();
                if (data != null) {
                    // Only PAY_SUCCESS ends polling with a refresh. VIP info and plans are
                    // reloaded, and events 1 and 12 are posted.
                    if (TextUtils.equals(data.getOrderStatus(), "PAY_SUCCESS")) {// 支付成功
                        activity.progressDialog.dismiss();
                        // 重新获取Vip开通信息
                        activity.loadVipInfo();
                        // 获取最新的会员套餐价格信息
                        activity.loadVipPrices();

                        EventBus.getDefault().post(new MessageEvent(1));

                        EventBus.getDefault().post(new MessageEvent(12));

                    } else {// 继续轮询
                        // Any other status retries after one second. pollPayStatus counts the try,
                        // so the ten-query cap still holds. Retrofit runs callbacks on the Android
                        // main thread, so this Handler posts there.
                        new Handler().postDelayed(new PayStatusPollTask(this), 1000);
                    }
                }
            } else {
                // A non-zero code stops polling and shows the server's message.
                activity.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), payStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Call<PayStatusResponse> call, Throwable t) {
        // A failed request stops polling without a retry.
        activity.progressDialog.dismiss();
        activity.showPayResultDialog();
    }
}
