/*
 * Hosts the home screen: a ViewPager2 whose pages change only through tab switches or code, a
 * TabLayout with custom-styled labels, and a plus popup leading to search, room creation,
 * timed-item creation or group creation. VIP state in vip, hasQuota and createRoom is refreshed by
 * loadVipGather and read by startLiveRoom. startLiveRoom continues through startFocusTiming,
 * fetchPersonalInfo and openCreateRoomActivity in that order while a wait dialog is shown. Adding
 * a timed item reloads the item list into isFocusing and learnContentCount and hands a live-status
 * check to CreateTimeCallback, whose dialog ends in createLearnContent. Every network call is an
 * asynchronous Retrofit request whose reply writes back into this fragment's fields.
 */
package com.sy.westudy.fragments;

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
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.sy.westudy.group.activity.CreateGroupActivity;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.live.CreateRoomActivityKt;
import com.sy.westudy.live.bean.LearnTime;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.PointsPromotionsActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CreateTimeDialog;
import com.sy.westudy.widgets.LearnCirclePopupWindow;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.LiveRoomApi;
import app.remote.LearnTimeApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.TokenUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    /**
     * Page fragments in tab order; the entry at each index matches the title at the same index of
     * tabTitles, and the adapter hands out these same instances by position.
     */
    public List<Fragment> fragments;

    public ImageView addButton;

    /**
     * Set true by loadVipGather when it sees a VIP record and false when it sees none;
     * startLiveRoom and openPointsPromotions read whatever the last reply left.
     */
    public boolean vip = false;

    /**
     * Set only by loadVipGather and only to true, so once a VIP record has been seen it stays true
     * for this instance.
     */
    public boolean hasQuota = false;

    /**
     * Non-VIP permission to create a room, copied from the VIP reply only when that reply has no
     * VIP record; a reply with a VIP record leaves it unchanged.
     */
    public boolean createRoom = false;

    public PersonalInfo personalInfo;

    /**
     * Read from preferences in initView and -1 when no id is stored; the VIP, live-status and save
     * requests send it.
     */
    public long userId;

    public UserVipBean vipUser;

    /**
     * Static, so every HomeFragment instance shares one value; loadLearnContents writes it, and
     * CreateTimeCallback reads it to refuse a new item while a timer runs.
     */
    public static boolean isFocusing = false;

    // 计时栏目
    public boolean hasFocusTab = false;
    // 小组栏目
    public boolean hasGroupTab = false;
    // 发现栏目
    public boolean hasLearnCircleTab = false;

    /**
     * Cached size of the item list from loadLearnContents; CreateTimeCallback compares it with the
     * limit of 40 before opening the dialog.
     */
    public int learnContentCount = 0;

    /**
     * Assigned by CreateTimeCallback before it is shown, and dismissed by createLearnContent after
     * a successful save.
     */
    public CreateTimeDialog createTimeDialog;

    /**
     * Mutable list starting with all four titles; initView removes the titles of disabled pages so
     * the remaining indexes line up with fragments.
     */
    public ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("首页", "发现", "专注计时", "学习群"));

    public HomeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_sgxy;
    }

    @Override
    public void initView(View rootView) {
        tabLayout = rootView.findViewById(R.id.home_tab);
        viewPager = rootView.findViewById(R.id.viewPager);
        addButton = rootView.findViewById(R.id.home_add);
        SharedPreUtil.getInstance().getPreferences();
        // The three page switches are set to false here, so with these values only the home page
        // and its title remain after the steps below.
        hasLearnCircleTab = false;
        hasFocusTab = false;
        hasGroupTab = false;

        // 初始化Fragment列表，用于ViewPager2适配器
        fragments = new ArrayList<>();

        // 1. 添加首页
        fragments.add(new LiveFragmentKt());

        // 2. 根据开关添加发现页
        if (hasLearnCircleTab) {
            fragments.add(new LearnCircleHomeFragment());
        } else {
            // 从标题列表中移除发现
            tabTitles.remove("发现");
        }

        // 3. 根据开关添加专注计时页
        if (hasFocusTab) {
            TFragment tFragment = new TFragment();
            tFragment.setViewPager(viewPager);  // 传递ViewPager2引用
            fragments.add(tFragment);
        } else {
            tabTitles.remove("专注计时");
        }

        // 4. 根据开关添加学习群页
        if (hasGroupTab) {
            fragments.add(new LearnCircleGroupFragment());
        } else {
            tabTitles.remove("学习群");
        }

        // A missing stored id yields -1.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);

        // 禁用ViewPager2的手势滑动
        viewPager.setUserInputEnabled(false);

        // 设置ViewPager2适配器
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            // Returns the pre-built instance for the position; the count comes from the same list,
            // so positions stay within range.
            @Override
            @NonNull
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        // 设置缓存页面数量为所有页面，避免重新创建
        viewPager.setOffscreenPageLimit(fragments.size());

        // 使用 TabLayoutMediator 连接 TabLayout 和 ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            // 这里可以设置默认的Tab标题，但我们会在后面用自定义View覆盖它
        }).attach();

        // 延迟初始化Tab自定义View和宽度调整
        tabLayout.post(this::initTabsDeferred);
        // 选中/取消选中时切换Tab文字样式
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast expects the root of the inflated tab_custom layout to be a TextView;
                // tabs that have no custom view yet are skipped by the null check.
                TextView tabLabel = (TextView)tab.getCustomView();
                if (tabLabel != null) {
                    // A selected tab gets 16sp bold, the same style initTabCustomViews gives tab
                    // 0; an unselected tab returns to 14sp regular in the same color.
                    float size = 16;
                    tabLabel.setTextSize(size);
                    tabLabel.setTypeface(Typeface.DEFAULT_BOLD);
                    tabLabel.setTextColor(getActivity().getResources().getColor(R.color.black));
                }
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabLabel = (TextView)tab.getCustomView();
                if (tabLabel != null) {
                    tabLabel.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tabLabel.setTextSize(14);
                    tabLabel.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 点击加号后，弹出菜单
        addButton.setOnClickListener(this::onAddClick);

        // Opens the points page with userId and the VIP flag as they stand at click time.
        rootView.findViewById(R.id.checkIn).setOnClickListener(this::openPointsPromotions);

        // The VIP state is refreshed at start only for a logged-in user; otherwise vip, hasQuota
        // and createRoom keep their false defaults.
        if (TokenUtil.isLoggedIn()) {
            loadVipGather(HomeFragment.this::onVipCheckSkipped);
        }
        rootView.findViewById(R.id.search_btn).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Records the SEARCH_FRIEND analytics event before the search screen opens.
                MobclickAgent.onEvent(getActivity(), "SEARCH_FRIEND");
                Intent intent = new Intent(getActivity(), com.sy.westudy.follow.activity.SearchActivityKotlin.class);
                startActivity(intent);
            }
        });

    }

    // 仅刷新会员信息，无需后续处理
    private void onVipCheckSkipped() {
    }

    /**
     * Replaces each tab's default view with an inflated tab_custom view and sets its width from
     * calculateTabWidth. It loops over tabTitles, so it relies on the mediator having created one
     * tab per remaining title. Tab 0 is styled as selected directly, because it was selected
     * before the selection listener was added and the listener fires only on later changes.
     */
    public final void initTabCustomViews() {
        // Returns when the fragment is not attached, since this posted call can run after
        // detachment.
        if (getContext() == null) {
            return;
        }

        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The first child of a TabLayout is its strip of tab views, so child i is the view of
            // tab i whose width is set below.
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            View customView = LayoutInflater.from(requireActivity()).inflate(R.layout.tab_custom, null);
            TextView tabText = customView.findViewById(R.id.tab_item_text);

            String title = tabTitles.get(i);
            tabText.setText(title);

            if (i == 0) {
                // 设置文字大小为16sp
                float sizeInSp = 16;
                tabText.setTextSize(sizeInSp);

                tabText.setTypeface(Typeface.DEFAULT_BOLD);
                tabText.setTextColor(getActivity().getResources().getColor(R.color.black));
            }

            if (tab != null) {
                tab.setCustomView(customView);
            }

            // 设置自适应宽度
            int width = calculateTabWidth(title);
            // Fixed computed width, full height, centered.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            tabView.setLayoutParams(layoutParams);
        }
    }

    // 使用 post 延迟初始化标签栏
    private void initTabsDeferred() {
        // Posted from initView, so it runs on the UI thread after initView has returned.
        initTabCustomViews();
    }

    // 根据标题动态计算 tab 宽度
    public final int calculateTabWidth(String title) {
        // title 的字体大小
        float fontSize = 20.0f;
        // Tab 的最小宽度（dp）
        float paddingSize = 50f;

        // Text is measured at 20sp plus 10 percent, and the result is the larger of that and 50dp
        // in pixels. For example, at density 3 the minimum is 150 px; a measured width of 120 px
        // gives 132 and 150 is returned, while 200 px gives 220, which is returned.
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics()));
        float textWidth = paint.measureText(title);

        // 将最小宽度换算为像素
        int scaledPadding = (int) (getResources().getDisplayMetrics().density * paddingSize);

        // The cast truncates toward zero.
        int textWithPadding = (int) (textWidth * 1.1);

        int maxValue = Math.max(scaledPadding, textWithPadding);
        Log.d("TAG-calculateTabWidth", "calculateTabWidth: " + scaledPadding + "   " + textWithPadding + "   " + textWidth);
        // 文字宽度增加 1.1 倍后再与最小宽度取最大值
        return maxValue;
    }

    private void onAddClick(View anchorView) {
        showAddPopup(anchorView);
    }

    private void openPointsPromotions(View view) {
        Intent intent = new Intent(getActivity(), PointsPromotionsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isVip", vip);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public final void showJumpToBuyVipDialog() {
        // onBuy only records the LIVE_VIP_B analytics event; onCancel does nothing.
        final JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("创建房间");
        dialog.setDescription("您还不是VIP会员，请充值");
        dialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(getActivity(), "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    public final void showAddPopup(View anchorView) {
        // The popup is rebuilt on every click, and each entry dismisses it before acting.
        LearnCirclePopupWindow popupWindow = new LearnCirclePopupWindow(getActivity(), R.layout.pop_learn_circle_home, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = popupWindow.getContentView();

        contentView.findViewById(R.id.layout_search_friend).setOnClickListener(
                new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        popupWindow.getPopupWindow().dismiss();
                        Intent intent = new Intent(getActivity(), SearchActivityKotlin.class);
                        startActivity(intent);
                    }
                }
        );

        contentView.findViewById(R.id.layout_live).setOnClickListener(
                new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        popupWindow.getPopupWindow().dismiss();
                        startLiveRoom();
                    }
                }
        );

        contentView.findViewById(R.id.layout_addTime).setOnClickListener(view -> {
            onAddTimeClick(popupWindow, view);
        });

        contentView.findViewById(R.id.layout_addGroup).setOnClickListener(view -> {
            onAddGroupClick(popupWindow, view);
        });

        // Aligned to the anchor's right edge with offsets 0 and 10.
        popupWindow.showBashOfAnchor(anchorView, new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT), 0, 10);
        popupWindow.changeBackground(popupWindow.getPopupWindow());
    }

    /**
     * The item-list reload and the live-status request are enqueued one after the other, with no
     * order between their replies, so CreateTimeCallback reads whatever isFocusing and
     * learnContentCount hold when its reply arrives.
     */
    private void onAddTimeClick(LearnCirclePopupWindow popupWindow, View view) {
        popupWindow.getPopupWindow().dismiss();
        loadLearnContents();
        ApiClient.getInstance().create(LiveRoomApi.class).getUserLiveStatus(null, userId).enqueue(new CreateTimeCallback(this));
    }

    private void onAddGroupClick(LearnCirclePopupWindow popupWindow, View view) {
        popupWindow.getPopupWindow().dismiss();
        startActivity(new Intent(getActivity(), CreateGroupActivity.class));
    }

    public void onStartLiveClick() {
        startLiveRoom();
    }

    /**
     * A VIP continues only with quota. A non-VIP whose cached createRoom is true continues at
     * once; otherwise a fresh VIP reply decides in startFocusIfAllowed. For a logged-in non-VIP, a
     * field-only refresh is also enqueued first. Example: a non-VIP with createRoom false sends a
     * request, and a reply carrying createRoom true leads to startFocusTiming.
     */
    public final void startLiveRoom() {
        MobclickAgent.onEvent(getActivity(), "LIVE_CREATE_ROOM");
        if (vip) {
            if (hasQuota) {
                startFocusTiming();
            } else {
                Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (TokenUtil.isLoggedIn()) {
            // This refresh only updates the fields; its callback does nothing.
            loadVipGather(HomeFragment.this::onAutoStartSkipped);
        }
        if (createRoom) {
            startFocusTiming();
            return;
        }
        // The decision runs only after a reply with data, so a failed request or an empty body
        // shows nothing.
        loadVipGather(HomeFragment.this::startFocusIfAllowed);
    }

    // 仅刷新会员信息，无需后续处理
    private void onAutoStartSkipped() {
    }

    /**
     * Re-reads vip and createRoom as loadVipGather just set them; when both are false, the buy-VIP
     * dialog opens.
     */
    private void startFocusIfAllowed() {
        if (vip) {
            startFocusTiming();
        } else if (createRoom) {
            startFocusTiming();
        } else {
            showJumpToBuyVipDialog();
        }
    }

    // 返回键不关闭等待框
    private boolean allowDismiss(WaitDialog dialog) {
        return true;
    }

    /**
     * Shows a wait dialog, then asks for the current learn status. Status 1 continues to
     * fetchPersonalInfo, which dismisses the dialog later. Statuses 2, 12 and 13 mean a timer is
     * running and 3 means already in a room; each shows a toast and dismisses the dialog.
     */
    public final void startFocusTiming() {
        WaitDialog.show(getActivity(), "请稍候...").setOnBackPressedListener(HomeFragment.this::allowDismiss);
        // Reads the uid from preferences again instead of using the userId field.
        long uid = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        ApiClient.getInstance().create(LiveRoomApi.class).getLearnTime(uid).enqueue(new Callback<LearnTimeResponse>() {
            @Override
            public void onResponse(Call<com.sy.westudy.live.bean.LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                LearnTimeResponse body = response.body();
                // A missing body or a non-zero code is handled like a network failure.
                if (body != null && body.getCode() == 0) {
                    LearnTime learnTime = body.getData();
                    if (learnTime != null) {
                        int learStatus = learnTime.getLearnStatus();
                        if (learStatus == 1) {
                            fetchPersonalInfo();
                        } else if (learStatus == 2 || learStatus == 12 || learStatus == 13) {
                            Toast.makeText(MainApplication.getInstance(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        } else if (learStatus == 3) {
                            Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        }
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    WaitDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<com.sy.westudy.live.bean.LearnTimeResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * personalInfo is assigned before openCreateRoomActivity, which reads it; every branch
     * dismisses the wait dialog opened by startFocusTiming.
     */
    public final void fetchPersonalInfo() {
        ApiClient.getInstance().create(UserApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    personalInfo = body.getData();
                    openCreateRoomActivity();
                    WaitDialog.dismiss();
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                    WaitDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Relies on personalInfo stored by fetchPersonalInfo. The verified integer is sent as a
     * boolean that is true only for 1, and the avatar URL defaults to an empty string.
     */
    public final void openCreateRoomActivity() {
        Intent toCreateRoom = new Intent(getActivity(), CreateRoomActivityKt.class);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String coverUrl = preferences.getString("avatarUrl", "");
        toCreateRoom.putExtra("avatarUrl", coverUrl);
        toCreateRoom.putExtra("name", personalInfo.getName());
        toCreateRoom.putExtra("phone", personalInfo.getPhone());
        toCreateRoom.putExtra("verified", personalInfo.isVerified() == 1);
        toCreateRoom.putExtra("id", preferences.getLong("pOCXx_uid", -1L));
        startActivity(toCreateRoom);
    }

    /**
     * Only the first item's status counts: any status other than 1 marks focusing. The count is
     * the list size. An empty list clears both; a null or failed reply leaves them as they were.
     */
    public final void loadLearnContents() {
        // Only the reply's data list is used; its code is not checked.
        final LearnTimeApi learnTimeApi = ApiClient.getInstance().create(LearnTimeApi.class);
        learnTimeApi.getLearnContentList().enqueue(new Callback<com.sy.westudy.learntime.bean.LearnContentListResponse>() {
            @Override
            public void onResponse(Call<com.sy.westudy.learntime.bean.LearnContentListResponse> call, Response<com.sy.westudy.learntime.bean.LearnContentListResponse> response) {
                com.sy.westudy.learntime.bean.LearnContentListResponse learnContentListResponse = response.body();

                if (learnContentListResponse != null) {
                    List<LearnContentBean> data = learnContentListResponse.getData();
                    if (data != null && data.size() > 0) {
                        LearnContentBean learnContentBean = data.get(0);
                        int status = learnContentBean.getStatus();
                        // Example: statuses 2, 1, 1 give isFocusing true and a count of 3.
                        HomeFragment.isFocusing = status != 1;
                        learnContentCount = data.size();
                    } else if (data != null) {
                        HomeFragment.isFocusing = false;
                        learnContentCount = 0;
                    }
                }
            }

            @Override
            public void onFailure(Call<com.sy.westudy.learntime.bean.LearnContentListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * On a reply with data, a VIP record sets vip and hasQuota true and leaves createRoom
     * untouched. With no VIP record, vip becomes false, createRoom is copied, and hasQuota stays
     * as it was. The callback runs only in that case, so a failure or a reply without body or data
     * skips it and changes no field.
     */
    public final void loadVipGather(final VipInfoCallback callback) {
        Call<UserVipGatherInfoResponse> vipGatherInfoCall = ApiClient.getInstance().create(UserApi.class).getVipGather(userId);
        vipGatherInfoCall.enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse body = response.body();
                if (body != null) {
                    UserVipGatherInfo data = body.getData();
                    if (data != null) {
                        data.getFreeTimesUser();
                        data.getLiveExperience();
                        vipUser = data.getVipUser();
                        if (vipUser != null) {
                            vip = true;
                            hasQuota = true;
                        } else {
                            vip = false;
                            createRoom = data.isCreateRoom();
                        }
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Null until a reply with a VIP record is seen, and set back to null by a reply without one.
     */
    public UserVipBean getVipUser() {
        return vipUser;
    }

    /**
     * Continuation run by loadVipGather after it has updated the fields.
     */
    public interface VipInfoCallback {
        void onSuccess();
    }

    // 显示首页（自习室列表）
    public void showPrimaryPage() {
        // Null before initView has run.
        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
        }
    }

    // 显示第二页：专注计时
    public void showSecondaryPage() {
        switchToFocusTab();
    }

    // 切换到专注计时Tab
    public void switchToFocusTab() {
        // Needs the switch on and the title still in tabTitles; because titles line up with pages,
        // the title's index is the page index. In every other case a toast says the feature is
        // off.
        if (hasFocusTab) {
            int focusIndex = tabTitles.indexOf("专注计时");
            if (focusIndex != -1) {
                viewPager.setCurrentItem(focusIndex, true);
                return;
            }
        }
        Toast.makeText(getActivity(), "专注计时功能未启用", Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the item as JSON with the keys content, imageUrl, model, minutes and userId. On code 0
     * it dismisses createTimeDialog and moves the pager to index 2; when start is true it opens
     * the timer screen using the saved item from the reply, not the arguments. Code 15102 means
     * the limit of 40 is reached and 15101 means the content already exists, and each shows a
     * toast. Other codes and failures show nothing and leave the dialog open.
     */
    public final void createLearnContent(String learnContent, int mode, int minutes, String url, boolean start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", learnContent);
            jsonObject.put("imageUrl", url);
            jsonObject.put("model", mode);
            jsonObject.put("minutes", minutes);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // Posted as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        ApiClient.getInstance().create(LearnTimeApi.class).saveLearnContent(requestBody).enqueue(new Callback<com.sy.westudy.learntime.bean.LearnContentResponse>() {
            @Override
            public void onResponse(Call<com.sy.westudy.learntime.bean.LearnContentResponse> call, Response<com.sy.westudy.learntime.bean.LearnContentResponse> response) {
                com.sy.westudy.learntime.bean.LearnContentResponse saveResponse = response.body();

                if (saveResponse != null) {
                    if (saveResponse.getCode() == 0) {
                        createTimeDialog.dismiss();
                        viewPager.setCurrentItem(2);
                        // Read after the switch, so it is the page at the new current index.
                        Fragment fragment = fragments.get(viewPager.getCurrentItem());
                        if (start) {
                            LearnContentBean data = saveResponse.getData();
                            int mode = data.getModel();
                            Intent intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                            intent.putExtra("contentId", data.getId());
                            intent.putExtra("learnContent", data.getContent());
                            intent.putExtra("mode", mode);
                            // A duration is passed only for mode 2, taken from the saved item.
                            if (mode == 2) {
                                intent.putExtra("min", data.getMinutes());
                            }
                            intent.putExtra("quickStart", true);
                            intent.putExtra("bgId", data.getBackgroundId());
                            intent.putExtra("bgUrl", data.getBackgroundUrl());
                            intent.putExtra("bgText", data.getCopy());
                            intent.putExtra("inMode", data.isSteep());
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            // When that page is the timer list, it reloads its items and refreshes
                            // after the timer screen is started; this happens only on the start
                            // path.
                            if (fragment instanceof TFragment) {
                                TFragment currentFragment = (TFragment) fragment;
                                currentFragment.loadLearnContents();
                                currentFragment.requestRefresh();
                            }
                        }
                    } else if (saveResponse.getCode() == 15102) {
                        Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                    } else if (saveResponse.getCode() == 15101) {
                        Toast.makeText(MainApplication.getInstance(), "当前学习内容已存在，请重新检查", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<com.sy.westudy.learntime.bean.LearnContentResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyPage() {

    }
}
