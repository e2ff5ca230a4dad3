/*
 * Shows a paged study-room list with pull-to-refresh and automatic load-more, opens a room when a
 * row is tapped, and decides whether the user may create a room. initViewsAndEvents registers for
 * EventBus, then init finds views and builds the list and adapter, then initEvent wires the
 * listeners, and then the first page is requested. List responses change the shared list, which
 * backs the adapter, and advance currentPage. The three create flags are filled in asynchronously
 * by checkUserCreate. Both create buttons read those flags, and they may go on to
 * getLearnTimeState, which can open the create screen.
 */
package com.sy.sgxy.live;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.follow.activity.SearchActivityKotlin;
import com.sy.sgxy.live.bean.LearnTime;
import com.sy.sgxy.live.bean.LearnTimeResponse;
import com.sy.sgxy.live.bean.LiveListBean;
import com.sy.sgxy.live.bean.LiveListData;
import com.sy.sgxy.live.bean.LiveListResponse;
import com.sy.sgxy.live.bean.Publishers;
import com.sy.sgxy.live.ui.RoomListAdapter;
import com.sy.sgxy.user.bean.UserVipGatherInfo;
import com.sy.sgxy.user.bean.UserVipGatherInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

import net.ApiClient;
import net.LoginChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.FriendApi;
import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnRoomActivity extends BaseActivity {

    private SwipeRecyclerView liveRecycler;
    private SwipeRefreshLayout refreshLayout;
    private RoomListAdapter adapter;

    /**
     * Holds the next page to request. After a successful response it is set to the page that was
     * fetched and then incremented. For example, a refresh of page 1 leaves it at 2, and the next
     * load-more asks for page 2 and leaves it at 3.
     */
    private int currentPage = 1;
    /**
     * Server-reported total, used only after a refresh to decide whether load-more stays enabled.
     */
    private int totalNums;

    /**
     * The same instance is handed to the adapter, so it is changed in place and never reassigned;
     * notifyDataSetChanged then redraws from it.
     */
    private List<LiveListBean> list;
    /**
     * Read from preferences in init, with -1 when no uid is stored.
     */
    private long userId;
    private View wantLive;
    private View layoutEmpty;
    /**
     * All three flags start false and stay false until checkUserCreate gets an answer, so until
     * then a create tap opens the buy-VIP dialog.
     */
    private boolean isVip;
    private boolean vipCanCreate;
    private boolean isNoVipCanCreate;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_room_opentok;
    }

    @Override
    public void initViewsAndEvents() {
        // The isRegistered check stops the same subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init must run first, because initEvent uses the views, list and adapter that init sets
        // up.
        init();
        initEvent();

        //获取房间列表
        getLiveListRequest(1, true, null);

    }

    //检查用户是否可以创建房间
    private void checkUserCreate() {
        // On success, sets either the VIP flags or the non-VIP flag from the same isCreateRoom
        // value. The flag for the other branch keeps its old value, and a failure leaves all of
        // them as they were.
        ApiClient.getInstance().create(UserApi.class)
                .getUserVipGatherInfo(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call,
                                           Response<UserVipGatherInfoResponse> response) {
                        UserVipGatherInfoResponse body = response.body();
                        if (body != null) {
                            UserVipGatherInfo data = body.getData();
                            if (data != null) {
                                data.getFreeTimesUser();
                                data.getLiveExperience();
                                // A non-null VIP record is what marks the user as VIP.
                                if (data.getVipUser() != null) {
                                    isVip = true;
                                    vipCanCreate = data.isCreateRoom();
                                } else {
                                    isVip = false;
                                    isNoVipCanCreate = data.isCreateRoom();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {

                    }
                });
    }




    private void initEvent() {
        layoutEmpty.findViewById(R.id.tvSearchFriend).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "SEARCH_FRIEND");
                Intent intent = new Intent(LearnRoomActivity.this, SearchActivityKotlin.class);
                startActivity(intent);
            }
        });
        liveRecycler.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position indexes straight into the shared list, so it relies on the list
                // matching what the adapter shows.
                Integer roomId = list.get(position).getId();

                // Errors from joining come back as a message, which is shown as a long toast.
                new RoomJoiner()
                        .setContext(LearnRoomActivity.this)
                        .setRoomId(roomId)
                        .setUserId(userId)
                        .setPrivateRoom(false)
                        .setOnError(message -> {
                            Toast.makeText(LearnRoomActivity.this, message, Toast.LENGTH_LONG).show();
                            return null;
                        })
                        .startActivity();
            }
        });

        // Back finishes this screen. The click goes through ViewClickListener before the finish
        // runs.
        findViewById(R.id.header_left_back).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        // VIP and allowed, or non-VIP and allowed, goes on to the learn-time check. VIP and not
        // allowed gets the monthly-quota toast, and non-VIP and not allowed gets the buy-VIP
        // dialog. The empty-state create button repeats this exact logic, so both must be changed
        // together.
        wantLive.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_CREATE_ROOM");
                if (isVip) {
                    if (vipCanCreate) {
                        getLearnTimeState();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。" +
                                "请合理安排学习时间。" +
                                "详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    }

                } else {
                    if (isNoVipCanCreate){
                        getLearnTimeState();
                    }else
                        showCreateDialog();
                }
            }
        });
        liveRecycler.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is re-enabled before page 1 is fetched again, because a short first
                // page or an empty page may have turned it off.
                liveRecycler.loadMoreFinish(false, true);//设置可加载更多
                currentPage = 1;
                getLiveListRequest(currentPage, true, null);//调用获取数据方法，初始为刷新
            }
        });

        //开启自动加载功能
        liveRecycler.setAutoLoadMore(true);
        // The default load-more footer is set up before loadMoreFinish marks more data as
        // available.
        liveRecycler.useDefaultLoadMore();
        liveRecycler.loadMoreFinish(false, true);//设置可加载更多

        liveRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The last row's create time, if the list has one, is sent along with the page
                // number.
                getLiveListRequest(currentPage, false, list.isEmpty() ? null : list.get(list.size() - 1));//调用获取数据方法，加载更多
            }
        });

        // Only logged-in users get their create flags fetched; everyone else keeps the false
        // defaults.
        if (LoginChecker.isLoggedIn()){
            checkUserCreate();
        }

        layoutEmpty.findViewById(R.id.bt_create_room).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_CREATE_ROOM");
                if (isVip) {
                    if (vipCanCreate) {
                        getLearnTimeState();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。" +
                                "请合理安排学习时间。" +
                                "详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    }

                } else {
                    if (isNoVipCanCreate){
                        getLearnTimeState();
                    }else
                        showCreateDialog();
                }
            }
        });
    }

    private void init() {
        liveRecycler = findViewById(R.id.live_recycler);
        refreshLayout = findViewById(R.id.refreshLayout);
        layoutEmpty = findViewById(R.id.layoutEmpty);
        list = new ArrayList<>();
        adapter = new RoomListAdapter(this, list);
        wantLive = findViewById(R.id.want_live);
        userId = SharedPreUtil.getInstance()
                .getPreferences()
                .getLong("pOCXx_uid", -1);

    }

    /**
     * Opens OpenViduActivity for an existing room. REORDER_TO_FRONT brings a running instance
     * forward instead of stacking a new one.
     */
    private void joinRoom(Integer roomId, long userId, int roomState, int role) {
        Intent intent = new Intent(this, OpenViduActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", userId);
        intent.putExtra("roomState", roomState);
        intent.putExtra("fromList", true);
        intent.putExtra("C_Role", role);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Requests pages of 10 rows for this user. The create time of lastBean, or null on refresh, is
     * sent with the page number. A response counts only when the body is present, its code is 0
     * and its data is non-null. Anything else, including a network failure, goes to
     * setErrorRequest.
     */
    private void getLiveListRequest(final Integer pageNum,
                                    final boolean isRefresh,
                                    LiveListBean lastBean) {
        ApiClient.getInstance().create(FriendApi.class)
                .getLiveList(pageNum, 10,
                        userId,
                        lastBean == null ? null : lastBean.getCreateTime(),
                        true)
                .enqueue(new Callback<LiveListResponse>() {
                    @Override
                    public void onResponse(Call<LiveListResponse> call,
                                           Response<LiveListResponse> response) {
                        LiveListResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            LiveListData data = body.getData();
                            if (data != null) {
                                totalNums = data.getTotal();
                                // Page bookkeeping is updated before the rows are applied, so the
                                // increment below always starts from the page that was fetched.
                                currentPage = pageNum;

                                List<LiveListBean> rows = data.getRows();
                                // A refresh replaces the list, stops the spinner and switches to
                                // the empty layout when no rows came back.
                                if (isRefresh) {
                                    list.clear();
                                    list.addAll(rows);
                                    refreshLayout.setRefreshing(false);
                                    if (rows.size() <= 0) {
                                        liveRecycler.setVisibility(View.GONE);
                                        layoutEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutEmpty.setVisibility(View.GONE);
                                        liveRecycler.setVisibility(View.VISIBLE);
                                    }
                                    // If the total fits in the first page of 10, load-more is
                                    // turned off. With a total of 7 the footer stops loading; with
                                    // a total of 25 it stays enabled.
                                    if (10 >= totalNums) {
                                        liveRecycler.loadMoreFinish(false, false);
                                    }
                                } else {
                                    list.addAll(rows);
                                    // A non-empty page keeps load-more going. An empty page marks
                                    // the data as finished with nothing more to load.
                                    if (rows.size() > 0) {
                                        liveRecycler.loadMoreFinish(false, true);
                                    } else {
                                        liveRecycler.loadMoreFinish(true, false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                currentPage++;

                            } else {
                                setErrorRequest(isRefresh);
                            }
                        } else {
                            setErrorRequest(isRefresh);
                        }

                    }

                    @Override
                    public void onFailure(Call<LiveListResponse> call, Throwable t) {
                        setErrorRequest(isRefresh);

                    }
                });
    }

    //获取学习计时状态，决定能否创建房间
    private void getLearnTimeState() {
        // The uid is read again from preferences rather than taken from the userId field.
        long uid = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        ApiClient.getInstance().create(FriendApi.class)
                .getLearnTime(uid)
                .enqueue(new Callback<LearnTimeResponse>() {
                    @Override
                    public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                        LearnTimeResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            LearnTime data = body.getData();
                            if (data != null) {
                                int learnStatus = data.getLearnStatus();
                                // Status 1 opens the create screen. Statuses 2, 12 and 13 share
                                // the timing-in-progress toast, and 3 shows the already-in-a-room
                                // toast. Any other status, or null data, does nothing.
                                switch (learnStatus) {
                                    case 1: {
                                        jump2CreateRoom();
                                    }
                                    break;
                                    case 2:
                                    case 12:
                                    case 13:
                                    {
                                        Toast.makeText(MainApplication.getInstance(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();

                                    }
                                    break;
                                    case 3: {
                                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                }


                            }
                        } else {
                            // A missing body or a non-zero code gets the same retry toast as a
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
     * Passes the stored avatar URL, or an empty string, and the stored uid, or -1, as the extras
     * "avatarUrl" and "id".
     */
    private void jump2CreateRoom() {
        Intent intent = new Intent(this, CreateRoomActivityKt.class);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();

        String avatarUrl = preferences.getString("avatarUrl", "");
        long id = preferences.getLong("pOCXx_uid", -1);

        intent.putExtra("avatarUrl", avatarUrl);
        intent.putExtra("id", id);
        startActivity(intent);
    }


    /**
     * Delivered on the main thread, so it can update the flags read by the click handlers. Only
     * fromScreen 12 triggers a refetch of the create flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
       int type= messageEvent.getFromScreen();
       if (type==12){
           checkUserCreate();
       }
    }



    private void showCreateDialog() {
        JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
        jumpToBuyVipDialog.setTitle("创建房间");
        jumpToBuyVipDialog.setMessage("您还不是VIP会员，请充值");
        jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipDialogListener() {
            @Override
            public void onCancel() {

            }

            // Buying here only records an analytics event; cancel does nothing.
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_VIP_B");
            }
        });
        jumpToBuyVipDialog.show(getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * A failed refresh only stops the spinner and keeps the current rows. A failed load-more shows
     * the footer error with code -1.
     */
    private void setErrorRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            liveRecycler.loadMoreError(-1, "请求失败");
        }
    }
}
