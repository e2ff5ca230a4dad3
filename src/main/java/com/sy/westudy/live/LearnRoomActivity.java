/*
 * Lists study rooms in a swipe-to-refresh list that pages as it is scrolled, and decides from the
 * user's VIP state what a create tap does. initViewsAndEvents registers with EventBus, binds views
 * in init, wires listeners in initEvent and requests the first page. checkUserCreate fills the
 * isVip, vipCanCreate and isNoVipCanCreate flags from the server. Both create buttons read those
 * flags to choose between a server learn-status check, a quota toast, or the buy-VIP dialog. A
 * MessageEvent whose fromScreen is 12 refetches the flags, and tapping a room hands its id and the
 * stored user id to RoomJoiner.
 */
package com.sy.westudy.live;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.remote.LiveRoomApi;
import app.remote.UserApi;
import app.util.ApiClient;
import app.util.TokenUtil;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.sy.westudy.live.bean.LearnTime;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.ui.RoomListAdapter;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnRoomActivity extends BaseActivity {
    private SwipeRecyclerView liveRecycler;
    private SwipeRefreshLayout refreshLayout;

    private RoomListAdapter adapter;
    private View btnCreate, layoutEmpty;
    private List<LiveListBean> list;

    /**
     * Page number handed to the list request; refresh resets it to 1, and load-more passes
     * whatever value it holds.
     */
    private int currentPage = 1;
    private int totalNums;

    /**
     * Read once in init from preferences under "pOCXx_uid", falling back to -1 when absent; used
     * for the VIP lookup and for joining rooms.
     */
    private long userId;
    /**
     * All three flags start false and change only when checkUserCreate gets a body with data. So
     * before that reply, when logged out, or after a failed request, a create tap takes the
     * non-VIP branch with isNoVipCanCreate false and shows the buy dialog.
     */
    private boolean vipCanCreate;
    private boolean isVip;
    private boolean isNoVipCanCreate;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_room;
    }


    /**
     * Must run before initEvent, which dereferences these views. The adapter wraps this same list
     * instance, which the item click and load-more also index, so positions match only while that
     * one instance is kept.
     */
    private void init() {
        liveRecycler = findViewById(R.id.live_recycler);
        refreshLayout = findViewById(R.id.live_refresh_layout);
        layoutEmpty = findViewById(R.id.layout_empty);

        list = new ArrayList<>();
        adapter = new RoomListAdapter(this, list);

        btnCreate = findViewById(R.id.btn_create);

        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
    }

    private void initEvent() {
        layoutEmpty.findViewById(R.id.search_btn)
        .setOnClickListener(new OnViewClickListener() {
            @Override public void onViewClick(View v) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "SEARCH_FRIEND");
                Intent searchIntent = new Intent(LearnRoomActivity.this, SearchActivityKotlin.class);
                startActivity(searchIntent);
            }
        });

        // adapterPosition indexes list directly. The room is joined as non-private, and any error
        // message is shown as a long toast; the lambda returns null as the callback's required
        // result.
        liveRecycler.setOnItemClickListener((view, adapterPosition) -> {
            Integer id = list.get(adapterPosition).getId();
            new RoomJoiner()
                .setContext(LearnRoomActivity.this)
                .setRoomId(id)
                .setUserId(userId)
                .setPrivateRoom(false)
                .setOnError(s -> {
                    Toast.makeText(LearnRoomActivity.this, s, Toast.LENGTH_LONG).show();
                    return null;
                })
                .startActivity();
        });


        findViewById(R.id.btn_back).setOnClickListener(new LearnRoomBackClickListener(this));
        // VIP with vipCanCreate, or non-VIP with isNoVipCanCreate, goes to the server learn-status
        // check. A VIP without quota gets the monthly-quota toast, and any other non-VIP gets the
        // buy dialog. The start_live button below repeats this decision.
        btnCreate.setOnClickListener(new OnViewClickListener() {
            @Override public void onViewClick(View v) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_CREATE_ROOM");
                if (isVip) {
                    if (vipCanCreate) {
                        getLearnTimeState();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (isNoVipCanCreate) {
                        getLearnTimeState();
                    } else {
                        showCreateDialog();
                    }
                }

            }
        });

        liveRecycler.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the load-more footer to "not empty, more data" before reloading page 1,
                // so paging can resume after an earlier end or error.
                liveRecycler.loadMoreFinish(false, true);

                currentPage = 1;
                getLiveListRequest(currentPage, true, null);
            }
        });

        liveRecycler.setAutoLoadMore(true);
        liveRecycler.useDefaultLoadMore();
        // Marks the list as having more data up front, so the default footer fires onLoadMore when
        // the user scrolls to the end.
        liveRecycler.loadMoreFinish(false, true);
        liveRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging passes false for clearing plus the last loaded room (none while the list
                // is empty), unlike refresh, which passes true and no room.
                getLiveListRequest(currentPage, false, list.isEmpty() ? null : list.get(list.size() - 1));
            }
        });

        // Flags are fetched only for a logged-in user; otherwise they stay false.
        if (TokenUtil.isLoggedIn()) {
            checkUserCreate();
        }
        layoutEmpty.findViewById(R.id.start_live).setOnClickListener(new OnViewClickListener() {
            @Override public void onViewClick(View v) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_CREATE_ROOM");
                if (isVip) {
                    if (vipCanCreate) {
                        getLearnTimeState();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (isNoVipCanCreate) {
                        getLearnTimeState();
                    } else {
                        showCreateDialog();
                    }
                }
            }
        });
    }

    private void checkUserCreate() {
        // A null body (for example a non-2xx reply, for which Retrofit gives no body) or null data
        // leaves the flags unchanged, and a network failure is ignored without feedback.
        ApiClient.getInstance().create(UserApi.class).getVipGather(userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse infoResponse = response.body();
                if (infoResponse != null) {
                    UserVipGatherInfo data = infoResponse.getData();
                    if (data != null) {

                        data.getFreeTimesUser();
                        data.getLiveExperience();
                        // The presence of a VIP user object picks the branch, and only that
                        // branch's flag is written. For example, a user who becomes VIP keeps the
                        // old isNoVipCanCreate value, which is harmless because the click handlers
                        // read it only while isVip is false.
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

    /**
     * 获取当前的学习状态，决定能否创建房间
     */
    private void getLearnTimeState() {
        // Reads the uid fresh from preferences under the same key rather than using the userId
        // field.
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        long uid = preferences.getLong("pOCXx_uid", -1);
        ApiClient.getInstance().create(LiveRoomApi.class).getLearnTime(uid).enqueue(
                new Callback<LearnTimeResponse>() {
                    @Override
                    public void onResponse(Call<LearnTimeResponse> call, Response<LearnTimeResponse> response) {
                        LearnTimeResponse learnTimeResponse = response.body();
                        if (learnTimeResponse != null) {
                            // A non-zero code shows the generic failure toast. Code 0 with null
                            // data, or a status other than 1, 2, 3, 12 or 13, produces no
                            // feedback.
                            if (learnTimeResponse.getCode() == 0) {
                                LearnTime data = learnTimeResponse.getData();
                                if (data != null) {
                                    int learnStatus = data.getLearnStatus();
                                    if (learnStatus == 1) {//进入创建房间流程
                                        jump2CreateRoom();
                                    } else if (learnStatus == 2 || learnStatus == 12 || learnStatus == 13) {//用户当前正在计时，提示用户在结束计时后发起连麦
                                        Toast.makeText(MainApplication.getInstance(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();//You are timing, please end the timing to start a call.
                                    } else if (learnStatus == 3) {//用户当前正在连麦中，不可创建房间
                                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();//You are currently in the call room!
                                    }
                                }

                            } else {
                                Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnTimeResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                }
        );

    }

    /**
     * Passes the stored avatar URL (empty string if unset) and uid (-1 if unset) as the
     * "avatarUrl" and "id" extras.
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


    private void setErrorRequest(boolean isRefreshing) {
        if (isRefreshing) {
            refreshLayout.setRefreshing(false);
        } else {
            liveRecycler.loadMoreError(-1, "请求失败");
        }

    }

    @Override
    public void initViewsAndEvents() {
        // The guard matters because EventBus throws if the same subscriber registers twice;
        // destroyViewAndThing undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();

        initEvent();
        // The first load is a clearing request for page 1 with no anchor room, the same arguments
        // refresh uses.
        getLiveListRequest(currentPage, true, null);

    }

    @Override
    public void destroyViewAndThing() {
        EventBus.getDefault().unregister(this);
    }


    private void getLiveListRequest(Integer pageNum, boolean clearList, LiveListBean lastItem) {
    }

    private void joinRoom(Integer roomId, long userId, int roomState, int role) {
        Intent intent = new Intent(LearnRoomActivity.this, OpenViduActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", userId);
        intent.putExtra("roomState", roomState);
        intent.putExtra("fromList", true);
        intent.putExtra("C_Role", role);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }

    /**
     * Delivered on the main thread; events with any fromScreen other than 12 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int fromScreen = event.getFromScreen();
        if (fromScreen == 12) {

            checkUserCreate();
        }
    }

    /**
     * Buying only logs an analytics event, and cancelling does nothing; the dialog is shown under
     * its simple class name as the fragment tag.
     */
    private void showCreateDialog() {
        JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("创建房间");
        dialog.setDescription("您还不是VIP会员，请充值");
        dialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_VIP_B");
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), JumpToBuyVipDialog.class.getSimpleName());
    }


}
