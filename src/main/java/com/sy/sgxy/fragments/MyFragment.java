/*
 * Shows the user's personal info and links to the related screens. initView binds the views and a
 * promo dialog, attaches click handlers, then requests personal info through Retrofit. The
 * response fills the name, counts, invite code, VIP block and verified label, and is cached in
 * personalInfo. Later clicks read that cache to copy the invite code, verify identity or edit the
 * profile. Swipe-to-refresh and a MessageEvent whose fromScreen is 1 repeat the same request. Some
 * clicks go through the separate *ClickListener classes, which read this fragment's public fields;
 * the rest are method references in this class.
 */
package com.sy.sgxy.fragments;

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
import com.sy.sgxy.MainActivity;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.EditPersonInfoActivity;
import com.sy.sgxy.activities.IdentityVerificationActivity;
import com.sy.sgxy.activities.SettingActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.live.bean.notificationExtrasMessage;
import com.sy.sgxy.user.activity.MemberEventPageActivity;
import com.sy.sgxy.user.activity.MyBlackListActivity;
import com.sy.sgxy.user.activity.MyLearnDurationNewActivity;
import com.sy.sgxy.user.activity.MyLearnLifeActivity;
import com.sy.sgxy.user.activity.MyVipCenterActivity;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.user.activity.ProblemFeedbackActivity;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import network.ApiClient;
import network.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.UserApi;

