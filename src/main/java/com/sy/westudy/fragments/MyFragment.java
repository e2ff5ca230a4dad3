/*
 * Profile tab fragment that finds its views, wires rows and buttons to handlers, and fetches the
 * user's homepage from UserApi. The fetch fills the views and the personalInfo and isVip fields
 * that handlers read later. initView runs initViews, then bindClickListeners, then
 * loadPersonalInfo; bindClickListeners uses userAvatarView, so initViews must come first. The
 * profile reloads on pull-to-refresh and whenever a MessageEvent from source 1 arrives on
 * EventBus; the fragment registers for these in onCreate and unregisters in onDestroyPage. Several
 * handlers that read profile data do nothing while personalInfo is still null.
 */
package com.sy.westudy.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.EditPersonInfoActivity;
import com.sy.westudy.activities.SettingActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.user.activity.IdentityVerificationActivity;
import com.sy.westudy.user.activity.MemberEventPageActivity;
import com.sy.westudy.user.activity.MyBlackListActivity;
import com.sy.westudy.user.activity.MyLearnDurationNewActivity;
import com.sy.westudy.user.activity.MyLearnLifeActivity;
import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.ProblemFeedbackActivity;
import com.sy.westudy.user.activity.VlogVideoListActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.remote.UserApi;

