/*
 * Shows a two-column grid of live study rooms under a header that holds a horizontal strip of
 * friends' live rooms, and routes taps either to room creation or to room entry. initView
 * registers the fragment with EventBus, then binds and wires the views; onDestroyPage cancels the
 * pending button timer and unregisters it. The VIP flags that loadVipInfo fills in the background
 * decide whether a create-room tap calls checkLearnTime or shows the buy-VIP dialog. A room tap or
 * quick join from a logged-in user goes through enterRoomById, then joinRoom, then openAgoraRoom;
 * a guest goes straight to openAgoraRoom. Scrolling hides the create button, and it slides back
 * once the list has rested.
 */
package com.sy.westudy.fragments;

import org.greenrobot.eventbus.EventBus;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.sy.westudy.live.AgoraActivity;
import com.sy.westudy.live.CreateRoomActivityKt;
import com.sy.westudy.live.bean.LearnTime;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.bean.QuickJoinResponse;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.live.ui.LiveFriendAdapter;
import com.sy.westudy.live.ui.LiveListAdapter;
import com.sy.westudy.user.bean.FriendLiveBean;
import com.sy.westudy.user.bean.FriendLiveResponse;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.GridSpacingItemDecoration;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.remote.LiveRoomApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.TokenUtil;

import listener.OnViewClickListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class LearnCircleLiveFragment extends BaseFragment {

    public SwipeRecyclerView liveRecycler;
    public SwipeRefreshLayout refreshLayout;
    public View emptyLayout;
    /**
     * Rooms shown in the grid. Item clicks index it directly by position, and the load-more
     * listener passes its last element as the cursor.
     */
    public List<LiveListBean> liveList;
    /**
     * loadFriendLive clears and refills this list in place before it notifies friendAdapter.
     */
    public List<FriendLiveBean> friendList;
    public LiveListAdapter liveAdapter;
    public LiveFriendAdapter friendAdapter;
    /**
     * Page passed to loadLiveList. Pull-to-refresh resets it to 1, and the load-more listener
     * passes its current value.
     */
    public int page = 1;

    /**
     * Header added to liveRecycler. It holds the search button, the quick-join button and the
     * friend strip.
     */
    public View headerView;
    /**
     * Section inside headerView. loadFriendLive shows it when friends are live and hides it when
     * the returned list is empty or null.
     */
    public View friendHeader;

    // 会员的权益信息
    public boolean isVip;
    /**
     * All three flags start false and change only when loadVipInfo gets a response with data.
     * Until then a create-room tap takes the non-VIP path and, with freeCreateRoom false, shows
     * the buy-VIP dialog.
     */
    public boolean canCreateRoom; // VIP用户是否可以创建房间
    public boolean freeCreateRoom; // 免费用户是否可以创建房间
    /**
     * Read from preferences in bindViews under the key pOCXx_uid, with -1 when the key is absent.
     * The friend, VIP and room-entry requests use it.
     */
    public long userId;
    // 连麦按钮
    public View wantLiveButton;
    /**
     * True from the first non-idle scroll state until showButtonRunnable runs or the page is
     * destroyed. It makes the hide animation run once per scroll gesture, and the delayed show is
     * scheduled only after a real scroll.
     */
    public boolean isScrolling;
    /**
     * Holds the fragment through a weak reference. Each message it handles adds one to every
     * room's time and refreshes that row.
     */
    public Handler timerHandler = new RoomTimerHandler(this);
    /**
     * Used to delay and cancel showButtonRunnable.
     */
    public Handler handler = new Handler();

    /**
     * Runs 1500 ms after scrolling stops. It posts event 16, slides the button up from 90 dp below
     * over one second, and clears isScrolling so the next scroll hides the button again.
     */
    public Runnable showButtonRunnable = new Runnable() {
        @Override
        public void run() {
            // 发出事件
            EventBus.getDefault().post(new MessageEvent(16));
            animateIn(wantLiveButton, DensityUtil.dp2px(getActivity(), 90f),
                    1000 /*设置动画时长*/);
            isScrolling = false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_learn_circle_live_fragment;
    }

    @Override
    public void loadData() {

        Log.e("learn_circle", "live数据加载！");
        loadFriendLive();

        loadLiveList(1, true, null);
    }

    /**
     * Asks the user service for the VIP gather info and updates the create-room flags. A null body
     * or null data, or a failed call, leaves the flags as they were. For a VIP user isCreateRoom
     * sets canCreateRoom; for anyone else it sets freeCreateRoom. The flag of the other path keeps
     * its earlier value.
     */
    public final void loadVipInfo() {

        ApiClient.getInstance()
                .create(UserApi.class)
                .getVipGather(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {

                        UserVipGatherInfoResponse userVipGatherInfoResponse = response.body();
                        if (userVipGatherInfoResponse != null) {

                            UserVipGatherInfo userVipGatherInfo = userVipGatherInfoResponse.getData();
                            if (userVipGatherInfo != null) {

                                userVipGatherInfo.getFreeTimesUser();
                                // 每月固定免费的直播时长
                                userVipGatherInfo.getLiveExperience();

                                // 是否是VIP
                                if (userVipGatherInfo.getVipUser() != null) {

                                    isVip = true;
                                    // 用户是否可以进行直播间的创建
                                    canCreateRoom = userVipGatherInfo.isCreateRoom();
                                } else {
                                    isVip = false;
                                    // 如果不是VIP的话，只需要判断 isCreateRoom
                                    freeCreateRoom = userVipGatherInfo.isCreateRoom();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Does nothing when logged out. On code 0, a non-empty list replaces friendList and shows
     * friendHeader, while an empty or null list hides it. Any other code, a null body or a failure
     * leaves the strip unchanged.
     */
    public final void loadFriendLive() {

        if (!TokenUtil.isLoggedIn()) {
            return;
        }

        ApiClient.getInstance()
                .create(UserApi.class)
                .getFriendsLiveList(userId, true)
                .enqueue(new Callback<FriendLiveResponse>() {
                    @Override
                    public void onResponse(Call<FriendLiveResponse> call, Response<FriendLiveResponse> response) {

                        FriendLiveResponse friendLiveResponse = response.body();
                        if (friendLiveResponse != null
                                && friendLiveResponse.getCode() == 0) {
                            List<FriendLiveBean> friendLiveBeanList = friendLiveResponse.getData();
                            if (friendLiveBeanList != null && friendLiveBeanList.size() > 0) {
                                friendList.clear();
                                friendList.addAll(friendLiveBeanList);
                                friendAdapter.notifyDataSetChanged();
                                friendHeader.setVisibility(View.VISIBLE);
                            } else {
                                friendHeader.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FriendLiveResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    public void initView(View rootView) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bindViews(rootView);

        setupViews();
    }

    @Override
    public void onDestroyPage() {

        handler.removeCallbacks(showButtonRunnable);
        isScrolling = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Also creates the two lists, so it must run before setupViews hands them to the adapters.
     */
    public final void bindViews(View rootView) {

        liveRecycler = rootView.findViewById(R.id.live_recycler);
        refreshLayout = rootView.findViewById(R.id.live_refresh_layout);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        liveList = new ArrayList<>();
        friendList = new ArrayList<>();
        wantLiveButton = rootView.findViewById(R.id.want_live);

        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1l);

    }

    /**
     * Wires the search, quick-join and create-room clicks, and builds both recyclers with their
     * adapters. It also sets up pull-to-refresh, load-more and the scroll listener that hides and
     * shows the create button, then loads VIP info for a logged-in user.
     */
    public final void setupViews() {

        headerView = getLayoutInflater().inflate(R.layout.layout_live_friend_header, null);

        headerView
                .findViewById(R.id.search_btn)
                .setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {

                        MobclickAgent.onEvent(getActivity(), "SEARCH_FRIEND");
                        Intent intent = new Intent(getActivity(), SearchActivityKotlin.class);
                        startActivity(intent);
                    }
                });

        // The empty-state search button does the same as the one in the header.
        emptyLayout
                .findViewById(R.id.search_btn)
                .setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {

                        MobclickAgent.onEvent(getActivity(), "SEARCH_FRIEND");
                        Intent intent = new Intent(getActivity(), SearchActivityKotlin.class);
                        startActivity(intent);
                    }
                });

        friendHeader = headerView.findViewById(R.id.friend_header);

        SwipeRecyclerView friendRecycler = headerView.findViewById(R.id.friend_live);
        friendRecycler.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
        // Friends' rooms scroll sideways in a single row inside the header.
        friendRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        friendAdapter = new LiveFriendAdapter(getActivity(), friendList);
        friendRecycler.setAdapter(friendAdapter);

        headerView
                .findViewById(R.id.quick_join)
                .setOnClickListener(new QuickJoinClickListener(this));

        liveRecycler.addHeaderView(headerView);
        liveRecycler.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                // The click position is used directly as the index into liveList.
                Integer roomId = liveList.get(position).getId();

                // A logged-in user's current room is checked first. A guest opens the room
                // directly with state 0 and role 2.
                if (TokenUtil.isLoggedIn()) {

                    enterRoomById(roomId, userId);
                } else {

                    openAgoraRoom(roomId, userId, 0, 2);
                }
            }
        });

        // A VIP with quota, or a non-VIP allowed free creation, goes on to checkLearnTime. A VIP
        // without quota gets a toast saying the month's mic time is used up. Any other non-VIP
        // user gets the buy-VIP dialog.
        wantLiveButton
                .setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        MobclickAgent.onEvent(getActivity(), "LIVE_CREATE_ROOM");
                        if (isVip) {
                            if (canCreateRoom) {
                                checkLearnTime();
                            } else {
                                Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (freeCreateRoom) {
                                checkLearnTime();
                            } else {
                                showBuyVipDialog();
                            }
                        }
                    }
                });

        // The 18 dp spacing is set for two columns, matching the span count of the grid layout
        // manager below.
        int spacing = DensityUtil.dp2px(getActivity(), 18f);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, spacing, 1, true);
        liveRecycler.addItemDecoration(itemDecoration);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        liveRecycler.setLayoutManager(gridLayoutManager);

        liveAdapter = new LiveListAdapter(getActivity(), liveList);

        liveRecycler.setAdapter(liveAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resets the load-more footer to "data present, more available" before the reload
                // starts again from page 1.
                liveRecycler.loadMoreFinish(false, true);

                loadFriendLive();

                page = 1;
                loadLiveList(page, true, null);
            }
        });

        // Load-more starts in the "more available" state, so reaching the end of the list calls
        // onLoadMore.
        liveRecycler.setAutoLoadMore(true);
        liveRecycler.useDefaultLoadMore();
        liveRecycler.loadMoreFinish(false, true);
        liveRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Passes the last loaded room as the cursor, or null when the list is empty. page
                // is not advanced here.
                loadLiveList(page, false, liveList.isEmpty() ? null : liveList.get(liveList.size() - 1));
            }
        });

        liveRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A drag moves from IDLE to DRAGGING, and the first non-idle state hides the
                // button and sets isScrolling. A later SETTLING state only cancels the runnable
                // again. When IDLE arrives with isScrolling set, the show is scheduled 1500 ms
                // later.
                super.onScrollStateChanged(recyclerView, newState);

                // 停止滚动后延时显示连麦按钮
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolling) {
                        // A scroll that resumes within 1500 ms removes this callback, so the
                        // button returns only after a full 1.5 s of rest.
                        handler.postDelayed(showButtonRunnable, 1500);
                    }

                } else {
                    if (!isScrolling) {
                        // Posted only on the transition out of rest, together with the slide down
                        // by 90 dp.
                        EventBus.getDefault().post(new MessageEvent(15));
                        // 开启动画，隐藏连麦按钮
                        animateOut(wantLiveButton, DensityUtil.dp2px(getActivity(), 90f), 1000);
                    }

                    isScrolling = true;
                    // Cancels any show that is still pending, so the button stays down while the
                    // list moves.
                    handler.removeCallbacks(showButtonRunnable);
                }
            }
        });

        // VIP info is fetched only for a logged-in user, so for a guest all three flags stay
        // false.
        if (TokenUtil.isLoggedIn()) {
            loadVipInfo();
        }

        // The empty state's start button repeats the create-room decision of wantLiveButton.
        emptyLayout
                .findViewById(R.id.start_live)
                .setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {

                        MobclickAgent.onEvent(getActivity(), "LIVE_CREATE_ROOM");
                        if (isVip) {

                            if (canCreateRoom) {
                                checkLearnTime();
                            } else {
                                Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                            }
                        } else {

                            if (freeCreateRoom) {

                                checkLearnTime();
                            } else {

                                showBuyVipDialog();
                            }
                        }
                    }
                });

    }

    // 根据用户当前的学习状态决定是否可以创建房间
    public final void checkLearnTime() {

        // Reads the user id again from preferences instead of using the field, with -1 when the
        // key is absent.
        long userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .getLearnTime(userId)
                .enqueue(new Callback<LearnTimeResponse>() {
                    @Override
                    public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {

                        LearnTimeResponse learnTimeResponse = response.body();
                        if (learnTimeResponse != null && learnTimeResponse.getCode() == 0) {

                            LearnTime learnTime = learnTimeResponse.getData();
                            if (learnTime != null) {

                                // 未连麦，直接创建房间；计时中，提示结束计时再进行连麦；已连麦，提示已在连麦中
                                switch (learnTime.getLearnStatus()) {
                                    // Only status 1 opens room creation. Statuses 2, 12 and 13
                                    // show the timing-in-progress toast, status 3 shows the
                                    // already-in-a-room toast, and any other status does nothing.
                                    case 1:
                                        openCreateRoomActivity();
                                        break;
                                    case 2:
                                    case 12:
                                    case 13:
                                        Toast.makeText(MainApplication.getInstance(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                                        break;
                                    case 3:
                                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }
                        } else {

                            // A null body or a non-zero code gets the same failure toast as a
                            // network failure.
                            Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnTimeResponse> call, Throwable t) {

                        Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Checks the target room for this user. If the user is not in a room, a room valid state of 0
     * gives the room-closed toast and any other value opens the room with state 0 and role 2. A
     * non-zero inRoomState does nothing. A null body, a non-zero code or a failure shows the
     * join-failed toast.
     */
    public final void joinRoom(Integer roomId, Long userId) {

        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .getUserLiveStatus(roomId, userId)
                .enqueue(new Callback<UserLiveStatusResponse>() {
                    @Override
                    public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {

                        UserLiveStatusResponse userLiveStatusResponse = response.body();
                        if (userLiveStatusResponse != null && userLiveStatusResponse.getCode() == 0) {

                            UserLiveStatusData userLiveStatusData = userLiveStatusResponse.getData();
                            if (userLiveStatusData != null) {

                                if (userLiveStatusData.getInRoomState() == 0) {
                                    if (userLiveStatusData.getRoomValidState() == 0) {

                                        Toast.makeText(MainApplication.getInstance(), "该房间已关闭！", Toast.LENGTH_LONG).show();
                                    } else {
                                        openAgoraRoom(roomId, userId, 0, 2);
                                    }
                                }
                            }
                        } else {

                            Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {

                        Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Starts the room screen with these extras plus fromList set to true. Every caller here passes
     * role 2, and state 1 is passed only when reopening the room the user is already in.
     */
    public final void openAgoraRoom(int roomId, long userId, int roomState, int role) {

        Intent intent = new Intent(getActivity(), AgoraActivity.class);

        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", userId);
        intent.putExtra("roomState", roomState);
        intent.putExtra("fromList", true);
        intent.putExtra("C_Role", role);

        startActivity(intent);
    }

    public final void loadLiveList(Integer targetPage, boolean clearBeforeInsert, LiveListBean lastBean) {
    }

    /**
     * Passes the stored avatar URL (empty when absent) and the user id (-1 when absent) as extras.
     */
    public final void openCreateRoomActivity() {

        Intent intent = new Intent(getActivity(), CreateRoomActivityKt.class);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        intent.putExtra("avatarUrl", preferences.getString("avatarUrl", ""));
        intent.putExtra("id", preferences.getLong("pOCXx_uid", -1)); // userid

        startActivity(intent);
    }

    /**
     * Asks the server for a room to join. Code 0 supplies the room id and follows the same
     * logged-in or guest routing as a list tap. Codes 1 and 19004 each show their own toast, and
     * other codes do nothing. A null body or a failure shows a generic failure toast.
     */
    public final void quickJoin() {
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .getQuickJoinRoom()
                .enqueue(new Callback<QuickJoinResponse>() {
                    @Override
                    public void onResponse(Call<QuickJoinResponse> call, Response<QuickJoinResponse> response) {

                        QuickJoinResponse quickJoinResponse = response.body();
                        if (quickJoinResponse != null) {
                            if (quickJoinResponse.getCode() == 0) {

                                int roomId = quickJoinResponse.getData();

                                if (TokenUtil.isLoggedIn()) {

                                    enterRoomById(roomId, userId);
                                } else {

                                    openAgoraRoom(roomId, userId, 0, 2);
                                }

                            } else if (quickJoinResponse.getCode() == 1) {
                                Toast.makeText(MainApplication.getInstance(), "没有可加入的房间", Toast.LENGTH_LONG).show();
                            } else if (quickJoinResponse.getCode() == 19004) {
                                Toast.makeText(MainApplication.getInstance(), "目前房间位置为0，快去连麦开个房间吧~", Toast.LENGTH_LONG).show();
                            }
                        } else {

                            Toast.makeText(MainApplication.getInstance(), "加入失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<QuickJoinResponse> call, Throwable t) {

                        Toast.makeText(MainApplication.getInstance(), "加入失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    // 显示开通VIP的对话框
    public final void showBuyVipDialog() {

        JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
        jumpToBuyVipDialog.setTitle("创建房间");
        jumpToBuyVipDialog.setDescription("您还不是VIP会员，请充值");
        // The listener only records an analytics event on buy and does nothing on cancel.
        jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(getActivity(), "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {

            }
        });
        jumpToBuyVipDialog.show(getFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * Queries the user's current live status without a room id. If the user is in no room,
     * joinRoom checks the target room. If the user is already in the target room, it reopens with
     * state 1. If the user is in another room, a toast says so. Example: a user in room 7 who taps
     * room 9 gets the toast, while tapping room 7 opens it with state 1.
     */
    public final void enterRoomById(Integer roomId, Long userId) {

        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .getUserLiveStatus(null, userId)
                .enqueue(new Callback<UserLiveStatusResponse>() {
                    @Override
                    public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {

                        UserLiveStatusResponse userLiveStatusResponse = response.body();
                        if (userLiveStatusResponse != null && userLiveStatusResponse.getCode() == 0) {

                            UserLiveStatusData userLiveStatusData = userLiveStatusResponse.getData();
                            if (userLiveStatusData != null) {

                                if (userLiveStatusData.getInRoomState() == 0) {
                                    // 用户不在房间中，检查目标房间后加入
                                    joinRoom(roomId, userId);
                                } else {

                                    // Compares int values because two Integer objects above 127
                                    // need not be the same instance, so == on them could fail.
                                    if (userLiveStatusData.getRoomId().intValue() != roomId.intValue()) {
                                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                                    } else {

                                        // 传递房间状态，进入Agora房间
                                        openAgoraRoom(roomId, userId, 1, 2);
                                    }

                                }
                            }
                        } else {

                            Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {

                        Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Delivered on the main thread. Only an event whose fromScreen is 12 triggers a fresh
     * loadVipInfo, which updates the create-room flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {

        if (messageEvent.getFromScreen() == 12) {

            loadVipInfo();
        }
    }

    /**
     * View移出屏幕底部
     *
     * @param view         执行动画的View
     * @param dy           Y轴移动距离 本例中应该是正数
     * @param durationTime 动画时长
     */
    public final void animateOut(View view, float dy, long durationTime) {

        if (view == null) {
            return;
        }

        // 平移0到dy
        PropertyValuesHolder translateY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(1f, dy));

        // 透明度1和0.5
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(1f, .5f));

        // Translation and alpha run together in one animator, from 0 to dy and from fully opaque
        // to half. The view is only moved down and dimmed, never hidden.
        ObjectAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translateY, alpha);

        valueAnimator.setDuration(durationTime);

        //启动动画
        valueAnimator.start();
    }

    /**
     * View移入屏幕底部
     *
     * @param view         执行动画的View
     * @param dy           Y轴移动距离 本例中应该是正数
     * @param durationTime 动画时长
     */
    public final void animateIn(View view, float dy, long durationTime) {

        if (view == null) {
            return;
        }

        // 平移dy到0
        PropertyValuesHolder translateY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0f, dy), Keyframe.ofFloat(1f, 0f));

        // 透明度0.5和1
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0f, .5f), Keyframe.ofFloat(1f, 1f));

        // Mirror of animateOut: it starts at dy and half alpha and returns to 0 and full alpha. It
        // always starts from dy, whatever the view's current offset is.
        ObjectAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translateY, alpha);

        valueAnimator.setDuration(durationTime);

        //启动动画
        valueAnimator.start();
    }

    // Fragment里面的定时器
    @Deprecated
    public static class RoomTimerHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep the fragment alive.
         */
        public WeakReference<LearnCircleLiveFragment> fragmentRef;

        public RoomTimerHandler(LearnCircleLiveFragment slideShowFragment) {

            fragmentRef = new WeakReference<>(slideShowFragment);
        }

        /**
         * Ignores the message contents. It adds one to every room's roomTimes, treating null as 0,
         * and refreshes each row with the change_time payload. Example: times of 59 and null
         * become 60 and 1.
         */
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);


            if (fragmentRef != null) {
                LearnCircleLiveFragment theFragment = fragmentRef.get();
                for (int i = 0; i < theFragment.liveList.size(); i ++) {

                    LiveListBean liveListBean = theFragment.liveList.get(i);
                    Long roomTimes = liveListBean.getRoomTimes();
                    if (roomTimes == null) {
                        roomTimes = 0l;
                    }

                    liveListBean.setRoomTimes(roomTimes + 1l);

                    theFragment.liveAdapter.notifyItemChanged(i, "change_time");
                }
            }
        }
    }
}
