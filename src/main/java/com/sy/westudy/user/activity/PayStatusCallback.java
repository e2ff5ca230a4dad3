/*
 * Handles one payment status reply and decides whether polling goes on. On success it closes the
 * dialog, reloads the VIP state and prices, and posts two MessageEvents. A pending status
 * schedules PollPayStatusTask after one second, which calls checkPayStatus again. A non-zero code
 * shows the server's message, and a failed request shows the failure dialog. Every ending branch
 * dismisses activity.progressDialog, which the caller sets before each check.
 */
package com.sy.westudy.user.activity;

import org.greenrobot.eventbus.EventBus;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.PayStatusData;
import com.sy.westudy.user.bean.PayStatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayStatusCallback implements Callback<PayStatusResponse> {
    public final MyVIPActivity activity;
    public final String outTradeNo;

    public PayStatusCallback(MyVIPActivity activity, String outTradeNo) {
        this.activity = activity;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void onFailure(Call<PayStatusResponse> call, Throwable t) {
        // Any network failure ends polling at once, without using the remaining attempts.
        activity.progressDialog.dismiss();
        activity.showPayFailureDialog();
    }

    @Override
    public void onResponse(Call<PayStatusResponse> call, Response<PayStatusResponse> response) {
        PayStatusResponse statusResponse = response.body();
        // A null body or null data stops polling like a failed request.
        if (statusResponse != null) {
            if (statusResponse.getCode() == 0) {
                PayStatusData payStatusData = statusResponse.getData();
                if (payStatusData != null) {
                    // Any status other than PAY_SUCCESS, null included, counts as pending, and the
                    // next check is posted one second later on a new Handler.
                    if (TextUtils.equals(payStatusData.getOrderStatus(), "PAY_SUCCESS")) {
                        activity.progressDialog.dismiss();
                        activity.loadVipStatus();
                        activity.loadPriceList();
                        // Posted right after the reloads are started, not after they finish.
                        EventBus.getDefault().post(new MessageEvent(1));
                        EventBus.getDefault().post(new MessageEvent(12));
                    } else {
                        // 未支付成功时1秒后再次查询
                        new Handler().postDelayed(new PollPayStatusTask(this), 1000L);
                    }
                } else {
                    activity.progressDialog.dismiss();
                    activity.showPayFailureDialog();
                }
            } else {
                activity.progressDialog.dismiss();
                // A non-zero code stops polling and shows the server's message instead of the
                // failure dialog.
                Toast.makeText(MainApplication.getInstance(), statusResponse.getMessage(), 1).show();
            }
        } else {
            activity.progressDialog.dismiss();
            activity.showPayFailureDialog();
        }
    }
}
