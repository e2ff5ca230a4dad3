/*
 * Shows a group's details, its ranked member list and a join button. initViewsAndEvents binds the
 * socket service and then runs init. init wires the collapsing header, the list and the buttons,
 * then fires three independent Retrofit requests whose callbacks fill the stats, the group detail
 * and the first list page. Paging is shared between loadSortPage's callback and the load-more
 * listener through pageIndex and total. Joining goes through requestJoinGroup, which on success
 * opens the member screen and finishes this one. The bound service supplies liveMessageSocket for
 * the share dialog.
 */
package com.sy.westudy.group.activity;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.adapter.DakaSortAdapter;
import com.sy.westudy.group.bean.DakaGoalBean;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailInfo;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.DakaTaotaiData;
import com.sy.westudy.group.bean.DakaTaotaiResponse;
import com.sy.westudy.group.bean.DakaUserSortBean;
import com.sy.westudy.group.bean.DakaUserSortData;
import com.sy.westudy.group.bean.DakaUserSortResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacesItemDecoration;
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import okhttp3.RequestBody;

import app.remote.GroupApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.ApiClient;
import app.util.DensityUtil;

public class DakaGroupGuestActivity extends BaseActivity {

    /**
     * Kept so the offset listener swaps the back icon and title colour only when the header enters
     * a different band, not on every scroll frame.
     */
    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    public String groupId;
    public AppBarState appBarState;
    public List<DakaUserSortBean> sortList;
    public DakaSortAdapter sortAdapter;
    public SwipeRecyclerView recyclerView;
    /**
     * Row count reported by the last successful list response. It is compared with pageIndex * 10
     * to decide whether more pages remain.
     */
    public int total;
    public ProgressDialog progressDialog;
    /**
     * Holds -1 when nothing is stored under the preference key read in init, and that value is
     * still sent in requests.
     */
    public long userId;

    public TextView headerText;
    public TextView nameText;
    public TextView timeText;
    public TextView descText;
    public TextView lastText;
    public TextView difficultText;
    public TextView outCountText;
    public TextView outRateText;

    public LiveMessageSocket liveMessageSocket;

    public AppBarLayout appBar;

    public GroupInfo groupInfo;

    /**
     * Next page to request on load-more. It is set to the page just answered and then advanced by
     * one after each reply that carries rows.
     */
    public int pageIndex = 1;

