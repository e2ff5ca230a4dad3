package com.sy.westudy.activities;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.westudy.user.bean.LoginResponse;

import app.util.UserApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * On success the response goes to callback after WaitDialog.dismiss(). On error only a failure dialog
 * is shown and callback is never invoked, so the caller's loginState stays unchanged.
 */
public final class PasswordLoginCallback extends UserApi.Callback<LoginResponse> {
    public final Function1<LoginResponse, Unit> callback;
    public final PhoneNumberLoginActivity2 activity;

    @Override
    public void onSuccess(LoginResponse result) {
        WaitDialog.dismiss();
        this.callback.invoke(result);
    }

    @Override
    public void onError(Throwable t) {
        TipDialog.show(activity, "登录失败\n" + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener(PasswordLoginCallback::onLoginErrorDismiss);
    }

    private static boolean onLoginErrorDismiss(WaitDialog dialog) {
        return true;
    }



    public PasswordLoginCallback(Function1<? super LoginResponse, Unit> callback, PhoneNumberLoginActivity2 activity) {
        this.callback = (Function1<LoginResponse, Unit>) callback;
        this.activity = activity;
    }

}