import converter.NotificationMessageConverter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFragment extends BaseFragment {
    public TextView nameText, friendCountText, studyHoursText, inviteCodeText, inviteCodeCopyText, verifiedText;
    public ImageView avatarView;
    public long userId;
    public SwipeRefreshLayout refreshLayout;
    public View vipView;
    public ImageView vipIconView;
    public TextView vipExpireText;
    public TextView nonVipText;
    public CustomDialog promoDialog;

    /**
     * Data from the last successful profile response. It is null until one arrives, and several
     * click handlers check for that.
     */
    public PersonalInfo personalInfo;
    public String packageName;
    /**
     * A single converter shared by every instance; contactSupport uses it.
     */
    public static NotificationMessageConverter messageConverter = new NotificationMessageConverter();
    /**
     * Captured in onAttach so the load callback can check the network and give Glide an activity.
     */
    public Activity hostActivity;
    /**
     * Boxed flag read by LearnStatisticsClickListener; the load callback sets it true when
     * vipStatus is 1.
     */
    public Boolean isVip = false;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Delivered on the main thread. Only events whose fromScreen is 1 reload the profile; all
     * others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getFromScreen() == 1) {
            loadPersonalInfo();
        }
    }

    /**
     * Caches the host activity and package name before any view exists; the load callback and
     * openAppMarket read them later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        packageName = context.getPackageName();
    }

    @Override
    public void initView(View view) {
        // Order matters: bindViews sets avatarView and the text views that bindClickListeners and
        // the load callback use. Running them later would leave those fields null.
        bindViews(view);
        bindClickListeners(view);
        loadPersonalInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so this registers only
        // when the fragment is not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public final void bindViews(View view) {
        // The stored user id, or -1 when the preference is absent. It is passed on to the
        // personal-info and identity screens.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        avatarView = view.findViewById(R.id.avatarView);
        nameText = view.findViewById(R.id.nameText);
        friendCountText = view.findViewById(R.id.friendCountText);
        studyHoursText = view.findViewById(R.id.dataCountText1);
        vipView = view.findViewById(R.id.vipView);
        vipIconView = view.findViewById(R.id.vipIconView);
        vipExpireText = view.findViewById(R.id.vipExpireText);
        nonVipText = view.findViewById(R.id.nonVipText);
        inviteCodeText = view.findViewById(R.id.textContent);
        inviteCodeCopyText = view.findViewById(R.id.inviteCodeTitleText);
        verifiedText = view.findViewById(R.id.verifiedText);
        // Each of these listeners holds this fragment and reads its fields when clicked.
        inviteCodeText.setOnClickListener(new TextGuardClickListener(this));
        view.findViewById(R.id.studyFriendsAllTextView).setOnClickListener(new StudyFriendsClickListener(this));
        view.findViewById(R.id.dataContainer2).setOnClickListener(new LearnDurationClickListener(this));
        view.findViewById(R.id.dataContainer1).setOnClickListener(new LearnStatisticsClickListener(this));
        view.findViewById(R.id.btnCopy).setOnClickListener(this::copyInviteCode);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh repeats the profile request; every callback path turns the spinner off
        // again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPersonalInfo();
            }
        });
        LinearLayout promoLayout = view.findViewById(R.id.promoLayout);
        // The promo dialog is built on each bindViews call and kept in promoDialog for
        // showPromoDialog and dismissPromoDialog.
        promoDialog = CustomDialog.p1(new OnBindView<CustomDialog>(R.layout.dialog_promo) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                // The icon posts the same MessageEvent(22) that a click on the invite code text
                // posts.
                v.findViewById(androidx.media.R.id.icon).setOnClickListener(this::onIconClick);
                v.findViewById(R.id.closeBtn).setOnClickListener(view -> onCloseClick(dialog, view));
            }

            private void onIconClick(View view) {
                EventBus.getDefault().post(new MessageEvent(22));
            }

            private void onCloseClick(CustomDialog dialog, View view) {
                dialog.S0();
            }
        }).i1(false).f1(promoLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL).g1(-45).h1(false).g0();
        promoDialog.X0();
    }

    private void copyInviteCode(View v) {
        // Nothing can be copied until a profile response has been stored.
        if (personalInfo == null) {
            return;
        }
        copyToClipboard(getContext(), personalInfo.getInviteCode());
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip and confirms with a short toast.
     */
    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "邀请码已复制~", Toast.LENGTH_SHORT).show();
    }

    public final void loadPersonalInfo() {
        Log.e("myzone", "myzone数据加载！");
        // Asynchronous Retrofit call. On Android, Retrofit runs the callbacks on the main thread,
        // which lets them update views directly.
        ApiClient.getInstance().create(UserApi.class).getPersonalInfo().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<com.sy.sgxy.user.bean.PersonalInfoResponse> call, Throwable t) {
                // Stops the spinner before reporting, whether or not a swipe started the request.
                refreshLayout.setRefreshing(false);
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<com.sy.sgxy.user.bean.PersonalInfoResponse> call, Response<com.sy.sgxy.user.bean.PersonalInfoResponse> response) {
                refreshLayout.setRefreshing(false);
                com.sy.sgxy.user.bean.PersonalInfoResponse personalInfoResponse = response.body();
                // A missing body, as Retrofit returns for an HTTP error status, or a non-zero code
                // counts as failure. In that case personalInfo and the views keep their previous
                // values.
                if (personalInfoResponse == null || personalInfoResponse.getCode() != 0) {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                    return;
                }
                personalInfo = personalInfoResponse.getData();
                // Glide.with throws for a destroyed activity, and the image is requested only
                // while the network is available. The text fields below are filled either way.
                if (NetworkUtil.isAvailable(hostActivity) && !hostActivity.isDestroyed()) {
                    Glide.with(hostActivity).load(personalInfo.getAvatarUrl()).into(avatarView);
                }
                nameText.setText(personalInfo.getName());
                // Counts go through String.valueOf because setText given an int would look up a
                // string resource.
                friendCountText.setText(String.valueOf(personalInfo.getFriendCount()));
                studyHoursText.setText(String.valueOf(personalInfo.getStudyHours()));
                inviteCodeText.setText(personalInfo.getInviteCode());
                inviteCodeCopyText.setText(personalInfo.getInviteCode());

                // 根据VIP状态设置VIP文字
                if (personalInfo.getVipStatus() == 1) {
                    vipView.setVisibility(View.VISIBLE);
                    vipIconView.setVisibility(View.VISIBLE);
                    nonVipText.setVisibility(View.GONE);
                    String expireDate = personalInfo.getVipExpireDate();
                    // With an empty or null expiry date, the label keeps whatever text it already
                    // had.
                    if (!TextUtils.isEmpty(expireDate)) {
                        vipExpireText.setText("到期日" + expireDate);
                    }
                    isVip = true;
                } else {
                    vipView.setVisibility(View.GONE);
                    nonVipText.setVisibility(View.VISIBLE);
                }

                // Any value other than 0 counts as verified.
                if (personalInfo.isVerified() == 0) {
                    verifiedText.setText("未实名");
                    verifiedText.setTextColor(Color.parseColor("#ffa9a9a9"));
                } else {
                    verifiedText.setText("已实名");
                    verifiedText.setTextColor(Color.BLACK);
                }
            }
        });
    }

    /**
     * Must run after bindViews, because avatarView is read here.
     */
    public final void bindClickListeners(View view) {
        view.findViewById(R.id.ivSetting).setOnClickListener(this::openSettings);
        View editInfoButton = view.findViewById(R.id.tvEditInfo);
        editInfoButton.setOnClickListener(this::onEditInfoClick);
        avatarView.setOnClickListener(MyFragment.this::openPersonalInfo);
        View targetCardButton = view.findViewById(R.id.cardTarget);
        targetCardButton.setOnClickListener(new TargetCardClickListener(this));
        View blacklistButton = view.findViewById(R.id.cardBlacklist);
        blacklistButton.setOnClickListener(MyFragment.this::openBlackList);
        View learnDurationButton = view.findViewById(R.id.cardLearnDuration);
        // Opens the same screen as the dataContainer2 listener, but directly rather than through
        // AspectManager.
        learnDurationButton.setOnClickListener(MyFragment.this::openLearnDuration);
        View calendarButton = view.findViewById(R.id.cardCalendar);
        // Static method reference: the calendar card only shows a coming-soon toast.
        calendarButton.setOnClickListener(MyFragment::showComingSoon);
        View problemFeedbackButton = view.findViewById(R.id.cardFeedback);
        problemFeedbackButton.setOnClickListener(this::openProblemFeedback);
        view.findViewById(R.id.cardAudibleReminder).setOnClickListener(new AudibleReminderClickListener(this));
        view.findViewById(R.id.cardCustomerService).setOnClickListener(this::contactSupport);
        View openVipCenterBtn = view.findViewById(R.id.openVipCenterBtn);
        openVipCenterBtn.setOnClickListener(this::openVipCenter);
        View eventsView = view.findViewById(R.id.eventsView);
        eventsView.setOnClickListener(this::openMemberEvents);
        View rateUsButton = view.findViewById(R.id.cardRate);
        rateUsButton.setOnClickListener(this::openAppMarket);

        View identityVerificationButton = view.findViewById(R.id.cardIdentity);
        identityVerificationButton.setOnClickListener(this::openIdentityVerification);

        View myLearnLifeButton = view.findViewById(R.id.cardExamCalendar);
        myLearnLifeButton.setOnClickListener(this::openMyLearnLife);
    }

    /**
     * Without a loaded profile the editor still opens, just without any extras.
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

    private void openSettings(View v) {
        // Records an analytics event before opening settings.
        MobclickAgent.onEvent(getActivity(), "TAB_ME_SETUP");
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void openMemberEvents(View v) {
        Intent intent = new Intent(getActivity(), MemberEventPageActivity.class);
        startActivity(intent);
    }

    private void openAppMarket(View v) {
        String appPackageName = packageName;
        try {
            // Tries a store app through the market: URI. If no app handles it, the
            // ActivityNotFoundException path opens a web page for the same package instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=" + appPackageName)));
        }
    }

    private void openIdentityVerification(View v) {
        // Ignored until a profile has loaded, since the name and phone come from it.
        if (personalInfo != null) {
            Intent intent = new Intent(getActivity(), IdentityVerificationActivity.class);
            intent.putExtra("id", userId);
            intent.putExtra("name", personalInfo.getName());
            intent.putExtra("phone", personalInfo.getPhone());
            startActivity(intent);
        }
    }

    private void openMyLearnLife(View v) {
        Intent intent = new Intent(getActivity(), MyLearnLifeActivity.class);
        startActivity(intent);
    }

    private void onEditInfoClick(View v) {
        openEditPersonInfo();
    }

    private void openPersonalInfo(View v) {
        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
        // The id from preferences, which is -1 if none was stored.
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    private void openBlackList(View v) {
        Intent intent = new Intent(getActivity(), MyBlackListActivity.class);
        startActivity(intent);
    }

    private void openLearnDuration(View v) {
        Intent intent = new Intent(getActivity(), MyLearnDurationNewActivity.class);
        startActivity(intent);
    }

    public static void showComingSoon(View v) {
        Toast.makeText(MainApplication.getInstance(), "敬请期待", Toast.LENGTH_LONG).show();
    }

    private void openProblemFeedback(View v) {
        Intent intent = new Intent(getActivity(), ProblemFeedbackActivity.class);
        startActivity(intent);
    }

    private void contactSupport(View v) {
        // Expects the host to be MainActivity. getActivity() is null once the fragment is
        // detached, and the click then does nothing.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // Builds a type-1 notification payload with a fixed sender id and text, converts it
            // with messageConverter, and has MainActivity open it as if launched from a
            // notification.
            notificationExtrasMessage notificationExtrasBean = new notificationExtrasMessage();
            notificationExtrasBean.setType(1);
            notificationExtrasBean.setFromUserId(2521);
            notificationExtrasBean.setMsgContent("官方客服");
            activity.launcherFromNotification(messageConverter.convert(notificationExtrasBean));
        }
    }

    private void openVipCenter(View view) {
        Intent intent = new Intent(getActivity(), MyVipCenterActivity.class);
        startActivity(intent);
    }

    @Override
    public void showPromoDialog() {
        // promoDialog is set only in bindViews, so this and dismissPromoDialog need initView to
        // have run first.
        promoDialog.X0();
    }

    @Override
    public void dismissPromoDialog() {
        promoDialog.g0();
    }

    @Override
    public void registerEventBus() {
        // Removes this fragment from the default EventBus; onMessageEvent then receives nothing
        // until the fragment registers again.
        EventBus.getDefault().unregister(this);
    }
}
