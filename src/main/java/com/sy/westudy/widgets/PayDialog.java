/*
 * A bottom-anchored payment picker that offers Alipay and WeChat Pay and reports the user's choice
 * through PayCallback. onCreateView finds both option views and attaches their click listeners.
 * onActivityCreated then sizes the window and calls loadPayWays. Its asynchronous response shows
 * an option when the server lists that option's code. Choosing an option dismisses the dialog
 * before the callback is told, while the close button only dismisses.
 */
package com.sy.westudy.widgets;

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

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.user.bean.PayWayBean;
import com.sy.westudy.user.bean.PayWayResponse;

import java.util.List;

import app.remote.UserApi;
import app.util.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class PayDialog extends DialogFragment {

    public View aliPayView;
    public View wechatPayView;
    /**
     * May stay null; both option listeners check it before calling, and they still dismiss the
     * dialog.
     */
    public PayCallback callback;

    public interface PayCallback{
        void onAliPay();
        void onWechatPay();
    }

    /**
     * Static accessor used by AliPayClickListener and WechatPayClickListener to reach the
     * callback.
     */
    public static PayCallback getCallback(PayDialog dialog){
        return dialog.callback;
    }

    public void setCallback(PayCallback callback){
        this.callback = callback;
    }

    /**
     * Get支付方式
     */
    public final void loadPayWays(){
        // 创建 UserApi 请求代理对象
        UserApi userService = ApiClient.getInstance().create(UserApi.class);
        // The call runs asynchronously; Retrofit on Android delivers onResponse on the main
        // thread, so the views can be changed there directly.
        Call<PayWayResponse> call = userService.getPayManage();
        // 发送请求
        call.enqueue(new Callback<PayWayResponse>() {
            @Override
            public void onResponse(Call<PayWayResponse> call, Response<PayWayResponse> response) {
                // body() is null for non-2xx responses, which are then dropped without any
                // message.
                PayWayResponse res = response.body();
                if(res != null){
                    // Code 0 means success: each listed method whose code is "ALIPAY" or "WECHAT"
                    // makes the matching view visible, other codes are skipped, and duplicates
                    // just set it visible again. Any other code shows the server message as a long
                    // toast.
                    if(res.getCode() == 0){
                        List<PayWayBean> res2 = res.getData();
                        if(null != res2 && res2.size() > 0){
                            for(PayWayBean bean : res2){
                                if("ALIPAY".equals(bean.getCode())){
                                    aliPayView.setVisibility(View.VISIBLE);
                                } else if ("WECHAT".equals(bean.getCode())){
                                    wechatPayView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(MainApplication.getInstance(), res.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Network failures do nothing, so the option views keep the visibility the layout gave
            // them.
            @Override
            public void onFailure(Call<PayWayResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // Loading here, after onCreateView, ensures aliPayView and wechatPayView are assigned
        // before the response can touch them.
        loadPayWays();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay, container, false);
        aliPayView = view.findViewById(R.id.ali);
        aliPayView.setOnClickListener(new AliPayClickListener(this));
        wechatPayView = view.findViewById(R.id.wechat);
        wechatPayView.setOnClickListener(new WechatPayClickListener(this));
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new CloseClickListener(this));
        return view;
    }

    /**
     * Close button listener; like the option listeners, it dispatches each click through
     * AspectManager, but its handleClick only dismisses the dialog and never calls the callback.
     */
    public static class CloseClickListener implements View.OnClickListener{
        public final PayDialog dialog;
        public CloseClickListener(PayDialog dialog){
            this.dialog = dialog;
        }

        public static JoinPoint.StaticPart clickJoinPoint;
        public static void initJoinPoint(){
            Factory factory = new Factory("PayDialog.java", CloseClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.widgets.PayDialog$3","android.view.View","v","","void"),77);
        }

        public static final void handleClick(CloseClickListener closeClickListener, View v, JoinPoint joinPoint){
            closeClickListener.dialog.dismiss();
        }

        @Override
        public void onClick(View v) {
            try{
                // 点击交给切面处理
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,v);
                AspectManager.getInstance().dispatch(new PayDialogThirdClickTask(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable){
                // onClick can declare no checked exceptions, so rethrow passes any Throwable from
                // dispatch through unwrapped.
                throw rethrow(throwable);
            }

        }

        static {
            initJoinPoint();
        }

        // 不经包装地重新抛出异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
