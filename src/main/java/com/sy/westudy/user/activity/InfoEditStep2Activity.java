/*
 * Lets the user pick a sex by tapping one of two images, and saves the choice to the server.
 * WomanClickListener and ManClickListener store 1 or 2 in selectedSex and then call
 * submitSexIfChanged. That method ignores a choice equal to savedSex, and otherwise records it and
 * sends it through submitSex. A successful update stores the sent value locally and opens step
 * three. A failure resets savedSex to 0 and shows a toast.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.jaeger.library.StatusBarUtil;

import app.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoEditStep2Activity extends BaseActivity {

    public ImageView manImage;
    public ImageView womanImage;
    public int savedSex = 0; // 当前性别 0 默认 1女 2男
    /**
     * The last tapped choice: 1 from the woman image, 2 from the man image. It stays 0 until the
     * first tap.
     */
    public int selectedSex;

    /**
     * Returns the value it stored, but the listeners here ignore that return value.
     */
    public static int setSelectedSex(InfoEditStep2Activity activity, int sex) {
        activity.selectedSex = sex;
        return sex;
    }

    /**
     * The listeners call this right after setSelectedSex, so the comparison always uses the newest
     * tap.
     */
    public static void triggerSexSubmit(InfoEditStep2Activity activity) {
        activity.submitSexIfChanged();
    }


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

        womanImage = findViewById(R.id.woman);
        womanImage.setOnClickListener(new WomanClickListener(InfoEditStep2Activity.this));

        manImage = findViewById(R.id.man);
        manImage.setOnClickListener(new ManClickListener(InfoEditStep2Activity.this));
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_info_step2;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }


    public final void submitSex(final int sex) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // Uses the same stored user id as step one, with -1 when none is stored.
        long uid = preferences.getLong("pOCXx_uid", -1);
        JSONObject json = new JSONObject();
        try {
            json.put("sex" , sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType , jsonStr);
        ApiClient.getInstance().create(UserApi.class).updateUser(uid , body).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                    // Stores the value that was sent, which is 1 or 0, not the 1 or 2 held in
                    // selectedSex.
                    preferences.edit().putInt("sex" , sex).apply();

                    Intent intent = new Intent(InfoEditStep2Activity.this , InfoEditStep3Activity.class);
                    startActivity(intent);
                } else {
                    // After this reset, savedSex no longer equals the failed choice.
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


    public final void submitSexIfChanged() {
        // The listeners never set selectedSex to 0, so the first tap always submits. Tapping the
        // saved choice again sends nothing.
        if (this.selectedSex == savedSex) {
            return;
        }
        // savedSex is updated before the request and set back to 0 when it fails, so tapping the
        // same choice again after a failed request sends it again.
        savedSex = this.selectedSex;
        // Maps the tap to the server value. Woman (1) sends 1 and man (2) sends 0, so 2 is never
        // sent.
        int sex = savedSex == 1 ? 1 : 0;
        submitSex(sex);
    }
}
