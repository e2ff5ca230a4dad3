/*
 * Lets the user bind a new phone number by requesting an SMS code and then submitting the code
 * together with the number. Typing in the phone field shows the get-code view only while the whole
 * text passes isValidPhone. Tapping that view calls sendCode, which on result code 0 starts a
 * 60-second countdown that relabels the view and blocks clicks. The code field enables the confirm
 * button once it holds exactly four characters, and at that moment it also calls bindPhone, as the
 * button does. A successful bind hands the number back to the caller as the "changePhone" extra
 * with RESULT_OK and closes the screen.
 */
package com.sy.westudy.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;
import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePhoneActivity extends BaseActivity {

    public TextView getCodeView;
    public EditText codeEdit;
    public EditText phoneEdit;
    public Button confirmButton;
    /**
     * Holds the running resend countdown created by startCountDown; its onFinish sets it back to
     * null.
     */
    public CountDownTimer countDownTimer;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initViewsAndEvents() {
        codeEdit = (EditText) findViewById(R.id.edit_code);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        getCodeView = (TextView) findViewById(R.id.get_code);
        confirmButton = (Button) findViewById(R.id.confirm_bnt);
        CustomBaseHeader baseHeader = (CustomBaseHeader) findViewById(R.id.header);
        // Only the left header action does anything: it closes the screen without calling
        // setResult, so the caller receives Android's default canceled result.
        baseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of the changed range, so visibility always matches
                // the full current text; "13812345678" shows the view, and deleting one digit
                // hides it again.
                String phone = phoneEdit.getText().toString();
                if (isValidPhone(phone)) {
                    getCodeView.setVisibility(View.VISIBLE);

                } else {
                    getCodeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sends whatever the phone field holds at click time; the view is GONE while that text
        // fails isValidPhone.
        getCodeView.setOnClickListener((v) -> {
            // 发送短信验证码
            sendCode(phoneEdit.getText().toString());
        });
        confirmButton.setOnClickListener((v) -> {
            bindPhone(codeEdit.getText().toString(),phoneEdit.getText().toString());
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String smsCode = codeEdit.getText().toString();
                // Exactly four characters counts as complete: "1234" enables the button and
                // submits, while "12345" disables it again.
                if (smsCode.length() == 4) {
                    confirmButton.setAlpha(1);
                    confirmButton.setTextColor(getResources().getColor(R.color.white));
                    confirmButton.setEnabled(true);
                    // Reaching four characters submits at once, so the confirm button is a second
                    // way to send the same request.
                    bindPhone(smsCode,phoneEdit.getText().toString());
                } else {
                    confirmButton.setAlpha(0.6f);
                    confirmButton.setTextColor(getResources().getColor(R.color.btn_login_not));
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posts the code and phone as a JSON body through UserApi.bindPhone without blocking; the
     * outcome is handled only in the callback, never returned to the caller.
     */
    public final void bindPhone(String code,String phone){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<LoginResponse> responseCall = userApi.bindPhone(requestBody);
        responseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), "绑定手机号失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                if (null != body) {
                    // Only result code 0 counts as success, and the returned extra is the phone
                    // argument captured when the request was built, not a value read from the
                    // response.
                    if (body.getCode() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("changePhone", phone);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        String msg = body.getMessage();
                        // A missing or empty server message falls back to a fixed failure text, so
                        // the toast is never blank.
                        if (null == msg || msg.length() == 0) {
                            msg = "绑定手机号失败，请稍后重试";
                        }
                        Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null body, as Retrofit gives for non-2xx statuses, gets the same failure
                    // toast as a network failure.
                    Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), "绑定手机号失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void startCountDown() {
        // Runs 60,000 ms with 1,000 ms ticks; each tick writes millisUntilFinished / 1000 into the
        // login_count_down string, so the label shows roughly 59, 58 and so on down toward 0.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeView.setTextColor(Color.parseColor("#4B9556"));
                getCodeView.setText(String.format(getString(R.string.login_count_down), millisUntilFinished / 1000));
                // Clickability is set to false on every tick, so the view stays unclickable for
                // the whole countdown.
                getCodeView.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Clearing the field marks that no countdown is running; the view is then
                // clickable again with a resend label.
                if (countDownTimer != null) {
                    countDownTimer = null;
                }

                getCodeView.setTextColor(Color.parseColor("#4B9556"));
                getCodeView.setText("重新发送");
                getCodeView.setClickable(true);
            }
        }.start();
    }

    public boolean isValidPhone(String phone) {
        if (phone == null) {
            return false;
        }
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
        // "12812345678" fails on its second digit, and spaces or a "+" prefix also fail.
        String regex = "^1[3-9]\\d{9}$";
        return phone.matches(regex);
    }

    public final void sendCode(String phone) {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<LoginResponse> responseCall = userApi.sendVerifyCode(phone,null);
        responseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                if (null != body) {
                    // Code 0 confirms the send and starts the countdown; code 10402 shows the
                    // server's message as it was sent.
                    if (body.getCode() == 0) {
                        Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), "发送成功，请注意查收！", Toast.LENGTH_LONG).show();
                        startCountDown();
                    } else if (body.getCode() == 10402) {
                        String msg = body.getMessage();
                        Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * 设施状态的背景颜色及字体颜色
     */
    @Override
    public void setStatusBar() {
        // Paints the status bar white with alpha 0 and switches it to light mode, which gives dark
        // icons that stay visible on the white bar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),
                0);
        StatusBarUtil.setLightMode(this);
    }
}
