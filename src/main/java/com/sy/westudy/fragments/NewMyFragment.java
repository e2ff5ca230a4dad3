/*
 * Shows the signed-in user's profile page: onCreateView inflates the view binding, initView wires
 * the click handlers and starts the first load, and pull-to-refresh reloads through the same
 * loadPersonalInfo call. That call fetches the user's own homepage data asynchronously and, on
 * success, fills the header, tag line, VIP and verification views and caches the result in
 * personalInfo. Several click handlers read personalInfo, so the settings, edit-profile and
 * identity pages get their profile data only after a load has succeeded. The VIP flag is kept both
 * in isVip and in shared preferences.
 */
package com.sy.westudy.fragments;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.remote.UserApi;

import app.util.ApiClient;
import app.util.NetworkUtil;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.EditPersonInfoActivity;
import com.sy.westudy.activities.SettingActivity;
import com.sy.westudy.databinding.LayoutMyFragmentKtSgxyBinding;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.user.activity.IdentityVerificationActivity;
import com.sy.westudy.user.activity.MyBlackListActivity;
import com.sy.westudy.user.activity.MyLearnDurationNewActivity;
import com.sy.westudy.user.activity.MyLearnLifeActivity;
import com.sy.westudy.user.activity.MyStudyFriendsActivity;
import com.sy.westudy.user.activity.MyTargetCardActivity;
import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.VlogVideoListActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class NewMyFragment extends BaseFragment
{
    /**
     * Set in onCreateView; getBinding asserts it is non-null, so any access before the view is
     * inflated throws.
     */
    @Nullable
    public LayoutMyFragmentKtSgxyBinding binding;
    @NotNull
    public final String tag = "NewMyFragment";
    /**
     * Read from shared preferences in bindListeners; stays -1 when no id is stored, and that value
     * is passed on to other pages as is.
     */
    public long userId = -1L;
    @Nullable
    public String packageName;
    /**
     * Cached in onAttach and used as the Glide context and for the network check.
     */
    @Nullable
    public Activity activity;
    @NotNull
    public Gson helper = new Gson();
    /**
     * Last successfully loaded profile; null until the first successful response and replaced by
     * each later one.
     */
    @Nullable
    public PersonalInfo personalInfo;
    public boolean isVip;

    public final LayoutMyFragmentKtSgxyBinding getBinding() {
        LayoutMyFragmentKtSgxyBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }


    /**
     * Each call issues a new request. The refresh spinner is stopped on both failure and response,
     * and a response with no body or a nonzero code shows the failure toast and leaves the views
     * as they were.
     */
    public final void loadPersonalInfo() {
        Log.e("myzone", "myzone数据加载！");
        Call<PersonalInfoResponse> call = ApiClient.getInstance().create(UserApi.class).getSelfHomepage();
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(@NotNull Call<PersonalInfoResponse> call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // Stopping the spinner first means a failed refresh never leaves it spinning.
                NewMyFragment.this.getBinding().refreshLayout.setRefreshing(false);
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(@NotNull Call<PersonalInfoResponse> call, @NotNull Response<PersonalInfoResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                NewMyFragment.this.getBinding().refreshLayout.setRefreshing(false);
                PersonalInfoResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    PersonalInfo data = body.getData();
                    NewMyFragment.this.personalInfo = data;
                    Activity avatarActivity;
                    // The avatar loads only while the network is available, otherwise the old
                    // image stays. Neither image loads once the activity is destroyed.
                    if (NetworkUtil.isAvailable(NewMyFragment.this.activity) && !NewMyFragment.this.activity.isDestroyed()) {
                        avatarActivity = NewMyFragment.this.activity;
                        Intrinsics.checkNotNull(avatarActivity);
                        Glide.with(avatarActivity).load(data.getAvatarUrl()).into(NewMyFragment.this.getBinding().userAvatar);
                    }

                    // The invite code fills both the invite code view and the user id view.
                    NewMyFragment.this.getBinding().userName.setText(data.getName());
                    NewMyFragment.this.getBinding().friends.setText(String.valueOf(data.getFriendCount()));
                   NewMyFragment.this.getBinding().totalTime.setText(String.valueOf(data.getStudyHours()));
                    NewMyFragment.this.getBinding().studyCount.setText(String.valueOf(data.getStudyCount()));
                    NewMyFragment.this.getBinding().inviteCode.setText(data.getInviteCode());
                    NewMyFragment.this.getBinding().userIdTextView.setText(data.getInviteCode());
                    int vipStatus = data.getVipStatus();
                    NewMyFragment.this.getBinding().top.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    // Collects the optional parts of the tag line in order: age only when nonzero,
                    // then the learning target and identity name only when non-empty.
                    ArrayList list = new ArrayList();
                    String target = data.getCurrentLearnTargetName();
                    String identityName = data.getIdentityName();
                    if (data.getAge() != 0) {
                        list.add(data.getAge() + "岁");
                    }

                    if (!TextUtils.isEmpty(target)) {
                        Intrinsics.checkNotNullExpressionValue(target, "target");
                        list.add(target);
                    }

                    if ((identityName == null || identityName.length() == 0 ? 1 : 0) == 0) {
                        Intrinsics.checkNotNullExpressionValue(identityName, "identityName");
                        list.add(identityName);
                    }

                    // Joins the parts with " | ", the separator going only between parts: for age
                    // 18, no target and identity name X the text is "18岁 | X"; with no parts the
                    // tag line is cleared.
                    Iterator iterator = list.iterator();

                    while(true) {
                        while(iterator.hasNext()) {
                            if (list.isEmpty()) {
                                break;
                            }

                            String string = (String)iterator.next();
                            boolean hasPrevious = builder.length() > 0;
                            if (hasPrevious) {
                                builder.append(" | ");
                            }

                            builder.append(string);
                        }

                        NewMyFragment.this.getBinding().targetText.setText(builder.toString());
                        // The quotation view is shown only when quotations is non-null; otherwise
                        // it keeps whatever visibility it had.
                        if (data.getQuotations() != null) {
                            NewMyFragment.this.getBinding().quotationsTextView.setVisibility(View.VISIBLE);
                            NewMyFragment.this.getBinding().quotationsTextView.setText(data.getQuotations());
                        }

                        // Any nonzero sex value switches to the female icon; zero leaves the icon
                        // from the layout or from an earlier load.
                        if (data.getSex() != 0) {
                            NewMyFragment.this.getBinding().sexFlag.setImageResource(R.mipmap.icon_female);
                        }

                        // Only status 1 counts as VIP; the expiry text is set only when a date is
                        // present, and setVip updates both the field and the stored preference.
                        if (vipStatus == 1) {
                            String vipExpireDate = data.getVipExpireDate();
                            if (!TextUtils.isEmpty(vipExpireDate)) {
                                NewMyFragment.this.getBinding().vipInfo.setText("到期日" + vipExpireDate);
                            }

                            NewMyFragment.this.setVip(true);
                            NewMyFragment.this.getBinding().vipFlag.setImageResource(R.mipmap.icon_vip_new);
                        } else {
                            NewMyFragment.this.setVip(false);
                            NewMyFragment.this.getBinding().vipInfo.setText("更多权益，请点击了解");
                            NewMyFragment.this.getBinding().vipFlag.setImageResource(R.mipmap.icon_non_vip);
                        }

                        // Zero shows the not-verified text in grey; any other value shows the
                        // verified text in black.
                        if (data.isVerified() == 0) {
                            NewMyFragment.this.getBinding().textRealNameVerification.setText("未实名");
                            NewMyFragment.this.getBinding().textRealNameVerification.setTextColor(Color.parseColor("#ffa9a9a9"));
                        } else {
                            NewMyFragment.this.getBinding().textRealNameVerification.setText("已实名");
                            NewMyFragment.this.getBinding().textRealNameVerification.setTextColor(Color.BLACK);
                        }

                        // Unlike the avatar, the background loads without the network check, but
                        // is still skipped when the activity is missing or destroyed.
                        String bgUrl = data.getBackgroundUrl();
                        Activity bgActivity = NewMyFragment.this.activity;
                        if (bgActivity != null && !bgActivity.isDestroyed()) {
                            Glide.with(bgActivity).load(bgUrl).into(NewMyFragment.this.getBinding().personBg);
                        }

                        return;
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Must run after onCreateView, since every listener is set through getBinding. The view
     * argument is not used; each lambda forwards to a static handler with this fragment.
     */
    public final void bindListeners(View v) {
        // The stored user id is read once here, so a later change in preferences is not seen until
        // this method runs again.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        getBinding().inviteCode.setOnClickListener((view) -> onInviteCodeClick(NewMyFragment.this, view));
        getBinding().layoutFriends.setOnClickListener((view) -> onStudyFriendsClick(NewMyFragment.this, view));
        getBinding().layoutTotalTime.setOnClickListener((view) -> onLearnLifeClick(NewMyFragment.this, view));
        getBinding().setting.setOnClickListener((view) -> onSettingClick(NewMyFragment.this, view));
        getBinding().editInfo.setOnClickListener((view) -> onEditProfileClick(NewMyFragment.this, view));
        getBinding().layoutMyVideoStudy.setOnClickListener((view) -> onVlogClick(NewMyFragment.this, view));
        getBinding().userAvatar.setOnClickListener((view) -> onUserInfoClick(NewMyFragment.this, view));
        getBinding().layoutTarget.setOnClickListener((view) -> onTargetCardClick(NewMyFragment.this, view));
        getBinding().layoutBlacklist.setOnClickListener((view) -> onBlackListClick(NewMyFragment.this, view));
        getBinding().layoutMyLearnDuration.setOnClickListener((view) -> onLearnDurationClick(NewMyFragment.this, view));
        getBinding().layoutContact.setOnClickListener((view) -> onCustomerServiceClick(NewMyFragment.this, view));
        getBinding().vipCenter.setOnClickListener((view) -> onVipCenterClick(NewMyFragment.this, view));
        getBinding().layoutRealNameVerification.setOnClickListener((view) -> onIdentityClick(NewMyFragment.this, view));
        getBinding().refreshLayout.setOnRefreshListener(() -> onRefresh(NewMyFragment.this));
    }


    /**
     * Posts a MessageEvent with value 22 on the default EventBus only when the invite code view
     * has text, which first happens after a successful load.
     */
    public static final void onInviteCodeClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (!TextUtils.isEmpty(fragment.getBinding().inviteCode.getText())) {
            EventBus.getDefault().post(new MessageEvent(22));
        }

    }

    public static final void onStudyFriendsClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), MyStudyFriendsActivity.class));
    }

    public static final void onLearnLifeClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), MyLearnLifeActivity.class));
    }

    public static final void onSettingClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Records an analytics event, then opens settings with the loaded phone number, or a null
        // extra when no profile has loaded yet.
        MobclickAgent.onEvent(fragment.getActivity(), "TAB_ME_SETUP");
        Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
        intent.putExtra("userPhone", fragment.personalInfo != null ? fragment.personalInfo.getPhone() : null);
        fragment.startActivity(intent);
    }

    /**
     * Does nothing until a profile has loaded, since the edit page is filled from personalInfo.
     */
    public static final void onEditProfileClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.personalInfo != null) {
            fragment.openEditProfile(fragment.personalInfo);
        }

    }

    public static final void onVlogClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), VlogVideoListActivity.class));
    }

    /**
     * Opens the profile page by the stored user id rather than the loaded profile, so it works
     * before any load.
     */
    public static final void onUserInfoClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intent intent = new Intent(fragment.getActivity(), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", fragment.userId);
        fragment.startActivity(intent);
    }

    public static final void onTargetCardClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), MyTargetCardActivity.class));
    }

    public static final void onBlackListClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), MyBlackListActivity.class));
    }

    public static final void onLearnDurationClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), MyLearnDurationNewActivity.class));
    }

    /**
     * Builds a type-1 notification message and hands it to the host MainActivity's handler;
     * nothing happens when the fragment has no activity.
     */
    public static final void onCustomerServiceClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MainActivity mainActivity = (MainActivity) fragment.getActivity();
        if (mainActivity != null) {

            notificationExtrasMessage messageOffice = new notificationExtrasMessage();
            messageOffice.setType(1);
            messageOffice.setFromUserId(2521);
            messageOffice.setMsgContent("官方客服");

            mainActivity.handleNotificationMessage(messageOffice);

        }
    }

    public static final void onVipCenterClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), MyVipCenterKtActivity.class));
    }

    /**
     * Like edit profile, does nothing until a profile has loaded; it passes the stored user id
     * together with the loaded name and phone.
     */
    public static final void onIdentityClick(NewMyFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.personalInfo != null) {
            Intent intent = new Intent(fragment.getActivity(), IdentityVerificationActivity.class);
            intent.putExtra("id", fragment.userId);
            PersonalInfo info = fragment.personalInfo;
            Intrinsics.checkNotNull(info);
            intent.putExtra("name", info.getName());
            PersonalInfo info2 = fragment.personalInfo;
            Intrinsics.checkNotNull(info2);
            intent.putExtra("phone", info2.getPhone());
            fragment.startActivity(intent);
        }
    }

    /**
     * Pull-to-refresh entry; the spinner is cleared by loadPersonalInfo's callbacks.
     */
    public static final void onRefresh(NewMyFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.loadPersonalInfo();
    }

    /**
     * Keeps the field and the stored "isVip" preference in step; apply updates the preference in
     * memory at once and writes it to disk asynchronously.
     */
    public final void setVip(boolean vip) {
        this.isVip = vip;
        SharedPreUtil.getInstance().getPreferences().edit().putBoolean("isVip", vip).apply();
    }

    /**
     * Copies the profile fields the edit page needs into extras under fixed keys; the quotation
     * goes under "description".
     */
    public final void openEditProfile(PersonalInfo personalInfo) {
        Intent intent = new Intent(this.getActivity(), EditPersonInfoActivity.class);
        intent.putExtra("avatar", personalInfo.getAvatarUrl());
        intent.putExtra("name", personalInfo.getName());
        intent.putExtra("sex", personalInfo.getSex());
        intent.putExtra("birth", personalInfo.getBirthday());
        intent.putExtra("profile_progress", personalInfo.getProfileComplete());
        intent.putExtra("description", personalInfo.getQuotations());
        intent.putExtra("identity", personalInfo.getIdentity());
        this.startActivity(intent);
    }

    @Override
    public void initView(@NotNull View view) {
        // Listeners are bound before the first load starts, so the refresh listener is in place
        // when the request is sent.
        Intrinsics.checkNotNullParameter(view, "view");
        this.bindListeners(view);
        this.loadPersonalInfo();
    }

    @Override
    public void onAttach(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Captured here so the load callbacks can reach the activity for Glide and the network
        // check.
        this.activity = this.getActivity();
        this.packageName = context.getPackageName();
    }

    /**
     * The view is built from the binding in onCreateView, which does not call the superclass
     * version.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Empty; data is loaded from initView and on refresh.
     */
    @Override
    public void loadData() {
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached to the container here; the returned root is attached by the fragment
        // framework.
        this.binding = LayoutMyFragmentKtSgxyBinding.inflate(inflater, container, false);
        LinearLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "bind.root");
        return (View)root;
    }

    @Override
    public void onDestroyPage() {
    }
}
