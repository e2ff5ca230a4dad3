/*
 * Shows the learn-room home screen: four tappable images and a greeting built from the user's
 * profile. Two of the images open the message and learn-room activities. initView binds the clicks
 * and greetingView first and then starts the profile request, whose callback writes into
 * greetingView.
 */
package com.sy.sgxy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.MessageActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.live.LearnRoomActivity;
import com.sy.sgxy.user.bean.PersonalInfoResponse;

import util.ApiClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u9.c;

public class LearnRoomHomeFragment extends BaseFragment {
    TextView greetingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learn_room;
    }

    @Override
    public void initView(View view) {
        initViews(view);
        // The request is sent only after initViews, because its callback writes into greetingView.
        loadGreeting();
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    //注册eventbus
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!c.c().j(this)) {
            c.c().q(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        event.getFromScreen();
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_today_learn_plan).setOnClickListener(
                v -> onTodayPlanClick(v));
        view.findViewById(R.id.iv_massages).setOnClickListener(
                v -> openMessages(v));
        view.findViewById(R.id.iv_learn).setOnClickListener(
                v -> openLearnRoom(v));
        view.findViewById(R.id.iv_learn_num).setOnClickListener(
                v -> onLearnNumClick(v));
        greetingView = view.findViewById(R.id.tv_user_name);
    }

    private static void onTodayPlanClick(View v) {
    }

    private void openMessages(View v) {
        Intent msgActivity = new Intent(getActivity(), MessageActivity.class);
        startActivity(msgActivity);
    }

    private void openLearnRoom(View v) {
        Intent intent = new Intent(getActivity(), LearnRoomActivity.class);
        startActivity(intent);
    }

    private static void onLearnNumClick(View v) {
    }

    /**
     * Sets "Hi <name>同学" only when the code is 0 and the name is non-empty; for example, a name X
     * gives "Hi X同学". An empty name leaves the layout's text, and a failure or any other code
     * shows a toast.
     */
    private void loadGreeting() {
        Log.e("myzone","myzone数据加载！");
        ApiClient.getInstance().create(UserApi.class).getPersonalInfo().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse myResponse = response.body();
                if (myResponse != null && myResponse.getCode() == 0) {
                    if (!TextUtils.isEmpty(myResponse.getData().getName())) {
                        greetingView.setText(String.format("Hi %s同学", myResponse.getData().getName()));
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
