/*
 * Builds the home screen: a ViewPager2 of child pages under a TabLayout whose tabs use custom
 * title views, plus an avatar-anchored popup menu for finding friends, creating rooms, starting
 * timers and creating groups. Retrofit callbacks from ApiClient write their results into fields on
 * this fragment (vip, createRoomAllowed, monthlyQuotaAvailable, timing, timerTaskCount,
 * personalInfo), and later click handlers read those fields. Room creation is a chain: VIP state
 * from loadVipGatherInfo gates checkLearnStatus, which on status 1 calls loadPersonalInfo, and
 * only after personalInfo is set does it call openCreateRoom. Timer creation goes from the
 * add_friend_btn click through LiveStatusCallback and CreateTimeDialog to createLearnContent.
 */
package com.sy.sgxy.fragments;

import a9.MediaTypes;
import a9.RequestBody;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.follow.activity.SearchActivityKotlin;
import com.sy.sgxy.group.activity.CreateGroupActivity;
import com.sy.sgxy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.sgxy.learntime.bean.LearnContentBean;
import com.sy.sgxy.learntime.bean.LearnContentListResponse;
import com.sy.sgxy.learntime.bean.LearnContentResponse;
import com.sy.sgxy.live.CreateRoomActivityKt;
import com.sy.sgxy.live.bean.LearnTime;
import com.sy.sgxy.live.bean.LearnTimeResponse;
import com.sy.sgxy.live.bean.UserLiveStatusData;
import com.sy.sgxy.live.bean.UserLiveStatusResponse;
import com.sy.sgxy.live.ui.CommonPopupWindow;
import com.sy.sgxy.user.activity.PointsPromotionsActivity;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.user.bean.UserVipBean;
import com.sy.sgxy.user.bean.UserVipGatherInfo;
import com.sy.sgxy.user.bean.UserVipGatherInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.AnchoredPopupWindow;
import com.sy.sgxy.widgets.CreateTimeDialog;
import com.sy.sgxy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import g5.ViewClickListener;

import n5.ApiClient;
import n5.LoginChecker;

import org.json.JSONException;
import org.json.JSONObject;

