/*
 * Home tab for the study room. It greets the user by name, fetched from the self-homepage API, and
 * opens the message screen or the study-room screen from two of its entries. initView binds the
 * welcome text, wires four click handlers and starts the name request. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroyPage.
 */
package com.sy.westudy.fragments;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.MessageActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.LearnRoomActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.remote.UserApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnRoomHomeFragment extends BaseFragment {
    private TextView welcomeText;

    @Override
    public int getLayoutId() {
        return R.layout.layout_learn_room_home_fragment;
    }

    @Override
    public void initView(View rootView) {
        welcomeText = rootView.findViewById(R.id.text_welcome);
        // The invite and group entries go to static handlers, while the message and room entries
        // go to instance methods that start activities.
        rootView.findViewById(R.id.btn_invite).setOnClickListener(LearnRoomHomeFragment::onInviteClick);
        rootView.findViewById(R.id.btn_message).setOnClickListener(this::openMessages);
        rootView.findViewById(R.id.layout_entry_room).setOnClickListener(this::openLearnRoom);
        rootView.findViewById(R.id.layout_entry_group).setOnClickListener(LearnRoomHomeFragment::onGroupEntryClick);
        loadUserName();
    }

    /**
     * Undoes the event subscription made in onCreate.
     */
    @Override
    public void onDestroyPage() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        event.getFromScreen();
    }

    private static void onInviteClick(View view){

    }

    private static void onGroupEntryClick(View view){

    }

    private void openMessages(View view){
        Intent intent=new Intent(getActivity(), MessageActivity.class);
        startActivity(intent);
    }

    private void openLearnRoom(View view) {
        Intent intent=new Intent(getActivity(), LearnRoomActivity.class);
        startActivity(intent);
    }

    private void loadUserName() {
        Log.e("myzone", "myzone数据加载！");
        ApiClient.getInstance().create(UserApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                    // The greeting is replaced only when the server returns a non-empty name;
                    // otherwise the layout's own text stays.
                    if (!TextUtils.isEmpty(personalInfoResponse.getData().getName())) {
                        welcomeText.setText(String.format("Hi %s同学", personalInfoResponse.getData().getName()));
                    }
                } else {
                    // A missing body or a non-zero code shows the same failure toast as a network
                    // error.
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
