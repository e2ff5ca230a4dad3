/*
 * A bottom-anchored dialog offering Alipay and WeChat payment options, each made visible only when
 * the server lists it. onCreateView inflates the layout and attaches the three click listener
 * classes. onActivityCreated, which runs after the views exist, sizes the window and calls
 * loadPayWays, whose response reveals the matching option views. A chosen option is reported
 * through the PayCallback given to setPayCallback, which the listener classes read via
 * getPayCallback.
 */
package com.sy.sgxy.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.user.bean.PayWayBean;
import com.sy.sgxy.user.bean.PayWayResponse;

import java.util.List;

import api.UserApi;
import common.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayDialog extends DialogFragment {

    public View alipayView, wechatView;
    public PayCallback payCallback;

    /**
     * These static accessors let the separate listener classes read this dialog's fields.
     */
    public static PayCallback getPayCallback(PayDialog dialog) {
        return dialog.payCallback;
    }

    public static View getAlipayView(PayDialog dialog) {
        return dialog.alipayView;
    }

    public static View getWechatView(PayDialog dialog) {
        return dialog.wechatView;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width and WRAP_CONTENT height make the dialog span the screen and shrink to
        // its content, and the gravity pins it to the bottom.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // This is requested after onCreateView, so alipayView and wechatView are already set when
        // the response arrives.
        loadPayWays();
    }

    public final void loadPayWays() {
        ApiClient.getInstance().create(UserApi.class).getPayWays()
                .enqueue(new Callback<PayWayResponse>() {
                    @Override
                    public void onResponse(Call<PayWayResponse> call, Response<PayWayResponse> response) {
                        PayWayResponse res = response.body();
                        // A null body leaves both options as the layout set them.
                        if (res != null) {
                            // Code 0 means success. Any other code shows the server's message as a
                            // long toast, using the application instance as the context.
                            if (res.getCode() == 0) {
                                List<PayWayBean> payWays = res.getData();
                                if (payWays != null && payWays.size() > 0) {
                                    for (PayWayBean pw : payWays) {
                                        // Options are only ever made visible here, never hidden,
                                        // so an option the server does not list keeps the layout's
                                        // visibility. Codes other than ALIPAY and WECHAT are
                                        // skipped.
                                        if ("ALIPAY".equals(pw.getCode())) {
                                            alipayView.setVisibility(View.VISIBLE);
                                        } else if ("WECHAT".equals(pw.getCode())) {
                                            wechatView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(MainApplication.getInstance(), res.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PayWayResponse> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.general_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dlg_pay, container, false);
        alipayView = view.findViewById(R.id.alipay);
        // Each listener keeps a reference to this dialog and reads payCallback only at click time,
        // so setPayCallback may be called before or after the views are built.
        alipayView.setOnClickListener(new PayDialog$AlipayClickListener(this));
        wechatView = view.findViewById(R.id.wechat);
        wechatView.setOnClickListener(new PayDialog$WechatClickListener(this));
        view.findViewById(R.id.close_icon).setOnClickListener(new PayDialog$CloseClickListener(this));
        return view;
    }

    /**
     * One method is called per option click, after the dialog has been dismissed.
     */
    public static interface PayCallback {
        void onAlipayPay();

        void onWechatPay();
    }
}
