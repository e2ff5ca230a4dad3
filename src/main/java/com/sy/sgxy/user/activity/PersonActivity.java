/*
 * Shows another user's profile: avatar, name, study target, VIP badge, friend count, study hours
 * and a paged list of their study diaries, with actions to message, add, report or blacklist them.
 * initViewsAndEvents wires the views and listeners, then starts loadPersonalInfo and the first
 * diary page. Both requests run asynchronously and fill public fields that the separate listener
 * classes read later. Diary paging keeps pageNumber, diaryTotal and diaryList in step through
 * callLoadDiaryPage, and pull-to-refresh restarts at page 1. Most actions first call
 * showRestrictedDialog, which blocks them for banned or deleted accounts.
 */
package com.sy.sgxy.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.activity.DiaryDetailActivity;
import com.sy.sgxy.diary.adapter.LearnDiaryAdapter;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.diary.bean.DiaryListData;
import com.sy.sgxy.diary.bean.DiaryListResponse;
import com.sy.sgxy.live.ReportActivity;
import com.sy.sgxy.message.activity.ChatActivityKt;
import com.sy.sgxy.user.adapters.PersonDiaryAdapter;
import com.sy.sgxy.user.bean.LoginResponse;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.MyLoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import common.ApiClient;
import common.DensityUtil;
import common.NetworkUtil;

import api.FriendApi;
import api.UserApi;

import json.JsonMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statusbar.StatusBarUtil;

import listener.ViewClickListener;
import closure.CloseClickClosure;
import aspectlang.JoinPoint;
import aspectruntime.JoinPointFactory;
import aspect.AspectManager;