    public final void init() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LAYOUT_FULLSCREEN lets content draw under the transparent status bar set above.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR        //状态栏字体颜色为黑色
            );
        }
        // groupId comes from the launching intent and goes unchecked into every request below.
        groupId = getIntent().getStringExtra("groupId");
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        // Inflated with no parent, so layout params are set by hand to give full width and
        // wrap-content height before it becomes the list header.
        View headerView = getLayoutInflater().inflate(R.layout.layout_daka_group_guest_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastText = headerView.findViewById(R.id.last_text);
        descText = headerView.findViewById(R.id.des);
        timeText = headerView.findViewById(R.id.time);
        descText.setOnClickListener(v->{
            showIntroDialog(v);
        });
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
        difficultText = findViewById(R.id.difficult);
        outCountText = findViewById(R.id.out_count);
        outRateText = findViewById(R.id.out_rate);
        nameText = findViewById(R.id.name);
        headerText = findViewById(R.id.header_text);
        ImageView backView = findViewById(R.id.back);
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so this branch in practice covers only the fully expanded position.
                if(offset >= 0 && offset <= DensityUtil.dp2px(DakaGroupGuestActivity.this,20)) {
                    if(appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                        backView.setImageResource(R.mipmap.back_white);
                        headerText.setTextColor(Color.WHITE);
                    }
                } else {
                    // Collapsed means within 20dp of the full scroll range. For example, with a
                    // 600px range and 20dp = 60px, offsets from -540 to -600 count as collapsed;
                    // anything between uses the white icon and title.
                    if(Math.abs(offset) >= appBarLayout.getTotalScrollRange()-DensityUtil.dp2px(DakaGroupGuestActivity.this,20)) {
                        if(appBarState != AppBarState.COLLAPSED) {
                            backView.setImageResource(R.mipmap.back_black);
                            headerText.setTextColor(Color.BLACK);
                            appBarState = AppBarState.COLLAPSED;
                        }
                    } else {
                        if(appBarState != AppBarState.INTERNEDIATE) {
                            backView.setImageResource(R.mipmap.back_white);
                            headerText.setTextColor(Color.WHITE);
                            appBarState = AppBarState.INTERNEDIATE;
                        }
                    }
                }

            }
        });
        sortList = new ArrayList<>();
        recyclerView = findViewById(R.id.sort_recycler);
        recyclerView.addHeaderView(headerView);
        // A blank 100dp footer leaves empty space after the last row.
        View footerView = new View(this);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this,100)));
        recyclerView.addFooterView(footerView);
        int spaceHeight = DensityUtil.dp2px(this,20);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(spaceHeight,1,true);
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        sortAdapter = new DakaSortAdapter(sortList,this);
        recyclerView.setAdapter(sortAdapter);
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // Marks the list as non-empty with more to load, so scrolling to the end calls onLoadMore.
        recyclerView.loadMoreFinish(false,true);

        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After the first page succeeds pageIndex is 2, so load-more continues from there.
                loadSortPage(pageIndex,false);
            }
        });


        backView.setOnClickListener(new BackClickListener(this));


        findViewById(R.id.share).setOnClickListener(v->{
            showShareDialog(v);
        });

        findViewById(R.id.join).setOnClickListener(new JoinClickListener(this));

        // The three requests are independent and may answer in any order; each callback writes
        // only its own views.
        fetchOutStats();
        fetchGroupDetail();
        loadSortPage(1,true);
    }

    private void showIntroDialog(View v) {
        // The message is the description text followed by six line breaks, shown at 14sp.
        BottomDialog.show("群介绍",descText.getText()+"\n\n\n\n\n\n").setMessageTextInfo(new com.kongzue.dialogx.util.TextInfo().setFontSize(14));
    }

    private void closeActivity(View v) {
        finish();
    }

    private void showShareDialog(View v) {
        NewDiaryShareBottomFuncDialog.ShareData shareData = new NewDiaryShareBottomFuncDialog.ShareData();
        shareData.setShareMode(shareData.getFirstType());
        shareData.setGroupInfo(groupInfo);
        // liveMessageSocket stays null until onServiceConnected runs, so a share opened before
        // binding completes gets null here.
        shareData.setSocket(liveMessageSocket);
        NewDiaryShareBottomFuncDialog dialogX = new NewDiaryShareBottomFuncDialog(shareData);
        dialogX.show(this);
    }

    /**
     * Requests one page of 10 rows; refresh replaces the list, otherwise rows are appended. With
     * total 25: refresh loads page 1 and pageIndex becomes 2. Page 2 gives 2*10=20<25, so more
     * remain and pageIndex becomes 3. Page 3 gives 30<25 false, so load-more ends.
     */
    public final void loadSortPage(Integer pageNo, final boolean refresh) {
        ApiClient.getInstance().create(GroupApi.class)
                .getClockGroupMemberDays(groupId,String.valueOf(userId),pageNo,10).enqueue(new Callback<DakaUserSortResponse>() {
            @Override
            public void onResponse(Call<DakaUserSortResponse> call, Response<DakaUserSortResponse> response) {
                DakaUserSortResponse body = response.body();
                if(body != null && body.getCode() == 0) {
                    DakaUserSortData data = body.getData();
                    if(data != null) {
                        total = data.getTotal();
                        // pageIndex is set before the rows are checked. A reply with no row list
                        // leaves it on this page, so the next load-more asks for the same page
                        // again.
                        pageIndex = pageNo;
                        List<DakaUserSortBean> list = data.getRows();
                        if(list != null) {
                            if(refresh) {
                                sortList.clear();
                                sortList.addAll(list);
                                // With at most 10 rows in total the first page holds them all, so
                                // load-more is closed. When total exceeds 10, the has-more state
                                // set in init stays.
                                if(10 >= total) {
                                    recyclerView.loadMoreFinish(false,false);
                                }
                            } else {
                               sortList.addAll(list);
                                if(list.size() > 0) {
                                    recyclerView.loadMoreFinish(false, pageIndex * 10 < total);
                                } else {
                                    // An empty page flags the data as empty, while has-more still
                                    // follows the count.
                                    recyclerView.loadMoreFinish(true, pageIndex * 10 < total);
                                }
                            }
                            // The adapter shares sortList, so notifying after the in-place change
                            // is what redraws the rows.
                            sortAdapter.notifyDataSetChanged();
                            pageIndex++;
                        } else {
                            setErrorRequest(refresh);
                        }
                    } else {
                        setErrorRequest(refresh);
                    }
                } else {
                    setErrorRequest(refresh);
                }
            }

            @Override
            public void onFailure(Call<DakaUserSortResponse> call, Throwable t) {
                setErrorRequest(refresh);
            }
        });
    }

    /**
     * Refresh failures are silent; only a failed load-more shows an error in the list footer, with
     * code -1.
     */
    public final void setErrorRequest(boolean refresh) {
        if(!refresh) {
            recyclerView.loadMoreError(-1,"请求失败");
        }
    }

    public final void fetchGroupDetail() {
        ApiClient.getInstance().create(GroupApi.class)
                .getClockGroupInfo(groupId,String.valueOf(userId)).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse body = response.body();
                if(body != null && body.getCode() == 0) {
                    DakaGroupDetailData data = body.getData();
                    if(data != null) {
                        DakaGroupDetailInfo info = data.getGroupInfoVO();
                        if(info != null) {
                            // Name and description are filled only when groupInfoVO is present,
                            // and goal fields only when groupGoalVO is; a missing part leaves its
                            // views unchanged.
                            headerText.setText(info.getGroupName());
                            String desc = info.getGroupDesc();
                            if(TextUtils.isEmpty(desc)) {
                                descText.setText("暂无");
                            } else {
                                descText.setText(desc);
                            }
                        }
                        DakaGoalBean goalBean = data.getGroupGoalVO();
                        if(goalBean != null) {
                            difficultText.setText(goalBean.getStudyDifficulty());
                            // Remaining days are inserted into the string resource's format
                            // pattern; learning duration gets an hours suffix appended.
                            lastText.setText(String.format(getString(R.string.daka_group_lianxu_days),goalBean.getUndoRemainDays()));
                            timeText.setText(goalBean.getLearningDuration()+"小时");
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"获取群组资料失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"获取群组资料失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void fetchOutStats() {
        ApiClient.getInstance().create(GroupApi.class)
                .getClockGroupMemberCount(groupId,String.valueOf(userId)).enqueue(new Callback<DakaTaotaiResponse>() {
            @Override
            public void onResponse(Call<DakaTaotaiResponse> call, Response<DakaTaotaiResponse> response) {
                DakaTaotaiResponse body = response.body();
                if(body != null && body.getCode() == 0) {
                   DakaTaotaiData data = body.getData();
                   if(data != null) {
                       outCountText.setText(String.valueOf(data.getTaotai()));
                       DecimalFormat percentFormat = new DecimalFormat("0.0");// 格式化小数
                       // The cast applies before the division, so the ratio is a float: 3 out of
                       // 40 gives 7.5, shown as "7.5%". 2 out of 3 gives 66.666…, which the "0.0"
                       // pattern rounds to "66.7".
                       float num = (float)data.getTaotai()/data.getTotal() * 100;
                       String rate = percentFormat.format(num);// 返回的是String类型的
                       outRateText.setText(rate+"%");
                   }
                }
            }

            @Override
            public void onFailure(Call<DakaTaotaiResponse> call, Throwable t) {

            }
        });
    }

    public final void requestJoinGroup(RequestBody body) {
        // The dialog is stored in a field so both callbacks can dismiss it before reading the
        // reply.
        progressDialog = ProgressDialog.show(this,"","请稍候...");
        ApiClient.getInstance().create(GroupApi.class)
                .addGroupUser(body).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                progressDialog.dismiss();
                GroupInfoResponse reply = response.body();
                if(reply != null) {
                    if(reply.getCode() == 0) {
                        // On code 0 the member screen opens for the same group with isDaka true, a
                        // MessageEvent(4) is posted on the default EventBus, and this screen
                        // finishes.
                        Intent intent = new Intent(DakaGroupGuestActivity.this, GroupMemActivityKt.class);
                        intent.putExtra("groupId",groupId);
                        intent.putExtra("isDaka",true);
                        startActivity(intent);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(4));
                        finish();
                    } else if(reply.getCode() == 100419) {
                        Toast.makeText(getApplicationContext(),"该群已满",Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),"加入失败",Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"加入失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"加入失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The binder is cast to GlobalSocketService.JWebSocketClientBinder without a check. Only
     * connecting sets liveMessageSocket; disconnecting only logs and keeps the old reference.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DakaGroupGuestActivity","服务与活动成功绑定");

            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService webSocketClientService = binder.getService();
            liveMessageSocket = webSocketClientService.liveMessageSocket;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("DakaGroupGuestActivity","服务与活动绑定断开");
        }
    };

    @Override
    public void destroyViewAndThing() {
        // Undoes the bind made in initSocketService.
        unbindService(serviceConnection);
    }

    @Override
    public void setStatusBar() {
        // Makes the status bar translucent over the header image, with light-mode settings.
        StatusBarUtil.setTranslucentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_daka_group_guest;
    }

    @Override
    public void initViewsAndEvents() {
        // The bind is requested first but completes asynchronously, so init and its requests run
        // before liveMessageSocket is set.
        initSocketService();
        init();
    }

    public final void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }
}
