/*
 * Shows a group to a viewer who can join it, share it or leave. initViewsAndEvents binds the
 * socket service and then calls init, which wires the views and starts three independent requests:
 * taotai figures, group details and the paged sort list. Their callbacks fill the views as the
 * responses arrive, in any order. Sort rows build up in sortList, and pageIndex and total decide
 * when the list's load-more stops. Joining sends the body built by JoinGroupClickListener; on
 * success it opens the member screen and closes this one.
 */
package com.sy.sgxy.group.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.GroupApi;

import com.google.android.material.appbar.AppBarLayout;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.group.adapter.DakaSortAdapter;
import com.sy.sgxy.group.bean.DakaGoalBean;
import com.sy.sgxy.group.bean.DakaGroupDetailData;
import com.sy.sgxy.group.bean.DakaGroupDetailInfo;
import com.sy.sgxy.group.bean.DakaGroupDetailResponse;
import com.sy.sgxy.group.bean.DakaTaotaiData;
import com.sy.sgxy.group.bean.DakaTaotaiResponse;
import com.sy.sgxy.group.bean.DakaUserSortBean;
import com.sy.sgxy.group.bean.DakaUserSortData;
import com.sy.sgxy.group.bean.DakaUserSortResponse;
import com.sy.sgxy.group.bean.GroupInfo;
import com.sy.sgxy.group.bean.GroupInfoResponse;
import com.sy.sgxy.live.service.GlobalSocketService;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.SpacesItemDecoration;
import com.sy.sgxy.widgets.dialog.NewDiaryShareBottomFuncDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import e3.j_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ApiClient;
import util.DensityUtil;

import y2.a_2;

public class DakaGroupGuestActivity extends BaseActivity {
    public AppBarLayout appBar;
    /**
     * Starts null, so the first offset callback always sets the icon and the title colour.
     */
    public AppBarState appBarState;
    public TextView descriptionView;
    public TextView difficultyView;
    public TextView durationView;
    /**
     * Read from the launching intent's "groupId" extra in init; every request and the join body
     * use it.
     */
    public String groupId;
    public TextView groupNameView;
    /**
     * Kept in a field so that either join callback can dismiss the dialog that joinGroup showed.
     */
    public ProgressDialog progressDialog;
    /**
     * Set only in onServiceConnected, so a share opened before the service connects gets null.
     */
    public LiveMessageSocket liveMessageSocket;
    public SwipeRecyclerView listView;
    public TextView memberCountView;
    public TextView percentView;
    public TextView remainDaysView;
    public List<DakaUserSortBean> sortList;
    public DakaSortAdapter sortAdapter;
    public TextView taotaiView;
    /**
     * The next page to request. loadSortList sets it to the page just loaded and then adds one, so
     * after the first refresh it is 2.
     */
    public int pageIndex = 1;
    /**
     * Row count reported by the server, compared with pageIndex * 10 to decide whether more pages
     * exist.
     */
    public int total = 0;
    /**
     * Holds -1 when preferences have no uid; every request sends it as a string.
     */
    public long userId;
    public GroupInfo groupInfo;

    private void closePage(View view) {
        finish();
    }

    private void showShareDialog(View view) {
        NewDiaryShareBottomFuncDialog.Builder builder = new NewDiaryShareBottomFuncDialog.Builder();
        builder.setType(builder.getType());
        builder.setGroupInfo(this.groupInfo);
        builder.setLiveMessageSocket(this.liveMessageSocket);
        NewDiaryShareBottomFuncDialog shareDialog = new NewDiaryShareBottomFuncDialog(builder);
        shareDialog.show(this);
    }

    /**
     * Which zone of the collapse range the app bar is in, so the offset listener repaints only
     * when the zone changes.
     */
    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE;