public class PersonActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same object.
     */
    public List<DiaryBean> diaryList;
    public ImageView avatarView;
    public TextView nameView;
    public TextView learnTargetView;
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Next diary page to request; set from the server's page number and advanced by one after each
     * page with rows.
     */
    public int pageNumber = 1;
    public View emptyView;
    public TextView friendCountView;
    public TextView studyHoursView;
    public TextView inviteCodeView;
    public long myUserId;
    /**
     * -1 when the intent carries no userId extra.
     */
    public long targetUserId;
    /**
     * 0 lets a request be sent, 1 hides the add button, and 2 means a request was sent. Set by
     * loadPersonalInfo and changed to 2 by a successful addStudyPartner.
     */
    public int friendStatus;
    public String avatarUrl;
    public int vipStatus;
    public View addFriendView;
    public View messageView;
    public PersonDiaryAdapter adapter;
    /**
     * Study hours from the profile; AvatarClickListener compares it in tenths.
     */
    public float studyHours;
    /**
     * Status of the viewed account; -2 and 4 mark banned and deleted accounts and block most
     * actions.
     */
    public int accountStatus;
    public ImageView vipView;
    /**
     * Total diary count from the last page response, used to decide whether more pages exist.
     */
    public int diaryTotal;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_person;
    }

    @Override
    public void initViewsAndEvents() {
        targetUserId = getIntent().getLongExtra("userId", -1);

        SharedPreUtil preferences = SharedPreUtil.getInstance();
        SharedPreferences sharedPreferences = preferences.getPreferences();
        // The signed-in user's id, or -1 if absent; comparing it with targetUserId decides whether
        // this is the user's own profile.
        myUserId = sharedPreferences.getLong("pOCXx_uid", -1);

        ImageView backView = findViewById(R.id.back);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        learnTargetView = findViewById(R.id.learn_target_name);
        vipView = findViewById(R.id.icon_vip);
        friendCountView = findViewById(R.id.friend_count);
        studyHoursView = findViewById(R.id.study_hours);
        emptyView = findViewById(R.id.empty_layout);
        ((ImageView)emptyView.findViewById(R.id.image)).setImageResource(R.drawable.no_course);
        ((TextView)emptyView.findViewById(androidx.media.R.id.text)).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        inviteCodeView = findViewById(R.id.invite_code);

        int spaceSpix = DensityUtil.dpToPx(this, 1.0f);
        ColoredSpaceItemDecoration decoration = new ColoredSpaceItemDecoration(spaceSpix, LinearLayoutManager.VERTICAL, false);
        decoration.setColor(Color.parseColor("#DEDEDE"));
        recyclerView.addItemDecoration(decoration);
        studyHours = 0;
        backView.setOnClickListener(new CloseClickListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        diaryList = new ArrayList<>();
        // The last argument tells the adapter whether the profile is the user's own.
        adapter = new PersonDiaryAdapter(this, (ArrayList<DiaryBean>) diaryList, targetUserId == myUserId ? true : false);
        adapter.setDiaryClickListener(new LearnDiaryAdapter.DiaryClickListener() {
            @Override
            public void onDiaryClick(int diaryId) {
                Intent intent = new Intent(PersonActivity.this, DiaryDetailActivity.class);
                intent.putExtra("diaryId", diaryId);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more in case an earlier page marked the list complete, then
                // reloads page 1 and the profile.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                callLoadDiaryPage(pageNumber, true);
                loadPersonalInfo();
            }
        });

        recyclerView.setAutoLoadMore(true);
        MyLoadMoreView loadMoreView = new MyLoadMoreView(this);
        loadMoreView.setLoadErrRetryListener(new MyLoadMoreView.LoadErrRetryListener() {
            @Override
            public void onRetry() {
                // Retries the same page; a failed request does not advance pageNumber.
                callLoadDiaryPage(pageNumber, false);
            }
        });
        recyclerView.c(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        // Load-more starts enabled until a response says otherwise.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                callLoadDiaryPage(pageNumber, false);
            }
        });

        avatarView.setOnClickListener(new AvatarClickListener(this));

        messageView = findViewById(R.id.send_message);
        // On the user's own profile, the social actions are hidden.
        if(targetUserId == myUserId) {
            messageView.setVisibility(View.GONE);
        }
        messageView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Banned or deleted accounts get the notice instead of a chat.
                if(showRestrictedDialog()) {
                    return;
                }

                Intent intent = new Intent(PersonActivity.this, ChatActivityKt.class);
                intent.putExtra("toUserId", targetUserId);
                intent.putExtra("name", nameView.getText().toString());
                startActivity(intent);
            }
        });
        addFriendView = findViewById(R.id.add_friend);
        if(targetUserId == myUserId) {
            addFriendView.setVisibility(View.GONE);
        }
        addFriendView.setOnClickListener(new AddFriendClickListener(this));

        TextView reportView = findViewById(R.id.report);
        if(targetUserId == myUserId){
            reportView.setVisibility(View.GONE);
        }
        reportView.setOnClickListener(this::onReportClick);

        TextView blacklistView = findViewById(R.id.blacklist);
        if(targetUserId == myUserId){
            blacklistView.setVisibility(View.GONE);
            View blacklistPadding = findViewById(R.id.blacklist_padding);
            blacklistPadding.setVisibility(View.GONE);
        }
        blacklistView.setOnClickListener(new BlacklistClickListener(this));

        // The profile and page 1 are requested together, and their callbacks may arrive in either
        // order.
        loadPersonalInfo();

        callLoadDiaryPage(1, true);
    }

    private void onReportClick(View view) {
        if(showRestrictedDialog()) {
            return;
        }

        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("userId", myUserId);
        intent.putExtra("type", 3);
        intent.putExtra("complainedObjType", 1);
        intent.putExtra("complainedUserId", targetUserId);
        startActivity(intent);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * A failed first page only stops the refresh spinner; a failed later page shows a tappable
     * retry footer that calls the retry listener set up above.
     */
    public final void setErrorRequest(boolean firstPage){
        if(firstPage){
            refreshLayout.setRefreshing(false);
        }
        else {
            recyclerView.loadMoreError(-1, "请求失败，点击重试");
        }
    }

    /**
     * Requests one page of ten diaries for targetUserId. firstPage replaces the list and toggles
     * the empty view; otherwise rows are appended and the footer is told whether more remain. A
     * null body, a non-zero code, or missing data or rows each go to setErrorRequest.
     */
    public final void callLoadDiaryPage(Integer pageNumber, boolean firstPage){
        ApiClient.getInstance().create(UserApi.class).getDiaryList(targetUserId, pageNumber, 10).enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                setErrorRequest(firstPage);
            }

            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                // Stops the refresh spinner on any response, whether it is an error or not.
                refreshLayout.setRefreshing(false);
                DiaryListResponse listResponse = response.body();
                if(listResponse != null) {
                    if(listResponse.getCode() == 0) {
                        DiaryListData listData = listResponse.getData();
                        if(listData != null) {
                            diaryTotal = listData.getTotal();
                            // With ten or fewer diaries in total, everything fits on one page, so
                            // load-more is turned off; for example, when diaryTotal is 7.
                            if(10 >= diaryTotal) {
                                recyclerView.loadMoreFinish(false, false);
                            }

                            // Uses the page number returned by the server rather than the one
                            // requested.
                            PersonActivity.this.pageNumber = listData.getPageNumber();
                            List<DiaryBean> beanList = listData.getRows();
                            if(beanList != null) {
                                if(firstPage) {
                                    // Replaces rather than appends, so a refresh does not
                                    // duplicate rows.
                                    diaryList.clear();
                                    diaryList.addAll(beanList);
                                    if(diaryList.size() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                    else {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }


                                }
                                else {
                                    diaryList.addAll(beanList);
                                    if(beanList.size() > 0) {

                                        // More pages remain while pageNumber*10 is below the
                                        // total. With diaryTotal 25, page 2 gives 20 and keeps
                                        // loading, while page 3 gives 30 and stops.
                                        recyclerView.loadMoreFinish(false, PersonActivity.this.pageNumber * 10 >= diaryTotal ? false : true);
                                    }
                                    else {
                                        // An empty later page is reported to the footer as empty
                                        // data.
                                        recyclerView.loadMoreFinish(true, PersonActivity.this.pageNumber * 10 >= diaryTotal ? false : true);
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                // Only a page with rows advances the counter, so the next request
                                // asks for the page after the one returned.
                                PersonActivity.this.pageNumber  += 1;
                            }
                            else {
                                setErrorRequest(firstPage);
                            }
                        }
                        else {
                            setErrorRequest(firstPage);
                        }
                    }
                    else {
                        setErrorRequest(firstPage);
                    }
                }
                else {
                    setErrorRequest(firstPage);
                }
            }
        });
    }

    /**
     * Fetches the viewed user's profile and copies it into the fields other handlers read:
     * avatarUrl, accountStatus, vipStatus, friendStatus and studyHours. A missing body or a
     * non-zero code shows a failure toast; a zero code with no data changes nothing.
     */
    public final void loadPersonalInfo() {
        ApiClient.getInstance().create(UserApi.class).getPersonalInfo(targetUserId).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                // A response that arrives after the screen is destroyed is ignored, so Glide and
                // the views are not touched.
                if (isDestroyed()) return;
                PersonalInfoResponse infoResponse = response.body();
                if(infoResponse != null) {
                    if(infoResponse.getCode() == 0) {
                        PersonalInfo info = infoResponse.getData();
                        if(info != null) {
                            avatarUrl = info.getAvatarUrl();
                            accountStatus = info.getStatus();
                            // The avatar is only loaded while a network is available.
                            if (NetworkUtil.isAvailable(PersonActivity.this)) {
                                Glide.with(PersonActivity.this)
                                        .load(avatarUrl)
                                        .into(avatarView);
                            }

                            String name = info.getName();

                            // For restricted accounts, the name is replaced and the diary area is
                            // swapped for a text message.
                            if(accountStatus == -2) {
                                nameView.setText("用户已封禁");
                                showEmptyMessage("用户已封禁");
                            }
                            else if(accountStatus == 4) {
                                nameView.setText("用户已注销");
                                showEmptyMessage("用户已注销");
                            }
                            else {
                                nameView.setText(name);
                            }

                            String targetName = info.getCurrentLearnTargetName();
                            // An empty target name leaves the view's existing text.
                            if(!TextUtils.isEmpty(targetName)) {
                                learnTargetView.setText(targetName);
                            }
                            vipStatus = info.getVipStatus();
                            vipView.setVisibility(vipStatus == 1 ? View.VISIBLE : View.GONE);

                            friendStatus = info.getIsFriend();
                            // Status 0 leaves the add-friend view as it is; 1 hides it.
                            if(friendStatus == 0) {

                            }
                            else if(friendStatus == 1) {
                                addFriendView.setVisibility(View.GONE);
                            }

                            String inviteCode = info.getInviteCode();
                            inviteCodeView.setText("ID:" + inviteCode);
                            friendCountView.setText(info.getFriendCount() + "");
                            // Shown with one decimal place; 12.34 displays as 12.3H.
                            studyHoursView.setText(String.format("%.1fH", info.getStudyHours()));
                            studyHours = info.getStudyHours();
                        }

                    }
                    else {
                        Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }



    /**
     * Hides the whole refresh area, so the diary list can no longer be pulled or scrolled, and
     * shows text in place of the empty-state image.
     */
    public final void showEmptyMessage(String text) {
        refreshLayout.setVisibility(View.GONE);

        emptyView.findViewById(R.id.image).setVisibility(View.GONE);

        TextView textView = emptyView.findViewById(androidx.media.R.id.text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    /**
     * Blacklists targetUserId for myUserId. Code 0 shows a toast with the name currently displayed
     * and reloads the profile; other codes show the server's message.
     */
    public final void blacklistUser() {
        ApiClient.getInstance().create(UserApi.class).addBlacklist(myUserId, targetUserId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "拉黑失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if(loginResponse != null) {
                    if(loginResponse.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), nameView.getText() + "已被你拉入黑名单", Toast.LENGTH_LONG).show();
                        loadPersonalInfo();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), loginResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "拉黑失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows a notice and returns true when the user is banned (-2) or has deleted the account (4).
     */
    public final Boolean showRestrictedDialog() {
        // accountStatus is 0 until the profile loads, so earlier checks return false.
        if(accountStatus == -2 || accountStatus == 4) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(PersonActivity.this, R.style.CenterDialog);
            dialog.setTitleText(accountStatus == -2 ? "用户已封禁" : "用户已注销");
            dialog.show();
            return true;
        }
        else {
            return false;
        }
    }



    /**
     * Sends a study-partner request with an empty verification reason and reads the reply as a
     * JsonMap rather than a typed response. A non-zero code shows nothing.
     */
    public final void addStudyPartner(long sponsorId, long respondentId) {
        String verificationReason = "";
        ApiClient.getInstance().create(FriendApi.class).sendFriendRequest(sponsorId, respondentId, verificationReason, 3).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "添加学伴失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                JsonMap json = (JsonMap)response.body();
                if(json != null) {
                    // The numeric code arrives parsed as a double.
                    if(json.get("code").toString().equals("0.0")) {
                        // Marks the request as sent, so a second tap shows a reminder instead of
                        // sending again.
                        friendStatus = 2;
                        Toast.makeText(getApplicationContext(), "添加学伴邀请发送成功", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "添加学伴失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Finishes the screen when the back view is tapped, going through the same around-click advice
     * as the other listeners.
     */
    public static class CloseClickListener implements View.OnClickListener {
        public static JoinPoint.JoinPointStaticPart joinPoint;

        public static void initJoinPoint() {
            JoinPointFactory joinPointFactory = new JoinPointFactory("PersonActivity.java", CloseClickListener.class);
            joinPoint = joinPointFactory.makeStaticPart("method-execution", joinPointFactory.makeMethodSignature("1", "onClick", "com.sy.sgxy.user.activity.PersonActivity$1", "android.view.View", "v", "", "void"), 164);
        }

        public final PersonActivity activity;

        static {
            initJoinPoint();
        }

        public CloseClickListener(PersonActivity personActivity) {
            this.activity = personActivity;
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint2 = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
                Object[] objArr = {this, v, joinPoint2};
                // The click runs through the aspect, which calls finishOnClick via the closure.
                AspectManager.getInstance().aroundClick(new CloseClickClosure(objArr).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Rethrows the advice's Throwable unchanged.
                throw sneakyThrow(throwable);
            }
        }

        public static final void finishOnClick(CloseClickListener closeClickListener, View view, JoinPoint joinPoint2) {
            PersonActivity personActivity = closeClickListener.activity;
            personActivity.finish();
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
