/*
 * Collects a name, a birthday and an optional invite code, then saves them with a user update
 * request. A watcher on the name field enables the submit button. The birthday field opens a
 * picker through ChooseBirthClickListener. Each code reported by the code field is checked with
 * the server, which toggles the validity hint. SubmitClickListener calls submitPersonalInfo. After
 * a successful save, the name and birthday are stored locally, and bindInviteCode runs if a code
 * is present and not yet bound. The inviteBound flag keeps a second save from binding again.
 */
package com.sy.westudy.user.activity;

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

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.BindInviteCodeResponse;
import com.sy.westudy.user.bean.CheckInviteCodeResponse;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.MyVerfyCodeEditText;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import verifycode.VerificationCodeChangedListener;

import app.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step one of the profile flow: name, birthday and an optional invite code. Step two is opened
 * from a successful invite bind in bindInviteCode, or straight after the profile save when there
 * is no code to bind.
 */
public class InfoEditStep1Activity extends BaseActivity {

    public TextView submitButton;
    public EditText nameEdit;
    public TextView birthText;
    public TextView validText;
    public MyVerfyCodeEditText verifyEdit;
    /**
     * Set only after the server accepts a bind. submitPersonalInfo reads it, so a later successful
     * save opens step two instead of binding again.
     */
    public boolean inviteBound;

    /**
     * These static accessors let the listener classes in this package reach the views. They return
     * whatever init assigned, so they give null before init runs.
     */
    public static TextView getBirthText(InfoEditStep1Activity activity) {
        return activity.birthText;
    }

    public static EditText getNameEdit(InfoEditStep1Activity activity) {
        return activity.nameEdit;
    }

    public static MyVerfyCodeEditText getVerifyEdit(InfoEditStep1Activity activity) {
        return activity.verifyEdit;
    }

    /**
     * Called by SubmitClickListener once its birthday and code-length checks pass.
     */
    public static void doSubmitPersonalInfo(InfoEditStep1Activity activity, String name, String birth) {
        activity.submitPersonalInfo(name, birth);
    }

    /**
     * Looks up the views and wires their listeners. It runs from initViewsAndEvents, and the view
     * fields above stay null until it does.
     */
    public final void init() {
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
             @Override
             public void leftClick() {
                 finish();
             }

             @Override
             public void rightClick() {

             }
         });

        submitButton = findViewById(R.id.submit);


        nameEdit = findViewById(R.id.name_edit);
        nameEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // The button follows only the name text. Any non-empty value enables it, even
                // spaces.
                updateSubmitButton(value);

            }
        });

        birthText = findViewById(R.id.choose_birth);
        // The listener keeps this activity so it can read birthText to preselect a date, and so
        // the picker result can write back to it.
        birthText.setOnClickListener(new ChooseBirthClickListener(InfoEditStep1Activity.this));

        validText = findViewById(R.id.text_valid);

        verifyEdit = findViewById(R.id.verify_edit);
        verifyEdit.setOnVerificationCodeChangedListener(new VerificationCodeChangedListener() {
            @Override
            public void onCodeChanging(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onCodeChanged(CharSequence s) {
                String inviteCode = s.toString();
                // Upper-cased so that lower-case input is checked the same way. submitPersonalInfo
                // upper-cases the code again before binding.
                checkInviteCode(inviteCode.toUpperCase());
            }
        });

        submitButton.setClickable(false);
        submitButton.setOnClickListener(new SubmitClickListener(InfoEditStep1Activity.this));
    }

    // The back key is swallowed so this step cannot be left with it.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the press is consumed. A back key release still reaches super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_info_step1;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    /**
     * 检验邀请码
     */
    public final void checkInviteCode(String code) {

        ApiClient.getInstance().create(UserApi.class).checkInviteCode(code).enqueue(new Callback<CheckInviteCodeResponse>() {
            @Override
            public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
                // A null body, as Retrofit gives for a non-2xx reply, leaves the hint as it is. A
                // non-zero code or a network failure also leaves it unchanged.
                CheckInviteCodeResponse resp = response.body();
                if (resp != null) {
                    if (resp.getCode() == 0) {
                        int isExist = resp.getData();
                        // The data is a flag. For example, 0 hides text_valid, while 1 or any
                        // other value shows it.
                        if (isExist == 0) {
                            validText.setVisibility(View.INVISIBLE);
                        } else {
                            validText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {

            }
        });

    }

    public final void bindInviteCode(String code) {
        ApiClient.getInstance().create(UserApi.class).getInviteRelation(code).enqueue(new Callback<BindInviteCodeResponse>() {
            @Override
            public void onResponse(Call<BindInviteCodeResponse> call, Response<BindInviteCodeResponse> response) {
                BindInviteCodeResponse resp = response.body();
                if (resp != null) {
                    if (resp.getCode() == 0) {
                        // Recorded before step two opens, so coming back and saving again skips
                        // the bind. The code field also stops taking focus, so the bound code
                        // cannot be edited.
                        inviteBound = true;
                        verifyEdit.setFocusable(false);
                        verifyEdit.setFocusableInTouchMode(false);

                        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                        // Stored for use elsewhere. apply writes the change asynchronously.
                        preferences.edit().putBoolean("isInviteUser", true).apply();


                        Intent intent = new Intent(InfoEditStep1Activity.this , InfoEditStep2Activity.class);
                        startActivity(intent);
                    } else if (resp.getCode() == 15001) {
                        Toast.makeText(MainApplication.getInstance(), "该邀请码已失效！" , Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BindInviteCodeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 提交个人信息
     */
    public final void submitPersonalInfo(final String name , final String birth) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // Falls back to -1 when no id is stored, and the request is still sent with that value.
        long uid = preferences.getLong("pOCXx_uid", -1);
        JSONObject json = new JSONObject();
        try {
            json.put("name" , name);
            json.put("birthday" , birth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The body is the JSON text, for example {"name":"Ann","birthday":"2001-05-20"}.
        RequestBody body = RequestBody.create(mediaType , jsonStr);
        ApiClient.getInstance().create(UserApi.class).updateUser(uid , body).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                    // The local copies are written only after the server answers with code 0. Each
                    // put is applied separately.
                    preferences.edit().putString("username", name).apply();
                    preferences.edit().putString("birth", birth).apply();

                    // The code is read when the response arrives, not when submit was tapped. An
                    // edit made while the request was in flight is therefore the code that gets
                    // bound.
                    String verifyCode = verifyEdit.getText().toString();
                    // An empty code, or a bind that already succeeded, goes straight to step two.
                    if (!TextUtils.isEmpty(verifyCode) && !inviteBound) {
                        bindInviteCode(verifyCode.toUpperCase());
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





    public final void updateSubmitButton(String value) {
        // The cast requires the layout to give the button a GradientDrawable background. The
        // colour calls below change that drawable in place.
        GradientDrawable drawable = (GradientDrawable) submitButton.getBackground();
        // One or more characters turn the button yellow with black text and make it clickable.
        // Empty text greys it and makes it unclickable.
        if (value.length() > 0) {
            drawable.setColor(Color.parseColor("#FED200"));
            submitButton.setTextColor(Color.BLACK);
            submitButton.setClickable(true);
        } else {
            drawable.setColor(Color.parseColor("#EDEDED"));
            submitButton.setTextColor(getResources().getColor(R.color.base_sub_title));
            submitButton.setClickable(false);
        }
    }


}
