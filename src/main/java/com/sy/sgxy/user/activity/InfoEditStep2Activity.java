/*
 * Forms the second profile step. Tapping the male or female image records the choice and, when it
 * differs from the value last sent, saves it through updatePersonalInfo before
 * InfoEditStep3Activity opens. MaleClickListener and FemaleClickListener set selectedSex and call
 * onSexSelected, which skips repeats and maps the choice to the value saveSex sends.
 */
package com.sy.sgxy.user.activity;

import a9.a0_2;
import a9.g0_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;

import n5.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import p4.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.a_2;

public class InfoEditStep2Activity extends BaseActivity {

    public ImageView maleView;
    public ImageView femaleView;
    /**
     * selectedSex is 1 for male and 2 for female, as set by the click listeners. savedSex is the
     * last value passed on for saving and starts at 0, so the first tap always sends; a failed save
     * sets it back to 0 so the same choice can be sent again.
     */
    public int selectedSex;
    public int savedSex;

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

        maleView = findViewById(R.id.iv_male);
        // Both listeners keep this activity and write selectedSex on it directly.
        maleView.setOnClickListener(new MaleClickListener(this));
        femaleView = findViewById(R.id.iv_female);
        femaleView.setOnClickListener(new FemaleClickListener(this));
    }

    public final void saveSex(int sex) {
        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
        // The uid comes from shared preferences, and -1 is sent when none is stored. The body is a
        // JSON object holding only "sex".
        long uid = sharedPreferences.getLong("pOCXx_uid", -1L);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sex", sex);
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
                        if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                            // The value stored locally is the one that was sent, 1 or 0, not
                            // selectedSex. Step three opens only after this success.
                            sharedPreferences.edit().putInt("sex", sex).apply();

                            Intent intent = new Intent(InfoEditStep2Activity.this, InfoEditStep3Activity.class);
                            startActivity(intent);
                        } else {
                            savedSex = 0;
                            Toast.makeText(getApplicationContext(), "提交个人信息失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        savedSex = 0;
                        Toast.makeText(getApplicationContext(), "提交个人信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_info_edit_step2;
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void onSexSelected() {
        // For example, a first female tap has selectedSex 2 and savedSex 0, so savedSex becomes 2
        // and saveSex(0) runs. A second female tap returns here, and a male tap then runs
        // saveSex(1).
        if (selectedSex == savedSex) {
            return;
        }

        // savedSex changes before the request finishes, so further taps on the same choice while
        // the save is pending are ignored.
        savedSex = selectedSex;
        saveSex(selectedSex == 1 ? 1 : 0);
    }
}
