/*
 * Handles the register reply from WsHttpApi for RegisterActivity. A code of 0 shows a success
 * toast on the UI thread, saves the access token and starts the profile request. Any other code
 * shows the server message, and a transport error shows a failure toast.
 */
package com.sy.westudy.activities;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.sy.westudy.user.bean.RegisterBean;
import com.sy.westudy.user.bean.RegisterResponse;
import com.sy.westudy.utils.SharedPreUtil;

import org.jetbrains.annotations.NotNull;

import app.util.WsHttpApi;

public final class RegisterSuccessCallback extends WsHttpApi.Callback<RegisterResponse> {
  public final RegisterActivity activity;

  public RegisterSuccessCallback(RegisterActivity registeractivity) {
    this.activity = registeractivity;
  }

  @Override
  public void onSuccess(@NotNull RegisterResponse result) {
    if (result.getCode() == 0) {
      activity.runOnUiThread(() -> showRegisterSuccess(activity));
      RegisterBean data = result.getData();
      SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
      // The token is saved with a "bearer " prefix before getPersonInfoRequest runs, and the calls
      // keep that order.
      sp.edit().putString("token", "bearer " + (data != null ? data.getAccess_token() : null)).apply();
      activity.getPersonInfoRequest();
    } else {
      Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onError(@NotNull Throwable t) {
    activity.runOnUiThread(() -> Toast.makeText(activity, "注册失败", Toast.LENGTH_LONG).show());
  }

  private static final void showRegisterSuccess(RegisterActivity activity) {
    Toast.makeText(activity, "注册成功", Toast.LENGTH_LONG).show();
  }
}
