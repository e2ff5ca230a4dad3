/*
 * Shows a paged home feed of mixed item types in a swipe-to-refresh list with a search header.
 * initView wires the list and schedules the first load. Swipe-to-refresh calls loadPage(1, true),
 * and the load-more listener calls loadPage(pageNumber, false). Each successful response updates
 * total, pageNumber and three creation-time cursors, which later pages send back. Failures go
 * through finishRefresh. Scroll-state changes post MessageEvent 15 when scrolling begins, and
 * event 16 after the list has been idle for 1.5 s.
 */
package com.sy.westudy.fragments;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.TokenUtil;

import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.sy.westudy.user.adapters.HomeUserAdapter;
import com.sy.westudy.user.bean.HomeItemBean;
import com.sy.westudy.user.bean.HomeItemData;
import com.sy.westudy.user.bean.HomeItemResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacesItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnCircleHomeFragment extends BaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter in initView; loadPage only clears and
     * appends to it, so the adapter must be notified after each change.
     */
    public List<HomeItemBean> items;
    public HomeUserAdapter adapter;
    /**
     * Next page to request: after page 3 loads successfully it is set to 3 and then incremented to
     * 4; after a failure it is unchanged, so load-more retries the same page.
     */
    public int pageNumber = 1;
    /**
     * Taken from each successful response, but only compared with the page size of 10 after a
     * refresh.
     */
    public int total;
    /**
     * Read from preferences in initView with default -1, and forced to 0 by loadPage when no user
     * is logged in.
     */
    public long userId;
    /**
     * True from the first non-idle scroll state until autoRefreshTask runs, so event 15 is posted
     * once per scrolling session.
     */
    public boolean scrolled;
    /**
     * Null until updateCreateTimes fills them; they are sent only with pages above 1.
     */
    public String userCreateTime;
    public String groupCreateTime;
    public String roomCreateTime;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Posted 1500 ms after scrolling goes idle and cancelled if scrolling resumes first; clearing
     * scrolled lets the next scroll post event 15 again.
     */
    public Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(16));
            scrolled = false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_learn_circle_home_fragment;
    }

    @Override
    public void loadData() {
        // Only logs; the first real request comes from the delayed loadCurrentPage call in
        // initView.
        Log.e("learn_circle", "home数据加载！");
    }

    private void loadCurrentPage() {
        // Loads as an append rather than a refresh, so a failure shows a load-more error instead
        // of stopping the refresh spinner.
        loadPage(pageNumber, false);
    }

    @Override
    public void onDestroyPage() {

    }

    public void onInitView(View view) {
        initView(view);
    }

    /**
     * Requires initView to have run, because the callback uses items, adapter, refreshLayout and
     * recyclerView; the page size is fixed at 10.
     */
    public final void loadPage(final Integer pageNum, final boolean refresh){
        if (!TokenUtil.isLoggedIn()) {
            userId = 0;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("pageNumber", pageNum);
            json.put("pageSize", 10);
            json.put("userId", userId);
            // The first page carries no cursors, so the server starts each item type from its
            // beginning.
            if (pageNum > 1) {
                json.put("userCreateTime", userCreateTime);
                json.put("groupCreateTime", groupCreateTime);
                json.put("roomCreateTime", roomCreateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        ApiClient.getInstance().create(UserApi.class).getHomeItems(body).enqueue(new Callback<HomeItemResponse>() {
            @Override
            public void onResponse(Call<HomeItemResponse> call, Response<HomeItemResponse> response) {
                HomeItemResponse itemResp = response.body();
                // A null body, a non-zero code, null data or null rows all end in finishRefresh.
                // Null data returns before pageNumber changes; null rows set pageNumber to pageNum
                // but skip the increment.
                if (itemResp != null) {
                    if (itemResp.getCode() == 0) {
                        HomeItemData itemData = itemResp.getData();
                        if (itemData != null) {
                            total = itemData.getTotal();
                        } else {
                            finishRefresh(refresh);
                            return;
                        }

                        pageNumber = pageNum;
                        List<HomeItemBean> homeItems = itemData.getRows();
                        if (homeItems != null) {
                            if (refresh) {
                                items.clear();
                                items.addAll(homeItems);
                                adapter.notifyDataSetChanged();

                                // Cursors from older pages are dropped, so types absent from the
                                // new rows start from their beginning again.
                                userCreateTime = null;
                                groupCreateTime = null;
                                roomCreateTime = null;
                                updateCreateTimes(homeItems);
                                refreshLayout.setRefreshing(false);
                                // With total at 10 or fewer, the first page holds everything, so
                                // the footer is told there is no more data to load.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                // Appends keep the existing cursors, so an item type absent from
                                // this page keeps its earlier value.
                                updateCreateTimes(homeItems);
                                items.addAll(homeItems);
                                adapter.notifyDataSetChanged();
                                if (homeItems.size() > 0) {
                                    recyclerView.loadMoreFinish(false, true);
                                } else {
                                    // An empty page marks the footer as empty with nothing more to
                                    // load.
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            }
                            pageNumber++;
                        } else {
                            finishRefresh(refresh);
                        }
                    } else {
                        finishRefresh(refresh);
                    }
                } else {
                    finishRefresh(refresh);
                }
            }

            @Override
            public void onFailure(Call<HomeItemResponse> call, Throwable e) {
                finishRefresh(refresh);
            }
        });
    }

    /**
     * Records the pagination cursors sent with later pages. Room (3) and group (2) times come from
     * the last item of a run of that type, taken when the next item's type differs or the page
     * ends; userCreateTime is the last type-1 item. For types [1,1,2,2,3], userCreateTime comes
     * from index 1, groupCreateTime from index 3, and roomCreateTime from index 4.
     */
    public final void updateCreateTimes(List<HomeItemBean> homeItems) {
        int lastDataType = -1;
        for (int i = 0; i < homeItems.size(); i++) {
            HomeItemBean homeItemBean = homeItems.get(i);
            int dataType = homeItemBean.getDataType();
            // Seeding lastDataType from the first item keeps index 0 from counting as a run
            // boundary.
            if (i == 0) {
                lastDataType = dataType;
            }

            // A type that appears in two runs is overwritten by the later run: for types [3,1,3],
            // roomCreateTime ends up from index 2.
            if (lastDataType != dataType) {
                if (lastDataType == 3) {
                    //房间
                    HomeItemBean lastItemBean = homeItems.get(i - 1);
                    String createTime = lastItemBean.getCreateTime();
                    roomCreateTime = createTime;
                    Log.e("room", roomCreateTime);
                } else if (lastDataType == 2) {
                    //小组
                    HomeItemBean lastItemBean = homeItems.get(i - 1);
                    String createTime = lastItemBean.getCreateTime();
                    groupCreateTime = createTime;
                }
            }

            // Overwritten on every type-1 item, so it ends at the last one whether or not that
            // item closes a run.
            if (dataType == 1) {
                userCreateTime = homeItems.get(i).getCreateTime();
            }

            lastDataType = dataType;
        }
        // After the loop, lastDataType is the last item's type. For an empty list it stays -1 and
        // no cursor changes; types other than 1, 2 and 3 set nothing.
        if (lastDataType == 3) {
            roomCreateTime = homeItems.get(homeItems.size() - 1).getCreateTime();
        } else if (lastDataType == 2) {
            groupCreateTime = homeItems.get(homeItems.size() - 1).getCreateTime();
        }
    }

    public final void finishRefresh(boolean refresh) {
        // A refresh stops the spinner; an append instead reports a load-more error in the list
        // footer.
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    public final void initView(View view) {
        // The header is inflated without a parent, so its layout params, with a 12 dp top margin,
        // are set explicitly.
        View headerView = getLayoutInflater().inflate(R.layout.layout_home_search_header, null);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = DensityUtil.dp2px(getActivity(), 12.0F);
        headerView.setLayoutParams(linearParams);

        headerView.findViewById(R.id.search_btn).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Logs an analytics event before opening the search screen.
                MobclickAgent.onEvent(getActivity(), "SEARCH_FRIEND");
                Intent intent = new Intent(getActivity(), SearchActivityKotlin.class);
                startActivity(intent);
            }
        });

        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.addHeaderView(headerView);

        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the footer to "has more" first, so a "no more data" state left by an
                // earlier page does not block loading after the refresh.
                recyclerView.loadMoreFinish(false, true);
                loadPage(1, true);
            }
        });

        int space = DensityUtil.dp2px(getContext(), 18.0F);
        // Adds 18 dp of spacing between list items.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(space, 1, false);
        recyclerView.addItemDecoration(spacesItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeUserAdapter(items, getContext());
        recyclerView.setAdapter(adapter);
        // The default footer starts loading automatically when it scrolls into view.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();

        // Starts in the "has more" state so the footer can request page 1 or later pages.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(pageNumber, false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolled) {
                        // Only a transition to idle after real scrolling schedules the task; any
                        // other state cancels the pending task.
                        handler.postDelayed(autoRefreshTask, 1500);
                    }
                } else {
                    if (!scrolled) {
                        EventBus.getDefault().post(new MessageEvent(15));
                    }
                    scrolled = true;
                    handler.removeCallbacks(autoRefreshTask);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        // The first load runs 500 ms later on the main looper, requesting pageNumber (1 initially)
        // as an append.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadCurrentPage, 500);
    }
}
