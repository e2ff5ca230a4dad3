/*
 * Shows a paged home feed in a swipe list with a search header, pull-to-refresh and automatic
 * load-more, fetching 10 items per page by POSTing a JSON body through the Retrofit user API.
 * initViews wires the views, reads the stored user id and requests the first page. Refresh and
 * loadInitialData request page 1 in replace mode, while the load-more listener requests the
 * pageNumber field in append mode. Each successful page advances pageNumber and recomputes three
 * per-type createTime cursors through updateCreateTimes, which later pages send back to the
 * server. Scroll state changes go out on EventBus as codes 15 and 16, with 16 delayed until the
 * list has been idle for 1.5 seconds.
 */
package com.sy.sgxy.fragments;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.follow.activity.SearchActivityKotlin;
import com.sy.sgxy.user.adapters.HomeUserAdapter;
import com.sy.sgxy.user.bean.HomeItemBean;
import com.sy.sgxy.user.bean.HomeItemData;
import com.sy.sgxy.user.bean.HomeItemResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.SpacesItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import listener.ViewClickListener;
import common.ApiClient;
import common.DensityUtil;
import common.LoginChecker;

import org.json.JSONException;
import org.json.JSONObject;

import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class LearnCircleHomeFragment extends BaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    /**
     * Filled in place by loadData, which then calls notifyDataSetChanged on the adapter that
     * initViews builds from this list.
     */
    public List<HomeItemBean> items;
    public HomeUserAdapter adapter;

    /**
     * Next page to request, starting at 1. A successful response sets it to the requested page
     * plus one, so loading page 3 leaves 4. A failed request leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    public int pageNumber = 1;
    /**
     * Total reported by the last successful response. On refresh, a total of 10 or fewer (a single
     * page) turns load-more off.
     */
    public int total;

    /**
     * Paging cursors, one per item dataType (1 user, 2 group, 3 room, as updateCreateTimes assigns
     * them). They are sent only for pages after the first. A null cursor is left out of the body
     * because org.json put removes the key when the value is null.
     */
    public String userCreateTime, groupCreateTime, roomCreateTime;

    /**
     * Read from preferences in initViews, with -1 when nothing is stored. loadData forces it to 0
     * whenever LoginChecker reports no login.
     */
    public long userId;

    public Handler handler = new Handler();
    /**
     * Stays true from the first drag or settle until autoLoadTask runs. So event 15 is posted once
     * per burst of scrolling, even if the list stops and starts again within the 1.5 second delay.
     */
    public boolean scrolling;
    // Fired a while after scrolling stops: notifies listeners and resets the scrolling flag
    public Runnable autoLoadTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(16));
            // The flag is cleared here rather than on idle, and that is what lets the next scroll
            // post event 15 again.
            scrolling = false;
        }
    };

    /**
     * Fetches one page. isRefresh chooses between replacing items (pull-to-refresh,
     * loadInitialData) and appending them (load-more, first load). Every failure path ends in
     * showLoadError with the same isRefresh, so the matching indicator stops: a null body, a
     * nonzero code, null data, null rows or a network error.
     */
    public final void loadData(final Integer pageNumber, final boolean isRefresh) {
        //未登录，userId为0
        if (!LoginChecker.isLoggedIn()) {
            userId = 0;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("pageNumber", pageNumber);
            params.put("pageSize", 10);
            params.put("userId", userId);
            // Page 1 starts from scratch, so the cursors are only sent when continuing past it.
            if (pageNumber > 1) {
                params.put("userCreateTime", userCreateTime);
                params.put("groupCreateTime", groupCreateTime);
                params.put("roomCreateTime", roomCreateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = params.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Call<HomeItemResponse> call = ApiClient.getRetrofit().create(UserApi.class).loadHomeItems(requestBody);
        call.enqueue(new Callback<HomeItemResponse>() {
            @Override
            public void onResponse(@NonNull Call<HomeItemResponse> call, @NonNull Response<HomeItemResponse> response) {
                HomeItemResponse homeItemResponse = response.body();
                if (homeItemResponse != null) {
                    if (homeItemResponse.getCode() == 0) {
                        HomeItemData data = homeItemResponse.getData();
                        if (data != null) {
                            total = data.getTotal();
                            // The requested page is written back before the increment below. That
                            // way the field ends as the requested page plus one, whatever it held
                            // while the call was in flight.
                            LearnCircleHomeFragment.this.pageNumber = pageNumber;
                            List<HomeItemBean> rows = data.getRows();
                            if (rows != null) {
                                if (isRefresh) {
                                    items.clear();
                                    items.addAll(rows);
                                    adapter.notifyDataSetChanged();
                                    // Refresh clears the cursors first, so types absent from the
                                    // new rows do not keep values from older pages.
                                    userCreateTime = null;
                                    groupCreateTime = null;
                                    roomCreateTime = null;
                                    updateCreateTimes(rows);
                                    refreshLayout.setRefreshing(false);
                                    // A page holds 10 items, so a total of 10 or fewer means there
                                    // is no further page. loadMoreFinish(false, false) reports
                                    // non-empty data with nothing more to load.
                                    if (10 >= total) {
                                        recyclerView.loadMoreFinish(false, false);
                                    }
                                } else {
                                    updateCreateTimes(rows);
                                    items.addAll(rows);
                                    adapter.notifyDataSetChanged();
                                    // A non-empty page keeps load-more available. An empty page
                                    // reports empty data and no more pages.
                                    if (rows.size() > 0) {
                                        recyclerView.loadMoreFinish(false, true);
                                    } else {
                                        recyclerView.loadMoreFinish(true, false);
                                    }
                                }
                                // Runs in both modes. For example, a refresh of page 1 leaves 2,
                                // so the next load-more asks for page 2.
                                LearnCircleHomeFragment.this.pageNumber += 1;
                            } else {
                                showLoadError(isRefresh);
                            }
                        } else {
                            showLoadError(isRefresh);
                        }
                    } else {
                        showLoadError(isRefresh);
                    }
                } else {
                    showLoadError(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<HomeItemResponse> call, Throwable t) {
                showLoadError(isRefresh);
            }
        });
    }

    /**
     * Records per-type paging cursors from a page whose rows come in runs of the same dataType.
     * The room and group times are taken from the last row of a type-3 or type-2 run, when the
     * next row's type differs or the page ends. The user time is overwritten by every type-1 row, so the last one
     * wins. For types [1,3,3,2,1], user is row 4, room is row 2 and group is row 3.
     */
    public final void updateCreateTimes(List<HomeItemBean> rows) {
        // The -1 is replaced by the first row's type, so the first row never counts as a change of
        // type. On an empty list the loop never runs and preType stays -1, so no cursor is
        // touched.
        int preType = -1;
        for (int i = 0; i < rows.size(); i++) {
            HomeItemBean item = rows.get(i);
            int type = item.getDataType();
            if (i == 0) {
                preType = type;
            }
            // A change of type closes the previous run, whose last row is at i - 1. A type-1 run
            // needs no closing step, because every type-1 row already overwrites userCreateTime
            // below.
            if (preType != type) {
                //roomCreateTime
                if (preType == 3) {
                    roomCreateTime = rows.get(i - 1).getCreateTime();
                    Log.e("room", roomCreateTime);
                }
                //groupCreateTime
                else if (preType == 2) {
                    groupCreateTime = rows.get(i - 1).getCreateTime();
                }
            }
            //userCreateTime
            if (type == 1) {
                userCreateTime = rows.get(i).getCreateTime();
            }
            preType = type;
        }
        // The final run has no following row to trigger the check above, so it is closed here
        // using the last row.
        if (preType == 3) {
            roomCreateTime = rows.get(rows.size() - 1).getCreateTime();
        } else if (preType == 2) {
            groupCreateTime = rows.get(rows.size() - 1).getCreateTime();
        }
    }

    /**
     * Must run before any loadData call, because it creates items, adapter, refreshLayout and
     * recyclerView, which the response handler uses. It ends by requesting pageNumber in append
     * mode.
     */
    public final void initViews(View view) {
        // Inflated without a parent, so layout params with a 12dp top margin are set by hand
        // before the view is added as the list header.
        View header = getLayoutInflater().inflate(R.layout.header_user_home, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(getActivity(), 12.0F);
        header.setLayoutParams(layoutParams);
        header.findViewById(R.id.home_search).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MobclickAgent.onEvent(getActivity(), "SEARCH_FRIEND");
                Intent intent = new Intent(getActivity(), SearchActivityKotlin.class);
                startActivity(intent);
            }
        });
        refreshLayout = view.findViewById(R.id.home_refresh_layout);
        recyclerView = view.findViewById(R.id.user_home_recycler_view);
        recyclerView.addHeaderView(header);
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more, which an earlier final or empty page may have marked as
                // finished, before requesting page 1 in replace mode.
                recyclerView.loadMoreFinish(false, true);
                loadData(1, true);
            }
        });
        //处理item之间的间距
        int spanCount = DensityUtil.dp2px(getContext(), 18.0F);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(spanCount, 1, false);
        recyclerView.addItemDecoration(spacesItemDecoration);
        //创建Adapter并加载数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeUserAdapter(items, getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(pageNumber, false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle schedules autoLoadTask only if real scrolling happened. Every other state,
                // including unknown ones through default, counts as scrolling. On entering that
                // state it posts event 15, and it cancels any pending task, so event 16 waits for
                // 1.5 seconds of unbroken idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (scrolling) {
                            handler.postDelayed(autoLoadTask, 1500);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    default:
                        if (!scrolling) {
                            EventBus.getDefault().post(new MessageEvent(15));
                        }
                        scrolling = true;
                        handler.removeCallbacks(autoLoadTask);
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // If the user is logged in but no id is stored, the -1 default is sent as it is. loadData
        // replaces it with 0 only when logged out.
        userId = preferences.getLong("pOCXx_uid", -1);
        // pageNumber is still 1 here, so the first page loads through the append path. Since items
        // is empty, the list ends the same as after a refresh, but the refresh spinner is not
        // touched.
        loadData(pageNumber, false);
    }

    /**
     * A refresh failure stops the pull spinner. A load-more failure shows the library's error
     * footer with code -1 and a failure message, leaving pageNumber as it was so a retry loads the
     * same page.
     */
    public final void showLoadError(boolean refresh) {
        if (refresh) {
            this.refreshLayout.setRefreshing(false);
        } else {
            this.recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void loadInitialData() {
        Log.e("learn_circle", "home数据加载！");
        // Reloads page 1 in replace mode, like a pull-to-refresh but without first re-enabling
        // load-more.
        loadData(1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learn_circle_home;
    }

    @Override
    public void onViewCreated(View view) {
        initViews(view);
    }


    @Override
    public void onHidden() {

    }
}