import p4.FriendApi;
import p4.LearnApiService;
import p4.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    public List<Fragment> fragments;
    public long userId;
    public boolean vip;
    /**
     * Number of learn-content entries from the last loadLearnContents response. LiveStatusCallback
     * refuses to open the timer dialog once this reaches 40. It keeps its old value when the
     * response list is null or empty.
     */
    public int timerTaskCount = 0;
    /**
     * Set to true only by loadVipGatherInfo when the user has a VIP record. The create-room click
     * reads it to choose between checkLearnStatus and the "monthly quota used up" toast.
     */
    public boolean monthlyQuotaAvailable;
    /**
     * Copied from the server's isCreateRoom flag, but only when the user is not VIP. It lets
     * non-VIP users create rooms without the buy-VIP dialog.
     */
    public boolean createRoomAllowed;

    public UserVipBean vipUser;

    /**
     * Static, so its value is shared by every HomeFragment instance and outlives any one of them.
     * It is true when the first learn-content entry has a status other than 1, and
     * LiveStatusCallback reads it to block a new timer while one is running.
     */
    public static boolean timing = false;

    /**
     * Filled by loadPersonalInfo just before openCreateRoom runs. openCreateRoom dereferences it,
     * so it must be non-null by then.
     */
    public PersonalInfo personalInfo;

    /**
     * Created in LiveStatusCallback.onResponse and dismissed by createLearnContent on success, so
     * a new dialog replaces the old reference each time the flow starts.
     */
    public CreateTimeDialog createTimeDialog;

    /**
     * Each false flag removes the matching title from tabTitles in onViewCreated. This keeps the
     * title at index i paired with the fragment at index i.
     */
    public boolean hasLearnCircleTab;
    public boolean hasFocusTab;
    public boolean hasGroupTab;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public ImageView avatarView;

    /**
     * Mutable so onViewCreated can drop titles for tabs that are not built. initTabViews walks
     * this list by index, so its order must match the order of fragments.
     */
    public ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("首页", "发现", "专注计时", "学习群"));


    /**
     * Run only after loadVipGatherInfo has parsed a non-null body and data. On a failed call or an
     * empty response it is not called at all.
     */
    public interface VipCheckCallback {

        void onSuccess();
    }

    /**
     * Measures the title in a 20sp Paint, adds 10% padding and floors the result at 50dp. For
     * example, text measuring 100px gives 110px, but at density 3.0 the floor is 150px, so 150 is
     * returned.
     */
    public final int calculateTabWidth(String title) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        float widthOfText = paint.measureText(title);
        int width = (int) (widthOfText * 1.1);
        int minWidth = (int) (50 * getResources().getDisplayMetrics().density);
        Log.d("TAG-calculateTabWidth", "calculateTabWidth: " + minWidth + "   " + width + "   " + widthOfText);
        return Math.max(minWidth, width);
    }

    private void onAddButtonClick(View v) {
        showCreateMenuPopup(v);
    }

    /**
     * Dismisses the menu, refreshes timing and timerTaskCount through loadLearnContents, then
     * sends addFriend with this fragment's userId. The reply is handled by LiveStatusCallback,
     * which reads it as a live-status response and decides whether to open the timer dialog.
     */
    private void onAddFriendClick(AnchoredPopupWindow anchoredPopupWindow, View v) {
        anchoredPopupWindow.getPopupWindow().dismiss();
        loadLearnContents();
        ApiClient.getInstance().create(FriendApi.class)
                .addFriend(null, userId)
                .enqueue(new LiveStatusCallback(HomeFragment.this));
    }

    private void onCreateGroupClick(AnchoredPopupWindow anchoredPopupWindow, View v) {
        anchoredPopupWindow.getPopupWindow().dismiss();
        Intent i = new Intent(getActivity(), CreateGroupActivity.class);
        startActivity(i);
    }

    /**
     * Passes userId and the current vip flag as extras. REORDER_TO_FRONT brings an existing
     * PointsPromotionsActivity forward instead of stacking a second one.
     */
    private void openPointsPromotions(View v) {
        Intent i = new Intent(getActivity(), PointsPromotionsActivity.class);
        i.putExtra("userId", userId);
        i.putExtra("isVip", vip);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Fetches the VIP summary and updates vip plus either monthlyQuotaAvailable or
     * createRoomAllowed before calling the callback. The result arrives asynchronously, so code
     * that runs straight after this call still sees the old field values.
     */
    public final void loadVipGatherInfo(VipCheckCallback callback) {

        ApiClient.getInstance().create(UserApi.class)
                .getVipGatherInfo(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                        UserVipGatherInfoResponse body = response.body();
                        if (body == null) {
                            return;
                        }
                        UserVipGatherInfo data = body.getData();
                        if (data == null) {
                            return;
                        }
                        data.getFreeTimesUser();
                        data.getLiveExperience();
                        vipUser = data.getVipUser();
                        // A non-null vipUser marks the user as VIP and grants the monthly quota.
                        // Otherwise only createRoomAllowed is taken from the response, and
                        // monthlyQuotaAvailable is left as it was.
                        if (getVipUser() != null) {
                            vip = true;
                            monthlyQuotaAvailable = true;
                        } else {
                            vip = false;
                            createRoomAllowed = data.isCreateRoom();
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Refreshes the two fields that LiveStatusCallback uses as timer preconditions. An empty or
     * null list leaves both fields unchanged.
     */
    public final void loadLearnContents() {
        ApiClient.getInstance().create(LearnApiService.class)
                .getLearnContents()
                .enqueue(new Callback<LearnContentListResponse>() {
                    @Override
                    public void onResponse(Call<LearnContentListResponse> call, Response<LearnContentListResponse> response) {
                        LearnContentListResponse body = response.body();
                        if (body == null) {
                            return;
                        }
                        List<LearnContentBean> data = body.getData();
                        if (data != null && data.size() > 0) {
                            // Only the first entry's status is checked. A status of 1 counts as
                            // not timing, and any other value counts as timing.
                            timing = data.get(0).getStatus() != 1;
                            timerTaskCount = data.size();
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnContentListResponse> call, Throwable throwable) {

                    }
                });
    }

    /**
     * Looks up the learn status for the stored uid and either moves on to room creation or
     * explains with a toast why the room cannot be started. A null body or a non-zero code shows
     * the same retry toast as a network failure.
     */
    public final void checkLearnStatus() {
        // The uid is read from preferences, not from the userId field, so both come from the same
        // "pOCXx_uid" key and default to -1 when it is missing.
        long uid = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        ApiClient.getInstance().create(FriendApi.class)
                .getLearnTime(uid)
                .enqueue(new Callback<LearnTimeResponse>() {
                    @Override
                    public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                        LearnTimeResponse body = response.body();
                        if (body == null || body.getCode() != 0) {
                            Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        LearnTime data = body.getData();
                        if (data == null) {
                            return;
                        }
                        int learnStatus = data.getLearnStatus();
                        // Only status 1 continues to loadPersonalInfo. Statuses 2, 12 and 13 get
                        // the "end timing first" toast, 3 gets the "already in a room" toast, and
                        // any other value does nothing.
                        if (learnStatus == 1) {
                            loadPersonalInfo();
                        } else if (learnStatus == 2 || learnStatus == 12 || learnStatus == 13) {
                            Toast.makeText(MainApplication.getInstance(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                        } else if (learnStatus == 3) {
                            Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnTimeResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The second step of room creation: on success it stores the data in personalInfo and only
     * then calls openCreateRoom, which relies on that field. A non-zero code or failure shows a
     * toast and stops the chain.
     */
    public final void loadPersonalInfo() {
        ApiClient.getInstance().create(UserApi.class)
                .getPersonalInfo()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse body = response.body();
                        if (body == null || body.getCode() != 0) {
                            Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        personalInfo = body.getData();
                        openCreateRoom();
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable throwable) {
                        Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public UserVipBean getVipUser() {
        return vipUser;
    }

    /**
     * Sends avatar, name, phone, verification and uid to the room-creation screen. The avatar and
     * uid come from preferences, with "" and -1 when absent. The other values come from
     * personalInfo, so it must have been loaded first.
     */
    public final void openCreateRoom() {
        Intent intent = new Intent(getActivity(), CreateRoomActivityKt.class);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String avatarUrl = preferences.getString("avatarUrl", "");
        intent.putExtra("avatarUrl", avatarUrl);
        intent.putExtra("name", personalInfo.getName());
        intent.putExtra("phone", personalInfo.getPhone());
        // isVerified returns an int, and only the value 1 becomes true in the extra.
        intent.putExtra("verified", (personalInfo.isVerified() == 1));
        intent.putExtra("id", preferences.getLong("pOCXx_uid", -1L));
        startActivity(intent);
    }

    /**
     * Posts the new entry as a JSON body built from the arguments plus userId, then handles the
     * reply by code. Code 0 closes the dialog and switches pages, 15102 and 15101 show limit or
     * duplicate toasts, and other codes and network failures are ignored.
     */
    public final void createLearnContent(String content, int model, int min, String imageUrl, boolean startNow) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("imageUrl", imageUrl);
            json.put("model", model);
            json.put("minutes", min);
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody requestBody = RequestBody.create(MediaTypes.parse("application/json; charset=utf-8"), jsonString);
        ApiClient.getInstance().create(LearnApiService.class)
                .createLearnContent(requestBody)
                .enqueue(new Callback<LearnContentResponse>() {
                    @Override
                    public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                        LearnContentResponse learnContentResponse = response.body();
                        if (learnContentResponse == null) {
                            return;
                        }
                        if (learnContentResponse.getCode() == 0) {
                            createTimeDialog.dismiss();
                            // After switching to page index 2, the fragment is looked up from the
                            // pager's actual current item rather than from the requested index.
                            viewPager.setCurrentItem(2);
                            Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
                            // The detail screen is opened only when startNow is true. In that case
                            // the response data is dereferenced without a null check.
                            if (startNow) {
                                LearnContentBean data = learnContentResponse.getData();
                                int mode1 = data.getModel();
                                Intent intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                                intent.putExtra("contentId", data.getId());
                                intent.putExtra("learnContent", data.getContent());
                                intent.putExtra("mode", mode1);
                                // The "min" extra is added only for mode 2. The detail screen
                                // receives no minutes for other modes.
                                if (mode1 == 2) {
                                    intent.putExtra("min", data.getMinutes());
                                }
                                intent.putExtra("quickStart", true);
                                intent.putExtra("bgId", data.getBackgroundId());
                                intent.putExtra("bgUrl", data.getBackgroundUrl());
                                intent.putExtra("bgText", data.getCopy());
                                intent.putExtra("inMode", data.isSteep());
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                                // The current page's list and timing state are refreshed only when
                                // that page is a TFragment.
                                if (currentFragment instanceof TFragment) {
                                    TFragment fragment = (TFragment) currentFragment;
                                    fragment.refreshContentList();
                                    fragment.refreshTimingState();
                                }
                            }
                        } else if (learnContentResponse.getCode() == 15102) {
                            Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                        } else if (learnContentResponse.getCode() == 15101) {
                            Toast.makeText(MainApplication.getInstance(), "当前学习内容已存在，请重新检查", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnContentResponse> call, Throwable throwable) {

                    }
                });
    }


    /**
     * Handles the live-status reply by checking, in order, inRoomState 0, the static timing flag
     * and the 40-task limit. Only if all three pass does it build a CreateTimeDialog wired to
     * CreateTimeListener and show it. A null body, non-zero code or null data returns silently.
     */
    public class LiveStatusCallback implements Callback<UserLiveStatusResponse> {

        private HomeFragment fragment;

        public LiveStatusCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
            UserLiveStatusResponse body = response.body();
            if (body == null || body.getCode() != 0) {
                return;
            }
            UserLiveStatusData data = body.getData();
            if (data == null) {
                return;
            }
            // intValue() unboxes the state, so a null inRoomState would throw here.
            if (data.getInRoomState().intValue() == 0) {
                if (timing) {
                    Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (timerTaskCount >= 40) {
                    Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                    return;
                }
                createTimeDialog = new CreateTimeDialog();
                createTimeDialog.setTimeSubmitListener(new CreateTimeListener(this));
                // The dialog is shown through runOnUiThread on the host activity. requireActivity
                // throws if the fragment is no longer attached when the reply arrives.
                fragment.requireActivity()
                        .runOnUiThread(() -> showCreateTimeDialog());
            } else {
                Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {

        }

        private void showCreateTimeDialog() {
            createTimeDialog.show(fragment.getChildFragmentManager(), "CreateTimeDialog");
        }

        /**
         * Forwards both submit events of the dialog to createLearnContent with the entered
         * content, mode, time and image URL. onSubmit passes startNow as false, and
         * onSubmitWithFlag passes true.
         */
        public class CreateTimeListener implements CreateTimeDialog.TimeSubmitListener {

            private LiveStatusCallback callback;

            public CreateTimeListener(LiveStatusCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onSubmit(String content, int mode, int time, String imageUrl) {
                HomeFragment.this.createLearnContent(content, mode, time, imageUrl, false);
            }

            @Override
            public void onSubmitWithFlag(String content, int mode, int time, String imageUrl, boolean startNow) {
                HomeFragment.this.createLearnContent(content, mode, time, imageUrl, true);
            }
        }
    }

    /**
     * Shows the buy-VIP prompt through the activity's fragment manager. Buying only records the
     * "LIVE_VIP_B" analytics event here, and cancelling does nothing.
     */
    public final void showJumpToBuyVipDialog() {
        JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
        jumpToBuyVipDialog.setTitle("创建房间");
        jumpToBuyVipDialog.setMessage("您还不是VIP会员，请充值");
        jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipDialogListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(getActivity(), "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {

            }
        });
        jumpToBuyVipDialog.show(getActivity().getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * Inflates popup_create_menu anchored to the given view and wires its four buttons. Each
     * button dismisses the popup before it acts, so the menu never stays open behind a launched
     * screen or dialog.
     */
    public final void showCreateMenuPopup(View view) {
        AnchoredPopupWindow popupWindow = new AnchoredPopupWindow(getActivity(), R.layout.popup_create_menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = popupWindow.getContentView();
        contentView.findViewById(R.id.find_friend_btn).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                popupWindow.getPopupWindow().dismiss();
                Intent intent = new Intent(getActivity(), SearchActivityKotlin.class);
                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.create_live_btn).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                popupWindow.getPopupWindow().dismiss();
                MobclickAgent.onEvent(getActivity(), "LIVE_CREATE_ROOM");
                // VIP users go straight to checkLearnStatus if monthlyQuotaAvailable is set, and
                // otherwise get the quota-exhausted toast.
                if (vip) {
                    if (monthlyQuotaAvailable) {
                        checkLearnStatus();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // For non-VIP users, a background VIP refresh starts first, but the
                    // createRoomAllowed check below runs immediately against the previously loaded
                    // value. Only when that value is false does a second refresh run and decide
                    // through handleCreateRoom after it completes.
                    if (LoginChecker.isLoggedIn()) {
                        loadVipGatherInfo(() -> {

                        });
                    }
                    if (createRoomAllowed) {
                        checkLearnStatus();
                    } else {
                        // re-check the VIP state before deciding
                        loadVipGatherInfo(() -> handleCreateRoom());
                    }
                }
            }

            // Runs after a fresh loadVipGatherInfo. VIP users, or non-VIP users whose
            // createRoomAllowed is true, continue to checkLearnStatus, and everyone else gets the
            // buy-VIP dialog.
            private void handleCreateRoom() {
                if (vip) {
                    checkLearnStatus();
                } else {
                    if (createRoomAllowed) {
                        checkLearnStatus();
                    } else {
                        showJumpToBuyVipDialog();
                    }
                }
            }
        });

        contentView.findViewById(R.id.add_friend_btn).setOnClickListener(v -> onAddFriendClick(popupWindow, v));

        contentView.findViewById(R.id.create_group_btn).setOnClickListener(v -> onCreateGroupClick(popupWindow, v));
        popupWindow.showBashOfAnchor(view, new CommonPopupWindow.LayoutGravity(4), 0, 10);
        popupWindow.changeBackground(popupWindow.getPopupWindow());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onVisible() {

    }

    /**
     * Builds the pager and tabs, then wires the avatar menu, points page and search entry, and
     * starts a VIP load for logged-in users. userId is read here, so handlers that run after this
     * see the stored uid.
     */
    @Override
    public void onViewCreated(View view) {

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.vp_home);
        avatarView = view.findViewById(R.id.avatar_view);

        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        hasLearnCircleTab = false;
        hasFocusTab = false;
        hasGroupTab = false;
        // LiveFragmentKt is added unconditionally, so the list holds at least one page. This keeps
        // setOffscreenPageLimit below at a valid value of 1 or more.
        fragments = new ArrayList<>();
        fragments.add(new LiveFragmentKt());
        if (hasLearnCircleTab) {
            fragments.add(new LearnCircleHomeFragment());
        } else {
            tabTitles.remove("发现");
        }
        if (hasFocusTab) {
            TFragment timeFragment = new TFragment();
            timeFragment.setViewPager(viewPager);
            fragments.add(timeFragment);
        } else {
            tabTitles.remove("专注计时");
        }
        if (hasGroupTab) {
            fragments.add(new LearnCircleGroupFragment());
        } else {
            tabTitles.remove("学习群");
        }
        userId = preferences.getLong("pOCXx_uid", -1L);
        // Swiping is turned off, so pages change only through tab taps and setCurrentItem calls
        // such as the one in createLearnContent.
        viewPager.setUserInputEnabled(false);
        // The adapter hands back the instances already stored in fragments instead of creating new
        // ones. This is why createLearnContent can cast fragments.get(index) and call methods on
        // the live page.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // Keeps every page alive offscreen, so switching tabs does not destroy and recreate the
        // child fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        // tab titles are set as custom views in initTabViews()
        new TabLayoutMediator(tabLayout, viewPager, (TabLayout.Tab tab, int position) -> {
        }).attach();

        // Custom tab views are installed in a posted task, after the mediator has created the tabs
        // and the TabLayout has built its tab strip.
        tabLayout.post(() -> initTabViewsDeferred());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected tabs use 16sp bold, which matches the style initTabViews gives tab 0. A
                // tab without a custom view is skipped.
                TextView tabTitle = (TextView) tab.getCustomView();
                if (tabTitle != null) {
                    tabTitle.setTextSize(16);
                    tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    tabTitle.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                }
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected tabs go back to 14sp regular. The color stays the same theme color in
                // both states.
                TextView tabTitle = (TextView) tab.getCustomView();
                if (tabTitle != null) {
                    tabTitle.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                    tabTitle.setTextSize(14);
                    tabTitle.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        avatarView.setOnClickListener(this::onAddButtonClick);

        view.findViewById(R.id.iv_points_promotions).setOnClickListener(this::openPointsPromotions);

        // Loads VIP state early, with an empty callback, so the fields are filled before the
        // create-room menu item is tapped.
        if (LoginChecker.isLoggedIn()) {
            loadVipGatherInfo(() -> {

            });
        }
        view.findViewById(R.id.tv_search_icon).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MobclickAgent.onEvent(getActivity(), "SEARCH_FRIEND");
                Intent intent = new Intent(getActivity(), SearchActivityKotlin.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onHidden() {

    }

    private void initTabViewsDeferred() {
        initTabViews();
    }

    /**
     * Inflates one layout_tab_view per title, puts it on the matching tab and resizes that tab's
     * view from calculateTabWidth. Only tab 0 is styled as selected here, because it is the
     * initial page.
     */
    public final void initTabViews() {

        // The posted task may run after the fragment has been detached. Returning early avoids
        // calling requireActivity and getResources without a context.
        if (getContext() == null) {
            return;
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The tab views are reached through TabLayout's first child, the strip that holds one
            // view per tab in tab order.
            ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
            View tabView = slidingTabStrip.getChildAt(i);
            View view = LayoutInflater.from(this.requireActivity()).inflate(R.layout.layout_tab_view, null);
            TextView tab_text = view.findViewById(R.id.tab_text);
            String title = tabTitles.get(i);
            tab_text.setText(title);
            if (i == 0) {
                tab_text.setTextSize(16);
                tab_text.setTypeface(Typeface.DEFAULT_BOLD);
                tab_text.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
            }
            if (tab != null) {
                tab.setCustomView(view);
            }
            // The width is set as explicit LinearLayout params with MATCH_PARENT height and
            // centered gravity, so each tab is sized to its own title instead of by the TabLayout.
            int tabWidth = calculateTabWidth(title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            tabView.setLayoutParams(layoutParams);
        }
    }
}