import app.util.ApiClient;
import app.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFragment extends BaseFragment {
    public static Gson dialogHelper = new Gson();

    /**
     * Set in onAttach from the attaching context; rateApp builds its store query from it.
     */
    public String packageName;//app包名
    /**
     * Captured in onAttach; loadPersonalInfo's callback uses it for the destroyed check and as
     * Glide's context.
     */
    public Activity hostActivity;//宿主

    /**
     * Null until initViews builds it, so onPausePage and onResumePage depend on initViews having
     * run first.
     */
    public CustomDialog vipDialog;

    // 用户信息视图
    public ImageView userAvatarView;
    public TextView userNameView;
    public TextView friendCountView;
    public TextView studyHoursView;
    /**
     * Shows the expiry text for VIP users; noVipTextView is shown instead of vipInfoLayout for
     * everyone else.
     */
    public TextView vipTextView;
    public TextView noVipTextView;
    public View vipInfoLayout;
    public ImageView vipIconView;
    public TextView realNameTextView;
    /**
     * InviteCodeClickListener reads its text to decide whether a click does anything.
     */
    public TextView inviteCodeView;
    public TextView userIdView;
    public ImageView userIdCopyView;
    /**
     * Both callbacks of loadPersonalInfo stop its spinner, so a swipe never leaves it spinning.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first successful homepage response; replaced on each later success and left
     * unchanged on failure.
     */
    public PersonalInfo personalInfo;

    /**
     * Set to true by a response with vipStatus 1; DataStatisticsClickListener forwards it as an
     * extra.
     */
    public Boolean isVip = false;//是否是vip
    /**
     * Read from shared preferences in initViews, with -1 when the key is absent; passed to the
     * personal info and identity verification screens.
     */
    public long userId;

    @Override
    public void onPausePage() {
        vipDialog.hide();
    }

    /**
     * Paired with onPausePage. show() is also the last call in the chain that builds the dialog in
     * initViews.
     */
    @Override
    public void onResumePage() {
        vipDialog.show();
    }

    @Override
    public void onDestroyPage() {
        // Balances the registration made in onCreate, so the bus stops delivering events to this
        // fragment once the page is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        // Must come before bindClickListeners, which sets a listener on userAvatarView, a view
        // that initViews looks up.
        initViews(view);//初始化视图
        bindClickListeners(view);//绑定点击监听器

        // First profile fetch; pull-to-refresh and the EventBus reload use the same call.
        loadPersonalInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the asynchronous network callback can check isDestroyed on it later.
        hostActivity = getActivity();

        packageName = context.getPackageName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果已经注册过消息总线就不再注册
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册消息总线
            EventBus.getDefault().register(this);
        }
    }

    public final void initViews(View view) {
        // Falls back to -1 when the preference is missing, and that -1 is then what the profile
        // and verification screens receive.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        userAvatarView = view.findViewById(R.id.userAvatar);
        userNameView = view.findViewById(R.id.userName);
        friendCountView = view.findViewById(R.id.friends);
        studyHoursView = view.findViewById(R.id.total_time);
        vipInfoLayout = view.findViewById(R.id.layout_vip_info);
        vipIconView = view.findViewById(R.id.vip_icon);
        vipTextView = view.findViewById(R.id.vip_text);
        noVipTextView = view.findViewById(R.id.no_vip_text);
        inviteCodeView = view.findViewById(R.id.invite_code);
        userIdView = view.findViewById(R.id.user_id_tv);
        // Both the ID text and its copy icon copy personalInfo's invite code, the same value
        // loadPersonalInfo writes into userIdView.
        userIdView.setOnClickListener(this::copyUserId);
        userIdCopyView = view.findViewById(R.id.user_id_copy);
        userIdCopyView.setOnClickListener(this::copyUserIdAgain);
        realNameTextView = view.findViewById(R.id.text_real_name_verification);

        inviteCodeView.setOnClickListener(new InviteCodeClickListener(this));
        view.findViewById(R.id.layout_friends).setOnClickListener(new FriendsClickListener(this));
        view.findViewById(R.id.report_button).setOnClickListener(new SurveyClickListener(this));
        view.findViewById(R.id.layout_total_time).setOnClickListener(new TotalTimeClickListener(this));
        view.findViewById(R.id.layout_data_statistics).setOnClickListener(new DataStatisticsClickListener(this));
        view.findViewById(R.id.copy_code).setOnClickListener(this::copyInviteCode);
        // The lambda captures the root view so copyWechatId can find the service text view at
        // click time.
        view.findViewById(R.id.copy_service_wx).setOnClickListener((View v) -> {
            copyWechatId(view, v);
        });
        view.findViewById(R.id.copy_service_qq).setOnClickListener((View v) -> {
            copyQqId(view, v);
        });

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // A swipe runs the same fetch as the first load; the spinner stops in either callback.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPersonalInfo();
            }
        });

        // The VIP dialog is aligned to this layout, at the top and centred horizontally, offset by
        // the margin set with setBaseViewMarginTop.
        LinearLayout layout = view.findViewById(R.id.layout_code);
        // CustomDialog.show both builds and displays the dialog; onBind wires the icon and close
        // buttons of the inflated layout.
        vipDialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_x_vip_item) {
            @Override
            public void onBind(CustomDialog dialog1, View v) {
                v.findViewById(R.id.icon).setOnClickListener((View v2) -> {
                    onIconClick(v2);
                });

                v.findViewById(R.id.close).setOnClickListener((View v1) -> {
                    onCloseClick(dialog1, v1);
                });
            }

            private void onIconClick(View v) {
                // Posts the same MessageEvent code as InviteCodeClickListener does.
                EventBus.getDefault().post(new MessageEvent(22));
            }

            private void onCloseClick(CustomDialog dialog1, View v) {
                // Uses dismiss, unlike the hide that onPausePage calls.
                dialog1.dismiss();
            }
        }).setCancelable(false).setAlignBaseViewGravity(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL).setBaseViewMarginTop(-45).setBkgInterceptTouch(false).show();

        // Called right after building the dialog; onPausePage makes the same call.
        vipDialog.hide();
    }

    public final void bindClickListeners(View view) {
        view.findViewById(R.id.setting).setOnClickListener(this::openSettings);
        view.findViewById(R.id.edit_info).setOnClickListener(this::onEditInfoClick);
        userAvatarView.setOnClickListener(this::openPersonalInfo);
        view.findViewById(R.id.layout_target).setOnClickListener(new TargetClickListener(this));
        view.findViewById(R.id.layout_blacklist).setOnClickListener(this::openBlacklist);
        view.findViewById(R.id.layout_my_learn_duration).setOnClickListener(this::openLearnDuration);
        // Static method reference: the statistics row only shows a placeholder toast.
        view.findViewById(R.id.layout_statics).setOnClickListener(MyFragment::showComingSoon);
        view.findViewById(R.id.layout_feedback).setOnClickListener(this::openFeedback);
        view.findViewById(R.id.layout_audible_reminder).setOnClickListener(new AudibleReminderClickListener(this));
        // Contacting the service goes through MainActivity, not through an Intent.
        view.findViewById(R.id.layout_contact).setOnClickListener(this::contactService);
        view.findViewById(R.id.vip_center).setOnClickListener(this::openVipCenter);
        view.findViewById(R.id.vip_member).setOnClickListener(this::openMemberEvent);
        view.findViewById(R.id.rate_button).setOnClickListener(this::rateApp);
        view.findViewById(R.id.layout_real_name_verification).setOnClickListener(this::openRealNameVerification);
        view.findViewById(R.id.layout_my_study).setOnClickListener(this::openMyLearn);
        view.findViewById(R.id.layout_my_video_study).setOnClickListener(this::openVlogList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // 消息来源为 1 时重新加载个人信息
        if (messageEvent.getFromScreen() == 1) {
            loadPersonalInfo();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_fragment;
    }

    public static void showComingSoon(View view) {
        // Uses the application context, so the toast does not depend on the fragment being
        // attached.
        Toast.makeText(MainApplication.getInstance(), "敬请期待", Toast.LENGTH_LONG).show();
    }

    private void openFeedback(View view) {
        // 问题反馈布局点击事件
        // 启动问题反馈页面
        Intent intent = new Intent(getActivity(), ProblemFeedbackActivity.class);
        startActivity(intent);
    }

    private void contactService(View view) {
        // 联系客服布局点击事件
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (mainActivity != null) {
            // Builds a notificationExtrasMessage with a fixed type, sender id and content label
            // and passes it to MainActivity.handleNotificationMessage.
            notificationExtrasMessage extraMessage = new notificationExtrasMessage();
            extraMessage.setType(1);
            extraMessage.setFromUserId(2521);
            extraMessage.setMsgContent("官方客服");
            mainActivity.handleNotificationMessage(extraMessage);
        }
    }

    private void openVipCenter(View view) {
        // vip中心跳转事件
        // 启动vip中心
        Intent intent = new Intent(getActivity(), MyVipCenterKtActivity.class);
        startActivity(intent);
    }

    private void openMemberEvent(View view) {
        // vip专属会员活动点击事件
        // 启动vip专属会员活动页面
        Intent intent = new Intent(getActivity(), MemberEventPageActivity.class);
        startActivity(intent);
    }

    private void rateApp(View view) {
        // 去评分按钮的点击事件处理
        String appPackageName = packageName; // 获取当前应用的包名

        // ActivityNotFoundException means no installed app handles market: URIs; the fallback
        // opens a web page for the same package in a browser.
        try {
            // 尝试通过应用商店打开
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // 如果没有可用的应用商店，使用网页链接
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=" + appPackageName)));
        }
    }

    private void openRealNameVerification(View view) {
        // 实名认证点击事件
        // 启动实名认证 Activity
        if (personalInfo != null) {
            Intent intent = new Intent(getActivity(), IdentityVerificationActivity.class);
            // userId is the stored preference value, -1 if none, and not a field of personalInfo.
            intent.putExtra("id", userId); // 添加 id 参数
            intent.putExtra("name", personalInfo.getName());
            intent.putExtra("phone", personalInfo.getPhone()); // 添加 phone 参数
            startActivity(intent);
        }
    }

    private void openMyLearn(View view) {
        // 我的学习点击事件
        // 启动我的学习页面
        Intent intent = new Intent(getActivity(), MyLearnLifeActivity.class);
        startActivity(intent);
    }

    private void openVlogList(View view) {
        Intent intent = new Intent(getActivity(), VlogVideoListActivity.class);
        startActivity(intent);
    }

    private void openSettings(View view) {
        // 设置点击事件
        if (personalInfo != null) {
            String userPhone = personalInfo.getPhone();
            if (userPhone == null) {
                userPhone = "";
            }
            // Logs an analytics event before launching settings.
            MobclickAgent.onEvent(getActivity(), "TAB_ME_SETUP");
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            intent.putExtra("userPhone", userPhone);
            startActivity(intent);
        }
    }

    private void onEditInfoClick(View view) {
        openEditPersonInfo();
    }

    private void openPersonalInfo(View view) {
        // 个人信息点击事件
        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
        // Passes the preference-based userId, so this screen opens even when the profile fetch
        // failed.
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    private void openBlacklist(View view) {
        // 黑名单设置点击事件
        // 启动黑名单设置页面
        Intent intent = new Intent(getActivity(), MyBlackListActivity.class);
        startActivity(intent);
    }

    private void openLearnDuration(View view) {
        // 我的学习时长点击事件
        // 启动我的学习时长活动
        Intent intent = new Intent(getActivity(), MyLearnDurationNewActivity.class);
        startActivity(intent);
    }

    private void copyUserId(View view) {
        // 复制用户ID的点击事件处理
        if (personalInfo != null) {
            // Copies the invite code, which loadPersonalInfo also shows in userIdView, so the
            // copied text matches what the ID view displays.
            copyToClipboard(getContext(), personalInfo.getInviteCode(), "ID已复制~");
        }
    }

    private void copyUserIdAgain(View view) {
        // 再次复制用户ID的点击事件处理
        if (personalInfo != null) {
            // Same behaviour as copyUserId; this one is bound to the copy icon next to the ID.
            copyToClipboard(getContext(), personalInfo.getInviteCode(), "ID已复制~");
        }
    }

    private void copyInviteCode(View view) {
        // 邀请码复制按钮点击事件处理
        if (personalInfo != null) {
            // Reads from personalInfo rather than the text view, so nothing is copied before a
            // successful load.
            copyToClipboard(getContext(), personalInfo.getInviteCode(), "邀请码已复制~");
        }
    }

    private void copyWechatId(View rootView, View view) {
        // 复制微信号的点击事件处理
        TextView serviceWxTextView = rootView.findViewById(R.id.service_wx);
        copyToClipboard(getContext(), serviceWxTextView.getText().toString(), "微信号已复制~");
    }

    private void copyQqId(View rootView, View view) {
        // 复制QQ号的点击事件处理
        TextView serviceQqTextView = rootView.findViewById(R.id.service_qq);
        copyToClipboard(getContext(), serviceQqTextView.getText().toString(), "QQ已复制~");
    }

    /**
     * Shared copy helper: puts textToCopy on the primary clip as plain text and toasts the given
     * message. Callers pass getContext(), which needs the fragment to be attached to be non-null.
     */
    public void copyToClipboard(Context context, String textToCopy, String success) {
        // 获取 ClipboardManager 系统服务
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        
        // 创建 ClipData 对象
        ClipData clip = ClipData.newPlainText("label", textToCopy);
        
        // 将 ClipData 设置到剪贴板
        clipboard.setPrimaryClip(clip);
        

        // 显示 Toast 消息，告知用户文本已复制
        Toast.makeText(context, success + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the user's homepage asynchronously through Retrofit, which on Android delivers
     * callbacks on the main thread, so they update views directly. Success needs a non-null body
     * with code 0. Any other response, and any transport failure, stops the spinner and shows the
     * same failure toast.
     */
    public final void loadPersonalInfo() {
        String TAG = "myzone";
        Log.e(TAG, "myzone数据加载！");
        // Creates a new service proxy and Call on each invocation, so overlapping refreshes each
        // run their own request.
        Call<PersonalInfoResponse> call = ApiClient.getInstance().create(UserApi.class).getSelfHomepage();
            call.enqueue(new Callback<PersonalInfoResponse>() {
                @Override
                public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                    // Stops the pull-to-refresh spinner first, whatever the outcome.
                    refreshLayout.setRefreshing(false);
                    PersonalInfoResponse apiResponse = response.body();
                    if (apiResponse != null && apiResponse.getCode() == 0) { // 0 表示成功
                        personalInfo = apiResponse.getData();
                        // Skips the avatar when the host is destroyed or offline; the other fields
                        // are still filled in.
                        if (!hostActivity.isDestroyed() && NetworkUtil.isNetworkAvailable(hostActivity)) {
                            Glide.with(hostActivity).load(personalInfo.getAvatarUrl()).into(userAvatarView);
                        }

                        userNameView.setText(personalInfo.getName());
                        friendCountView.setText(String.valueOf(personalInfo.getFriendCount()));
                        studyHoursView.setText(String.valueOf(personalInfo.getStudyHours()));
                        inviteCodeView.setText(personalInfo.getInviteCode());
                        // The ID view displays the invite code, not userId.
                        userIdView.setText(personalInfo.getInviteCode());

                        // vipStatus 1 shows the VIP block and the expiry date; any other value
                        // shows the non-VIP text. Example: vipStatus 1 with an empty expiry makes
                        // the block visible, but vipTextView keeps whatever text it already had.
                        if (personalInfo.getVipStatus() == 1) {
                            vipInfoLayout.setVisibility(View.VISIBLE);
                            vipIconView.setVisibility(View.VISIBLE);
                            noVipTextView.setVisibility(View.GONE);
                            String vipExpireDate = personalInfo.getVipExpireDate();
                            if (!TextUtils.isEmpty(vipExpireDate)) {
                                vipTextView.setText("到期日" + vipExpireDate);
                            }
                            isVip = true;
                        } else {
                            vipInfoLayout.setVisibility(View.GONE);
                            noVipTextView.setVisibility(View.VISIBLE);
                        }

                        // isVerified 0 shows the unverified label; any non-zero value shows the
                        // verified label in the other text colour.
                        if (personalInfo.isVerified() == 0) {
                            realNameTextView.setText("未实名");
                            realNameTextView.setTextColor(Color.parseColor("#ffa9a9a9"));
                        } else {
                            realNameTextView.setText("已实名");
                            realNameTextView.setTextColor(Color.parseColor("#ff000000"));
                        }
                    } else {
                        // Reached for a null body, as Retrofit returns for a non-2xx status, or
                        // for a non-zero code; personalInfo keeps its previous value.
                        Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                    refreshLayout.setRefreshing(false);
                    // Transport or parsing failure; shows the same toast as a bad response.
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Starts the edit screen even without a loaded profile; the extras are added only when
     * personalInfo is present, so otherwise the screen gets none.
     */
    public final void openEditPersonInfo() {
        Intent intent = new Intent(getActivity(), EditPersonInfoActivity.class);
        if (personalInfo != null) {
            intent.putExtra("avatar", personalInfo.getAvatarUrl());
            intent.putExtra("name", personalInfo.getName());
            intent.putExtra("sex", personalInfo.getSex());
            intent.putExtra("birth", personalInfo.getBirthday());
            intent.putExtra("profile_progress", personalInfo.getProfileComplete());
            intent.putExtra("description", personalInfo.getQuotations());
            intent.putExtra("identity", personalInfo.getIdentity());
        }
        startActivity(intent);
    }
}