        public static AppBarState[] allStates() {
            return new AppBarState[]{EXPANDED, COLLAPSED, INTERNEDIATE};
        }
    }

    /**
     * Fetches one page of the sort list, 10 rows per page. A refresh replaces sortList and a
     * load-more appends to it. A missing body, a nonzero code, missing data or rows, or a network
     * failure all go to setErrorRequest.
     */
    public final void loadSortList(Integer index, final boolean isRefresh) {
        ApiClient.getInstance().create(GroupApi.class).getDakaUserSort(this.groupId, String.valueOf(this.userId), index, 10).enqueue(new Callback<DakaUserSortResponse>() {
            @Override
            public void onResponse(Call<DakaUserSortResponse> call, Response<DakaUserSortResponse> response) {
                DakaUserSortResponse body = response.body();
                if (body == null || body.getCode().intValue() != 0) {
                    DakaGroupGuestActivity.this.setErrorRequest(isRefresh);
                    return;
                }
                DakaUserSortData data = body.getData();
                if (data == null) {
                    DakaGroupGuestActivity.this.setErrorRequest(isRefresh);
                    return;
                }
                // Both fields are stored before the rows check, so a response with null rows still
                // updates them but leaves pageIndex without its increment.
                DakaGroupGuestActivity.this.total = data.getTotal();
                DakaGroupGuestActivity.this.pageIndex = index.intValue();
                List<DakaUserSortBean> rows = data.getRows();
                if (rows == null) {
                    DakaGroupGuestActivity.this.setErrorRequest(isRefresh);
                    return;
                }
                if (isRefresh) {
                    DakaGroupGuestActivity.this.sortList.clear();
                    DakaGroupGuestActivity.this.sortList.addAll(rows);
                    // Load-more is closed here only when every row fits in the first page;
                    // otherwise the open state primed in init stays. For example, a total of 8
                    // closes it and a total of 25 leaves it open.
                    if (10 >= DakaGroupGuestActivity.this.total) {
                        DakaGroupGuestActivity.this.listView.loadMoreFinish(false, false);
                    }
                } else {
                    DakaGroupGuestActivity.this.sortList.addAll(rows);
                    // hasMore is computed from the page just loaded: with a total of 25, page 2
                    // gives 20 < 25, so more is offered; page 3 gives 30 < 25, so loading stops.
                    // An empty page also marks the data as empty.
                    if (rows.size() > 0) {
                        DakaGroupGuestActivity.this.listView.loadMoreFinish(false, DakaGroupGuestActivity.this.pageIndex * 10 < DakaGroupGuestActivity.this.total);
                    } else {
                        DakaGroupGuestActivity.this.listView.loadMoreFinish(true, DakaGroupGuestActivity.this.pageIndex * 10 < DakaGroupGuestActivity.this.total);
                    }
                }
                DakaGroupGuestActivity.this.sortAdapter.notifyDataSetChanged();
                // Advances only after a successful load, so a failed load-more asks for the same
                // page again.
                DakaGroupGuestActivity.this.pageIndex++;
            }

            @Override
            public void onFailure(Call<DakaUserSortResponse> call, Throwable throwable) {
                DakaGroupGuestActivity.this.setErrorRequest(isRefresh);
            }
        });
    }

    /**
     * Refresh failures are silent; only a load-more failure shows the footer error "请求失败" (request
     * failed) with code -1.
     */
    public final void setErrorRequest(boolean isRefresh) {
        if (!isRefresh) {
            this.listView.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * Fills the name, description and goal views. A missing body or nonzero code shows a failure
     * toast, missing data returns silently, and each null section is skipped on its own.
     */
    public final void loadGroupDetail() {
        ApiClient.getInstance().create(GroupApi.class).getDakaGroupDetail(this.groupId, String.valueOf(this.userId)).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable throwable) {
                Toast.makeText(DakaGroupGuestActivity.this.getApplicationContext(), "获取群组资料失败", 1).show();
            }

            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse body = response.body();
                if (body == null || body.getCode().intValue() != 0) {
                    Toast.makeText(DakaGroupGuestActivity.this.getApplicationContext(), "获取群组资料失败", 1).show();
                    return;
                }
                DakaGroupDetailData data = body.getData();
                if (data == null) {
                    return;
                }
                DakaGroupDetailInfo detailInfo = data.getGroupInfoVO();
                if (detailInfo != null) {
                    DakaGroupGuestActivity.this.groupNameView.setText(detailInfo.getGroupName());
                    String content = detailInfo.getGroupDesc();
                    // An empty description shows "暂无" (none yet); showDescription later reads this
                    // same text back from the view.
                    if (TextUtils.isEmpty(content)) {
                        DakaGroupGuestActivity.this.descriptionView.setText("暂无");
                    } else {
                        DakaGroupGuestActivity.this.descriptionView.setText(content);
                    }
                }
                DakaGoalBean groupGoal = data.getGroupGoalVO();
                if (groupGoal != null) {
                    DakaGroupGuestActivity.this.difficultyView.setText(groupGoal.getStudyDifficulty());
                    // The format resource receives the remaining days as its only argument.
                    DakaGroupGuestActivity.this.remainDaysView.setText(String.format(DakaGroupGuestActivity.this.getString(2131951783), groupGoal.getUndoRemainDays()));
                    DakaGroupGuestActivity.this.durationView.setText(groupGoal.getLearningDuration() + "小时");
                }
            }
        });
    }

    /**
     * Failures and nonzero codes leave the taotai views as they were.
     */
    public final void loadTaotai() {
        ApiClient.getInstance().create(GroupApi.class).getDakaTaotai(this.groupId, String.valueOf(this.userId)).enqueue(new Callback<DakaTaotaiResponse>() {
            @Override
            public void onFailure(Call<DakaTaotaiResponse> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<DakaTaotaiResponse> call, Response<DakaTaotaiResponse> response) {
                DakaTaotaiResponse body = response.body();
                if (body != null && body.getCode().intValue() == 0) {
                    DakaTaotaiData data = body.getData();
                    if (data == null) {
                        return;
                    }
                    DakaGroupGuestActivity.this.taotaiView.setText(String.valueOf(data.getTaotai()));
                    // The percentage is taotai * 100 / total, computed in float and shown with one
                    // decimal: 3 of 40 gives "7.5%".
                    DakaGroupGuestActivity.this.percentView.setText(new DecimalFormat("0.0").format((float) data.getTaotai().intValue() * 100 / data.getTotal().intValue()) + "%");
                }
            }
        });
    }

    /**
     * Shows a progress dialog, posts the join body and dismisses the dialog first in either
     * callback. Code 0 opens GroupMemActivityKt for this group with isDaka set, posts
     * MessageEvent(4) on the default EventBus and finishes. Code 100419 shows a "group full"
     * toast. Anything else, including a null body, shows a join-failure toast.
     */
    public final void joinGroup(RequestBody requestBody) {
        this.progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getInstance().create(GroupApi.class).joinDakaGroup(requestBody).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable throwable) {
                DakaGroupGuestActivity.this.progressDialog.dismiss();
                Toast.makeText(DakaGroupGuestActivity.this.getApplicationContext(), "加入失败", 1).show();
            }

            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                DakaGroupGuestActivity.this.progressDialog.dismiss();
                GroupInfoResponse body = response.body();
                if (body != null) {
                    if (body.getCode().intValue() == 0) {
                        Intent intent = new Intent(DakaGroupGuestActivity.this, (Class<?>) GroupMemActivityKt.class);
                        intent.putExtra("groupId", DakaGroupGuestActivity.this.groupId);
                        intent.putExtra("isDaka", true);
                        DakaGroupGuestActivity.this.startActivity(intent);
                        EventBus.getDefault().post(new MessageEvent(4));
                        DakaGroupGuestActivity.this.finish();
                        return;
                    } else if (body.getCode().intValue() == 100419) {
                        Toast.makeText(DakaGroupGuestActivity.this.getApplicationContext(), "该群已满", 1).show();
                        return;
                    }
                }
                Toast.makeText(DakaGroupGuestActivity.this.getApplicationContext(), "加入失败", 1).show();
            }
        });
    }


    /**
     * Opens a bottom dialog titled "群介绍" with the description view's current text, so it shows
     * either the loaded description or the placeholder; the six trailing newlines add blank lines
     * below the text.
     */
    private void showDescription(View v) {
        BottomDialog.show("群介绍", this.descriptionView.getText() + "\n\n\n\n\n\n").p1(new j_2().j(14));
    }

    /**
     * groupId and userId are read before any listener or request can use them. The list, adapter
     * and sortList are built before the loadSortList callback touches them.
     */
    public final void init() {
        // Version checks, because setStatusBarColor and the later flags call need these platform
        // levels.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(9216);
        }
        this.groupId = getIntent().getStringExtra("groupId");
        this.userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        // Inflated with no parent, so its layout params are set by hand: match-parent width and
        // wrap-content height.
        View sortHeader = getLayoutInflater().inflate(2131558672, (ViewGroup) null);
        sortHeader.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The remaining-days, description and duration views live in this header, not in the
        // activity layout, so they are looked up on sortHeader.
        this.remainDaysView = (TextView) sortHeader.findViewById(2131362566);
        TextView textView = (TextView) sortHeader.findViewById(2131362213);
        this.descriptionView = textView;
        textView.setOnClickListener(this::showDescription);
        a_2.p(this, null);
        a_2.h(this);
        this.difficultyView = (TextView) findViewById(2131362231);
        this.taotaiView = (TextView) findViewById(2131362931);
        this.percentView = (TextView) findViewById(2131362932);
        this.memberCountView = (TextView) findViewById(2131362860);
        this.groupNameView = (TextView) findViewById(2131362444);
        this.durationView = (TextView) sortHeader.findViewById(R.id.time);
        ImageView bkBtn = (ImageView) findViewById(2131361951);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(2131361923);
        this.appBar = appBarLayout;
        // Switches the back icon and title colour as the header collapses or expands
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout2, int verticalOffset) {
                // The offset is 0 when fully open and grows negative as the bar collapses. Within
                // 20dp of open counts as expanded, within 20dp of the full scroll range counts as
                // collapsed, and anything between is intermediate. For example, with a 600px range
                // and 20dp = 60px, -550 collapses (550 ≥ 540) and -300 is intermediate.
                if (verticalOffset >= 0) {
                    double v = (double) DensityUtil.dp2px(DakaGroupGuestActivity.this, 20.0f);
                    if (((double) verticalOffset) <= v) {
                        // Each branch repaints only when the state changes, because this callback
                        // fires on every scroll step.
                        if (DakaGroupGuestActivity.this.appBarState != AppBarState.EXPANDED) {
                            DakaGroupGuestActivity.this.appBarState = AppBarState.EXPANDED;
                            bkBtn.setImageResource(2131755021);
                            DakaGroupGuestActivity.this.groupNameView.setTextColor(-1);
                            return;
                        }
                        return;
                    }
                }
                if (Math.abs(verticalOffset) >= appBarLayout2.getTotalScrollRange() - DensityUtil.dp2px(DakaGroupGuestActivity.this, 20.0f)) {
                    if (DakaGroupGuestActivity.this.appBarState != AppBarState.COLLAPSED) {
                        bkBtn.setImageResource(2131755020);
                        DakaGroupGuestActivity.this.groupNameView.setTextColor(-16777216);
                        DakaGroupGuestActivity.this.appBarState = AppBarState.COLLAPSED;
                        return;
                    }
                    return;
                }
                // The intermediate state uses the same icon and colour as the expanded one.
                if (DakaGroupGuestActivity.this.appBarState != AppBarState.INTERNEDIATE) {
                    bkBtn.setImageResource(2131755021);
                    DakaGroupGuestActivity.this.groupNameView.setTextColor(-1);
                    DakaGroupGuestActivity.this.appBarState = AppBarState.INTERNEDIATE;
                }
            }
        });
        this.appBar.setOnClickListener(null);
        // Created here and handed to the adapter; loadSortList changes this list in place
        // afterwards.
        this.sortList = new ArrayList();
        this.listView = (SwipeRecyclerView) findViewById(2131363199);
        this.listView.d(sortHeader);
        View footer = new View(this);
        // An empty 100dp view used as the list footer.
        footer.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dp2px(this, 100.0f)));
        this.listView.c(footer);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(DensityUtil.dp2px(this, 20.0f), 1, true);
        this.listView.addItemDecoration(spacesItemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);
        this.listView.setLayoutManager(manager);
        this.sortAdapter = new DakaSortAdapter(this.sortList, this);
        this.listView.setAdapter(this.sortAdapter);
        // Load-more is primed as not empty with more to come, so reaching the end calls the
        // listener until a response closes it.
        this.listView.setAutoLoadMore(true);
        this.listView.m();
        this.listView.loadMoreFinish(false, true);
        this.listView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                DakaGroupGuestActivity dakaGroupGuestActivity = DakaGroupGuestActivity.this;
                // Requests whatever page pageIndex holds; each successful load has already
                // advanced it.
                dakaGroupGuestActivity.loadSortList(Integer.valueOf(dakaGroupGuestActivity.pageIndex), false);
            }
        });
        bkBtn.setOnClickListener(new CloseClickListener(this));
        findViewById(2131363159).setOnClickListener(this::showShareDialog);
        findViewById(2131362552).setOnClickListener(new JoinGroupClickListener(this));
        // The three requests run independently, and only the sort list is loaded as a refresh of
        // page 1.
        loadTaotai();
        loadGroupDetail();
        loadSortList(1, true);
    }

    @Override
    public void initViewsAndEvents() {
        // Starts the binding before init; liveMessageSocket still arrives only later, in
        // onServiceConnected.
        initSocketService();
        init();
    }

    public final void initSocketService() {
        // BIND_AUTO_CREATE creates the service if needed; destroyViewAndThing releases this
        // binding.
        bindService(new Intent(this, GlobalSocketService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * On connect, copies the service's liveMessageSocket into this activity. Disconnect only logs,
     * so the last socket reference is kept.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DakaGroupGuestActivity", "服务与活动成功绑定");
            // The cast expects the service to return its JWebSocketClientBinder.
            GlobalSocketService.JWebSocketClientBinder socketClientBinder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService globalSocketService = socketClientBinder.getService();
            liveMessageSocket = globalSocketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("DakaGroupGuestActivity", "服务与活动绑定断开");
        }
    };

    @Override
    public void setStatusBar() {
        a_2.o(this, null);
        a_2.i(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return 2131558447;
    }

    @Override
    public void destroyViewAndThing() {
        // Releases the binding made in initSocketService.
        unbindService(serviceConnection);
    }
}
