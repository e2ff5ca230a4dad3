/*
 * Collects a name, a birthday and an optional six-character invite code as the first profile step,
 * then moves on to InfoEditStep2Activity. Typing a name restyles the submit button through
 * updateButtonState, and a completed code triggers checkInviteCode, which shows or hides
 * inviteHintView. A submit tap reaches savePersonalInfo through SubmitClickListener. On success it
 * caches the name and birthday and either opens step two directly or first calls bindInviteCode,
 * which opens it only when binding succeeds. The listener classes read the public view fields that
 * init assigns, so init must run before any tap.
 */
package com.sy.sgxy.user.activity;

import a9.a0_2;
import a9.g0_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.user.bean.BindInviteCodeResponse;
import com.sy.sgxy.user.bean.CheckInviteCodeResponse;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.sy.sgxy.widgets.MyVerfyCodeEditText;

import n5.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import p4.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.a_2;

import z2.VerificationCodeListener;

public class InfoEditStep1Activity extends BaseActivity {

    public TextView submitButton;
    public EditText nameEdit;
    public TextView birthdayView;
    public MyVerfyCodeEditText codeInput;
    public TextView inviteHintView;
    /**
     * Becomes true only after bindInviteCode succeeds. savePersonalInfo checks it so a later
     * submit does not try to bind again.
     */
    public boolean inviteBound;

    /** 处理物理按键事件，拦截返回键 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for the back key's down event keeps it from reaching the base class. The
        // up event and every other key go on as usual, and the header's left button finishes the
        // activity.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        CustomBaseHeader baseHeader = findViewById(R.id.custom_header);
        baseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        submitButton = findViewById(R.id.tv_submit);
        nameEdit = findViewById(R.id.et_invite_code);
        // Despite its id, this field holds the user name that SubmitClickListener reads. Each edit
        // re-runs updateButtonState with the whole current text.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                updateButtonState(text);
            }
        });


        // DatePickerClickListener parses this text to preset the picker, and DateSelectListener
        // writes the picked date here as yyyy-MM-dd.
        birthdayView = findViewById(R.id.tv_birthday);
        birthdayView.setOnClickListener(new DatePickerClickListener(this));
        inviteHintView = findViewById(R.id.tv_invite_hint);

        codeInput = findViewById(R.id.codeInput);
        codeInput.setOnVerificationCodeChangedListener(new VerificationCodeListener() {
            @Override
            public void onCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onCodeEntered(CharSequence s) {
                // The code is upper-cased before checking, as it is before binding, so "ab12cd"
                // and "AB12CD" are sent the same.
                String inviteCode = s.toString();
                checkInviteCode(inviteCode.toUpperCase());
            }
        });

        submitButton.setClickable(false);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    public final void updateButtonState(String text) {
        // The cast requires the button's background to be a GradientDrawable; any other drawable
        // throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) submitButton.getBackground();

        // Any non-empty text counts, even a single space, and turns the button yellow with black
        // text. Clearing the field turns it grey again.
        if (text.length() > 0) {
            drawable.setColor(Color.parseColor("#FED200"));
            submitButton.setTextColor(Color.BLACK);
            submitButton.setClickable(true);
        } else {
            drawable.setColor(Color.parseColor("#EDEDED"));
            submitButton.setTextColor(getResources().getColor(R.color.gray_999999));
            submitButton.setClickable(false);
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_info_edit_step1;
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Binds the code asynchronously through UserApi. Code 0 sets inviteBound, takes focus away
     * from the code field, stores isInviteUser in shared preferences and opens step two. Code
     * 15001 shows an expired-code toast. A null result from response.a(), any other code, or a
     * network failure leaves the screen unchanged.
     */
    public final void bindInviteCode(String inviteCode) {
        ApiClient.getInstance().create(UserApi.class)
                .bindInviteCode(inviteCode)
                .enqueue(new Callback<BindInviteCodeResponse>() {
                    @Override
                    public void onResponse(Call<BindInviteCodeResponse> call, Response<BindInviteCodeResponse> response) {
                        BindInviteCodeResponse appResponse = response.a();
                        if (appResponse != null) {
                            if (appResponse.getCode() == 0) {
                                inviteBound = true;
                                codeInput.setFocusable(false);
                                codeInput.setFocusableInTouchMode(false);

                                SharedPreUtil.getInstance().getPreferences().edit().putBoolean("isInviteUser", true).apply();

                                Intent intent = new Intent(InfoEditStep1Activity.this, InfoEditStep2Activity.class);
                                startActivity(intent);
                            } else if (appResponse.getCode() == 15001) {
                                Toast.makeText(MainApplication.getInstance(), "该邀请码已失效！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BindInviteCodeResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Only a result with code 0 changes anything: data 0 hides inviteHintView while keeping its
     * space, and any other data shows it. Errors and failures leave the hint as it was.
     */
    public final void checkInviteCode(String inviteCode) {
        ApiClient.getInstance().create(UserApi.class)
                .checkInviteCode(inviteCode)
                .enqueue(new Callback<CheckInviteCodeResponse>() {
                    @Override
                    public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
                        CheckInviteCodeResponse appResponse = response.a();
                        if (appResponse != null && appResponse.getCode() == 0) {
                            if (appResponse.getData() == 0) {
                                inviteHintView.setVisibility(View.INVISIBLE);
                            } else {
                                inviteHintView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Sends a JSON body with "name" and "birthday" keys to updatePersonalInfo for the uid kept in
     * shared preferences. When no uid is stored, -1 is sent.
     */
    public final void savePersonalInfo(String userName, String birthday) {
        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
        long uid = sharedPreferences.getLong("pOCXx_uid", -1L);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", userName);
            jsonObject.put("birthday", birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"),
                jsonString);

        ApiClient.getInstance().create(UserApi.class).updatePersonalInfo(uid, requestBody)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse personalInfoResponse = response.a();
                        // The name and birthday are cached locally only after the server accepts
                        // them.
                        if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                            sharedPreferences.edit().putString("username", userName).apply();
                            sharedPreferences.edit().putString("birth", birthday).apply();

                            // A typed code that is not yet bound goes through bindInviteCode,
                            // which navigates only on success, so a rejected code keeps the user
                            // on this screen. An empty field or an already bound code opens step
                            // two at once.
                            String code = codeInput.getText().toString();
                            if (!TextUtils.isEmpty(code) && !inviteBound) {
                                bindInviteCode(code.toUpperCase());
                            } else {
                                startActivity(new Intent(InfoEditStep1Activity.this, InfoEditStep2Activity.class));
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "提交个人信息失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "提交个人信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
