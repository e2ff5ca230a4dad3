/*
 * Drives the live-room screen: pages through the public room list, keeps a row of friends' live
 * rooms, and decides how rooms are entered or created. initView wires views and listeners and
 * starts the first list, friend and VIP loads; pull-to-refresh and load-more reuse loadRoomList
 * with pageNum. Creating a room is a chain of asynchronous calls, fetchVipInfo,
 * checkLearnTimeAndCreate, fetchPersonalInfoData and startCreateRoom, each starting the next only
 * on success. The isVip, hasFreeQuota and createRoomAllowed flags and friendLives are shared state
 * that clicks read and callbacks overwrite, so outcomes depend on which responses have already
 * arrived.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.live.CreateRoomActivityKt;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.LearnTime;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.bean.LiveListData;
import com.sy.westudy.live.bean.LiveListResponse;
import com.sy.westudy.live.bean.QuickJoinResponse;
import com.sy.westudy.live.service.VideoFloatingService;
import com.sy.westudy.live.ui.GridSpacingItemDecoration;
import com.sy.westudy.live.ui.LiveFriendAdapter;
import com.sy.westudy.live.ui.RoomListAdapter;
import com.sy.westudy.user.bean.FriendLiveBean;
import com.sy.westudy.user.bean.FriendLiveResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.remote.LiveRoomApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.TokenUtil;
import app.util.WsHttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveFragment extends BaseFragment {
    public RelativeLayout createRoomButton;

    /**
     * 1-based page of the room list last requested; load-more raises it before the request and a
     * failed load-more lowers it again.
     */
    public int pageNum = 1;
    public RecyclerView roomRecycler;
    public SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared with roomAdapter; cleared and refilled on refresh, appended to on
     * load-more.
     */
    public List<LiveListBean> liveRooms;
    public RoomListAdapter roomAdapter;
    /**
     * Total row count reported by the server; load-more stops once liveRooms holds at least this
     * many rows.
     */
    public int pageTotal;
    public View emptyView;
    /**
     * Set from the VIP lookup, from the parent HomeFragment or by refreshVipStatus; decides
     * whether a friend's room opens directly.
     */
    public boolean isVip;
    /**
     * Set to true whenever a VIP record is found; a VIP with this false gets the used-up-time
     * toast instead of creating a room.
     */
    public boolean hasFreeQuota;
    /**
     * Server's answer, for users without a VIP record, on whether they may still create a room;
     * false leads to the buy-VIP dialog.
     */
    public boolean createRoomAllowed;
    /**
     * Read from preferences in initView; -1 when no id is stored.
     */
    public long userId;
    /**
     * Filled by fetchPersonalInfoData right before it calls startCreateRoom, which needs it
     * non-null.
     */
    public PersonalInfo personalInfo;
    public UserVipBean vipBean;
    public View friendHeader;
    public LiveFriendAdapter friendAdapter;
    /**
     * Friends' live rooms shown in the header row; onRoomClick also searches it to decide whether
     * a friends-only room may be entered.
     */
    public List<FriendLiveBean> friendLives = new ArrayList<>();
    public TextView quickJoinButton;
    public boolean launchedFromNotification = false;//是否是从通知消息进入

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_circle;
    }

    private void onQuickJoinClick(View view) {
        quickJoinRoom();
    }

    private void onCreateRoomClick(View view) {
        fetchVipInfo();
    }

    /**
     * The position comes from the friend row adapter and indexes friendLives directly.
     */
    private void onFriendItemClick(View v, int position) {
        // Tries the parent fragment's VIP record first, so isVip may already be true when
        // enterFriendRoom checks it.
        if (vipBean == null) {
            loadHomeVipInfo();
        }
        FriendLiveBean bean = friendLives.get(position);
        enterFriendRoom(bean);
    }

    /**
     * Checks run in a fixed order and the first that applies decides: owner, the special account,
     * password, friends-only, otherwise direct entry.
     */
    private void onRoomClick(int position) {
        LiveListBean bean = liveRooms.get(position);
        if (bean == null) {
            return;
        }
        // One joiner is built up front and shared by every branch; the password branch adds the
        // entered password before starting it.
        RoomJoiner joiner = new RoomJoiner().setIsFromRoomList(true).setContext(getContext()).setRoomId(bean.getId()).setUserId(userId).setPrivateRoom(bean.isPrivateRoom());
        //如果是房主，直接进入
        if (userId == bean.getOwnerUserId()) {
            joiner.startActivity();
            return;
        }
        //特定账号直接进入
        if (userId == 2521) {
            joiner.startActivity();
            return;
        }
        //如果带密码，进行密码验证
        if (bean.getIsPwd() == 1) {
            new InputDialog("请输入密码", null, "确定", "取消")
                    .setCancelable(false)
                    .setOkButton((dialog, v, inputStr) -> {
                        // The typed text is compared with the password carried in the list entry;
                        // a null or different value shows an error and the room is not started.
                        if (inputStr == null || !inputStr.equals(bean.getPwd())) {
                            //校验失败
                            MessageDialog.build().setTitle("提示").setMessage("密码错误").setOkButton("确定").show();
                            return false;
                        }
                        //校验成功
                        joiner.setPwd(inputStr);
                        joiner.startActivity();
                        return false;
                    })
                    .setCancelButton((dialog, v, inputStr) -> {
                        return false;
                    }).show();
            return;
        }
        //是否是房主的好友，如果是，不用加载
        if (bean.getIsFriend() == 1) {
            // The wait dialog stays up until a match is found below or joinFriendRoom finishes the
            // lookup.
            WaitDialog.show("查询中...").setOnBackPressedListener((dialog) -> {
                return true;
            });
            // A match in the cached friend rows enters at once without a network call.
            for (FriendLiveBean friendLiveBean : friendLives) {
                if (friendLiveBean.getRoomId() == bean.getId()) {
                    //本身就是好友，不用加载
                    joiner.startActivity();
                    WaitDialog.dismiss();
                    return;
                }
            }
            // The cached list may be out of date, so it is fetched again and searched when the
            // call ends; after a failed call or a non-zero code the old list is searched.
            fetchFriendLives(() -> joinFriendRoom(bean, joiner));
            return;
        }
        //直接进入
        joiner.startActivity();
    }

    /**
     * Last step of the friends-only check: enters if any friend room id matches the listed room
     * id, otherwise closes the wait dialog and refuses entry.
     */
    private void joinFriendRoom(LiveListBean bean, RoomJoiner joiner) {
        //查询到好友直播列表，在好友列表中寻找
        for (FriendLiveBean friendLiveBean : friendLives) {
            if (friendLiveBean.getRoomId() == bean.getId()) {
                //是好友用户，继续加载
                joiner.startActivity();
                WaitDialog.dismiss();
                return;
            }
        }
        //没有
        WaitDialog.dismiss();
        MessageDialog.build().setTitle("提示").setMessage("您不是好友房主,禁止进入").setOkButton("确定").show();
    }

    /**
     * First link of room creation: looks up the user's VIP record and either continues to
     * checkLearnTimeAndCreate or explains why not.
     */
    public final void fetchVipInfo() {
        ApiClient.getInstance()
                .create(UserApi.class)
                .getVipGather(userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                        UserVipGatherInfoResponse vipGather = response.body();
                        // A missing body or missing data ends the flow with no message; the
                        // failure handler below likewise shows nothing.
                        if (vipGather == null) return;
                        UserVipGatherInfo vipInfo = vipGather.getData();
                        if (vipInfo != null) {
                            vipInfo.getFreeTimesUser();
                            vipInfo.getLiveExperience();
                            // A non-null VIP record marks the user as VIP with quota, so creation
                            // goes ahead.
                            vipBean = vipInfo.getVipUser();
                            if (vipBean != null) {
                                isVip = true;//有VIP会员
                                hasFreeQuota = true;//可以创建房间

                            } else {
                                // Without a VIP record, the server's isCreateRoom flag decides
                                // whether the user may still create a room.
                                isVip = false;
                                //是否还有创建视频房间资格
                                createRoomAllowed = vipInfo.isCreateRoom();
                            }

                            if (!isVip && TokenUtil.isLoggedIn()) {
                                if (vipBean != null) {
                                    isVip = true;
                                    hasFreeQuota = true;
                                }
                            }

                            // Example: no VIP record and isCreateRoom false leads to
                            // showBuyVipDialogBox; a VIP record leads straight to the learn-time
                            // check.
                            if (isVip) {
                                if (hasFreeQuota) {
                                    checkLearnTimeAndCreate();
                                    return;
                                }
                                //提示
                                Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                            } else if (!isVip) {
                                if (createRoomAllowed) {
                                    checkLearnTimeAndCreate();
                                    return;
                                }
                                //提示开通
                                showBuyVipDialogBox();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Requests one page of 10 rooms; liveListBean is the last loaded row, whose createTime is sent
     * with the request, and is null on refresh.
     */
    public final void loadRoomList(Integer pageNum, final boolean isRefresh, LiveListBean liveListBean) {
        boolean isShow = false;
        // Whether the floating video window is showing is sent with the list request; it is false
        // when no service instance exists.
        VideoFloatingService videoFloatingService = VideoFloatingService.Companion.getVideoFloatingService();
        if (videoFloatingService != null) {
            isShow = videoFloatingService.isShou();
        }
        Log.e("pageNum", pageNum + "");
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getLiveRoomList(pageNum, 10, userId, liveListBean == null ? null : liveListBean.getCreateTime(), true, isShow)
                .enqueue(new Callback<LiveListResponse>() {
                    @Override
                    public void onResponse(Call<LiveListResponse> call, Response<LiveListResponse> response) {
                        LiveListResponse listResponse = response.body();
                        // Only code 0 with data changes the list; any other code or a missing body
                        // changes nothing, pageNum included.
                        if (listResponse != null && listResponse.getCode() == 0) {
                            LiveListData liveListData = listResponse.getData();
                            if (liveListData != null) {
                                // Total rows across all pages, which onLoadMore compares with the
                                // loaded row count.
                                pageTotal = liveListData.getTotal();
                                List<LiveListBean> liveListBeans = liveListData.getRows();
                                Log.e("liveListBeansSize", liveListBeans.size() + "");
                                //加载刷新
                                if (isRefresh) {
                                    // Refresh replaces the whole list and shows either the grid or
                                    // the empty view depending on the row count.
                                    liveRooms.clear();
                                    liveRooms.addAll(liveListBeans);
                                    if (liveListBeans.size() <= 0) {
                                        roomRecycler.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                        roomRecycler.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Load-more appends the page and closes the loading footer
                                    // after a 100 ms delay.
                                    liveRooms.addAll(liveListBeans);
                                    Log.e("listSize", liveRooms.size() + "");
                                    refreshLayout.finishLoadMore(100);
                                }
                                roomAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveListResponse> call, Throwable t) {
                        // Only a failed load-more is undone: pageNum goes back by one so the next
                        // pull asks for the same page again, and the footer reports failure.
                        if (!isRefresh) {
                            LiveFragment.this.pageNum = LiveFragment.this.pageNum - 1;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Third link of room creation: loads the user's own profile into personalInfo and then opens
     * the create-room screen; any failure stops here with a toast.
     */
    public final void fetchPersonalInfoData() {
        ApiClient.getInstance().create(UserApi.class)
                .getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getCode() == 0) {
                            personalInfo = baseResponse.getData();
                            startCreateRoom();
                        } else {
                            Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Avatar and id come from preferences, falling back to an empty string and -1, while name,
     * phone and verification come from personalInfo.
     */
    public final void startCreateRoom() {
        Intent intent = new Intent(getActivity(), CreateRoomActivityKt.class);

        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        //提取必要信息传递给 CreateRoomActivity
        intent.putExtra("avatarUrl", sp.getString("avatarUrl", ""));
        intent.putExtra("name", personalInfo.getName());
        intent.putExtra("phone", personalInfo.getPhone());
        // The integer verification flag becomes a boolean: 1 gives true, any other value false.
        intent.putExtra("verified", personalInfo.isVerified() == 1);
        intent.putExtra("id", sp.getLong("pOCXx_uid", -1));

        startActivity(intent);
    }

    @Override
    public void initView(View view) {
        createRoomButton = view.findViewById(R.id.create_room);

        roomRecycler = view.findViewById(R.id.live_recycler);

        emptyView = view.findViewById(R.id.layout_empty);

        // The lists and adapters are created before the listeners and initial loads below, which
        // write into them.
        liveRooms =new ArrayList<>();
        friendLives =new ArrayList<>();

        roomAdapter = new RoomListAdapter(getActivity(), liveRooms);

        quickJoinButton = view.findViewById(R.id.quick_join_bnt);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // -1 when no id is stored; this id goes into every request made by the fragment.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        quickJoinButton.setOnClickListener(this::onQuickJoinClick);
        createRoomButton.setOnClickListener(this::onCreateRoomClick);
        friendHeader = view.findViewById(R.id.friend_header);
        SwipeRecyclerView friendLiveRecycler = view.findViewById(R.id.friend_live);
        friendLiveRecycler.setOnItemClickListener(this::onFriendItemClick);
        friendLiveRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (friendLives == null) {
            friendLives = new ArrayList<>();
        }
        friendAdapter = new LiveFriendAdapter(getActivity(), friendLives);
        friendLiveRecycler.setAdapter(friendAdapter);

        // This listener is set on the recycler view itself; taps on room cards are handled by
        // roomAdapter's listener further down.
        roomRecycler.setOnClickListener(new RoomClickListener(LiveFragment.this));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Stops once loaded rows reach the server total. Example: total 25 with 20 rows
                // loaded asks for page 3 using the 20th row; with 25 loaded it reports no more
                // data.
                if (pageTotal <= liveRooms.size()) {
                    LiveFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNum = pageNum + 1;
                    loadRoomList(pageNum, false, liveRooms.get(liveRooms.size() - 1));
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging, reloads the friend row with a no-op callback and fetches the
                // first page again.
                pageNum = 1;
                fetchFriendLives(() -> {
                });
                loadRoomList(pageNum, true, null);
                // The spinner closes after 100 ms without waiting for either response.
                LiveFragment.this.refreshLayout.finishRefresh(100);
            }
        });
        // Taps on a room card pass the adapter position to onRoomClick, which indexes liveRooms
        // with it.
        roomAdapter.setOnItemClickListener((vPos) -> this.onRoomClick(vPos));
        roomRecycler.setAdapter(roomAdapter);
        roomRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        roomRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));
        //拉取直播列表
        loadRoomList(1, true, null);
        fetchFriendLives(() -> {
        });

        // Reads VIP status from the parent fragment so a friend-room tap can open the room
        // directly.
        loadHomeVipInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments count as not launched from a notification.
        launchedFromNotification = bundle == null ? false : bundle.getBoolean("launcher_from_notification");
        Log.i(this.getClass().getSimpleName(), "是否是从消息进入:" + launchedFromNotification);
        // The flag is cleared right after being logged, so later code in this fragment sees false.
        if (launchedFromNotification) {
            launchedFromNotification = false;
        }
    }

    /**
     * Copies the VIP record held by the parent fragment; the cast requires the parent to be a
     * HomeFragment. It only raises isVip and hasFreeQuota to true for a logged-in user with a
     * record and never lowers them.
     */
    public final void loadHomeVipInfo() {
        HomeFragment parentFragment = (HomeFragment) getParentFragment();
        if (parentFragment != null) {
            vipBean = parentFragment.getVipUser();
        }
        if (TokenUtil.isLoggedIn()) {
            if (vipBean != null) {
                isVip = true;
                hasFreeQuota = true;
            }
        }
    }

    /**
     * Second link of room creation: asks the server for the user's current learning state and
     * continues only when it is 1.
     */
    public final void checkLearnTimeAndCreate() {
        //检查学习状态，满足条件才创建房间
        long userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getLearnTime(userId).enqueue(new Callback<LearnTimeResponse>() {
                    @Override
                    public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                        LearnTimeResponse learnTimeResponse = response.body();
                        if (learnTimeResponse != null && learnTimeResponse.getCode() == 0) {
                            LearnTime learnTime = learnTimeResponse.getData();
                            if (learnTime != null) {
                                int learnStatus = learnTime.getLearnStatus();
                                // Status 1 continues to the profile fetch; 2, 12 and 13 get the
                                // timing-in-progress toast, 3 gets the already-in-a-room toast,
                                // and any other value ends silently.
                                if (learnStatus == 1) {
                                    fetchPersonalInfoData();
                                } else if (learnStatus == 2 || learnStatus == 12 || learnStatus == 13) {
                                    Toast.makeText(MainApplication.getInstance(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                                } else if (learnStatus == 3) {
                                    Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // A missing body or a non-zero code gets the same message as a network
                            // failure.
                            Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnTimeResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyPage() {

    }

    /**
     * Refreshes friendLives and the header row, then runs success; when the user is not logged in
     * it returns at once without calling success.
     */
    public final void fetchFriendLives(Runnable success) {
        if (!TokenUtil.isLoggedIn()) {
            return;
        }
        ApiClient.getInstance()
                .create(UserApi.class)
                .getFriendsLiveList(userId, true)
                .enqueue(new Callback<FriendLiveResponse>() {
                    @Override
                    public void onFailure(Call<FriendLiveResponse> call, Throwable t) {
                        success.run();
                    }

                    @Override
                    public void onResponse(Call<FriendLiveResponse> call, Response<FriendLiveResponse> response) {
                        FriendLiveResponse liveResponse = response.body();
                        if (liveResponse != null && liveResponse.getCode() == 0) {
                            List<FriendLiveBean> liveBeanList = liveResponse.getData();
                            // Only a non-empty list replaces the cached friends; an empty list
                            // hides the header but keeps the old entries, so onRoomClick can still
                            // match them.
                            if (liveBeanList != null && liveBeanList.size() > 0) {
                                friendLives.clear();
                                friendLives.addAll(liveBeanList);
                                friendAdapter.notifyDataSetChanged();
                                friendHeader.setVisibility(View.VISIBLE);
                            } else {
                                //隐藏
                                friendHeader.setVisibility(View.GONE);
                            }
                        }
                        // Runs after any response, error codes included, so callers continue with
                        // whatever friendLives now holds.
                        success.run();
                    }
                });
    }

    /**
     * Shows a wait dialog and asks for the user's free-entry info; NoVipInfoCallback closes the
     * wait dialog and shows the trial or buy dialog.
     */
    public final void showNoVipDialog(FriendLiveBean bean) {
        WaitDialog.show("请稍候...").setOnBackPressedListener(dialog -> {
            return true;
        });
        WsHttpApi.INSTANCE.getNoVipLiveInfo(userId, new NoVipInfoCallback(LiveFragment.this, bean));
    }

    /**
     * Logged-in VIPs go straight to the friend's room; for others isVip is refreshed first, and
     * then the flow goes on to the trial dialog whatever the new value is.
     */
    public void enterFriendRoom(FriendLiveBean bean) {
        if (!TokenUtil.isLoggedIn()) {
            TipDialog.show("未登录账号", WaitDialog.TYPE.WARNING);
            return;
        }
        if (isVip) {
            new RoomJoiner().setContext(getContext()).setRoomId(bean.getRoomId()).setUserId(userId).setPrivateRoom(bean.isPrivateRoom()).startActivity();
        } else {
            refreshVipStatus(() -> {
                onFriendLiveClick(bean);
            });
        }
    }

    //直接进入
    public final void quickJoinRoom() {
        // Asks the server to pick a room; code 0 carries the room number to join, codes 1 and
        // 19004 have their own messages, and other codes show nothing.
        ApiClient.getInstance().create(LiveRoomApi.class).getQuickJoinRoom()
                .enqueue(new Callback<QuickJoinResponse>() {
                    @Override
                    public void onResponse(Call<QuickJoinResponse> call, Response<QuickJoinResponse> response) {
                        QuickJoinResponse quickJoinResponse = response.body();
                        if (quickJoinResponse != null) {
                            if (quickJoinResponse.getCode() == 0) {
                                int newRoomNo = quickJoinResponse.getData();
                                // A quick join sets no private flag and no password.
                                new RoomJoiner()
                                        .setContext(getContext())
                                        .setRoomId(newRoomNo)
                                        .setUserId(userId)
                                        .startActivity();
                            } else if (quickJoinResponse.getCode() == 1) {
                                Toast.makeText(MainApplication.getInstance(), "没有可加入的房间", Toast.LENGTH_LONG).show();
                            } else if (quickJoinResponse.getCode() == 19004) {
                                Toast.makeText(MainApplication.getInstance(), "目前房间位置为0，快去连麦开个房间吧~", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A missing body gets the same message as a network failure.
                            Toast.makeText(MainApplication.getInstance(), "加入失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<QuickJoinResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "加入失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Shows the buy-VIP prompt for room creation; the buy callback only records an analytics
     * event, and the fragment must be attached to an activity for show to work.
     */
    public final void showBuyVipDialogBox() {
        JumpToBuyVipDialog buyVipDialogFragment = new JumpToBuyVipDialog();
        buyVipDialogFragment.setTitle("创建房间");
        buyVipDialogFragment.setDescription("您还不是VIP会员，请充值");
        buyVipDialogFragment.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onBuy() {
                MobclickAgent.onEvent(getActivity(), "LIVE_VIP_B");
            }
        });
        buyVipDialogFragment.show(getActivity().getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    private void onFriendLiveClick(FriendLiveBean bean) {
        showNoVipDialog(bean);
    }

    /**
     * Re-reads the user's own profile and sets isVip from vipStatus, 1 meaning VIP; the runnable
     * runs after both success and error, so the caller always goes on, with the old flag kept on
     * error.
     */
    public final void refreshVipStatus(Runnable runnable) {
        //用户刷新一下VIP请求
        WsHttpApi.INSTANCE.getTaUserInfo(userId, new WsHttpApi.Callback<PersonalInfo>() {
            @Override
            public void onError(Throwable throwable) {
                runnable.run();
            }

            @Override
            public void onSuccess(PersonalInfo vipInfo) {
                isVip = vipInfo.getVipStatus() == 1;
                runnable.run();
            }
        });
    }
}
