/*
 * Shows the current user's blacklist as a paged, swipe-to-refresh list, with an empty-state view
 * when the first page has no entries. init reads the user id from shared preferences, builds the
 * list, adapter and listeners, and requests page 1. Refresh and load-more both go through
 * loadBlackList, which asks the server for 40 rows per page. pageNo, blackList and the adapter are
 * shared state: a successful response sets pageNo to the page just loaded plus one, replaces the
 * list on refresh or appends to it on load-more, and notifies the adapter. A missing body, data or
 * rows, or a network failure, goes to setErrorRequest.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.adapters.BlackAdapter;
import com.sy.westudy.user.bean.BlackBean;
import com.sy.westudy.user.bean.BlackData;
import com.sy.westudy.user.bean.BlackResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBlackListActivity extends BaseActivity {
    public SwipeRecyclerView recyclerView;
    /**
     * Next page to request. It starts at 1, and after a successful load of page n it holds n + 1.
     */
    public int pageNo = 1;
    /**
     * Total row count reported by the server. After a refresh it is compared with the page size of
     * 40.
     */
    public int totalCount;
    public SwipeRefreshLayout refreshLayout;
    /**
     * -1 when no id is stored in preferences. The value is still sent to the server and to the
     * adapter.
     */
    public long userId;
    public View emptyView;
    /**
     * The one list object the adapter was given. Responses clear and fill it in place so that the
     * adapter keeps seeing it.
     */
    public List<BlackBean> blackList;
    public BlackAdapter adapter;

    public final void init() {
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);

        emptyView = findViewById(R.id.layout_empty);
        ImageView imgEmpty = emptyView.findViewById(R.id.img);
        TextView txtContent = emptyView.findViewById(R.id.text);
        txtContent.setText("你还没拉黑他人～");


        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        blackList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refresh_layout);

        ColoredSpaceItemDecoration decoration = new ColoredSpaceItemDecoration(DensityUtil.dp2px(this, 1.0F), 1, false);
        decoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int adapterPosition) {
                Intent intent = new Intent(MyBlackListActivity.this, PersonalInfoActivityKotlin.class);
                // Opens the profile of the tapped entry. The position indexes blackList directly,
                // so it relies on list positions and adapter positions matching.
                intent.putExtra("userId", blackList.get(adapterPosition).getId());
                startActivity(intent);
            }
        });


        // 布局管理器。
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 配置Adapter。
        adapter = new BlackAdapter(this, blackList);
        adapter.setUserId(userId);
        recyclerView.setAdapter(adapter);
        // 设置刷新监听。
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is reset to its "more available" state before reloading, so an earlier
                // end-of-data or error footer does not block paging after the refresh.
                recyclerView.loadMoreFinish(false, true);
                pageNo = 1;
                loadBlackList(pageNo, true);
            }
        });

        // 设置加载更多监听。
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses pageNo as the last successful load left it, for example 2 after the first
                // page.
                loadBlackList(pageNo, false);
            }
        });

        // The first page loads as a refresh, so its result replaces the list and decides whether
        // the empty view shows.
        loadBlackList(1, true);
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_black_list;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    public static class BackClickListener implements View.OnClickListener {
        private final MyBlackListActivity activity;

        public BackClickListener(MyBlackListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * reloadFirst picks which indicator to clear: the pull-to-refresh spinner, or the load-more
     * footer, which shows an error with code -1.
     */
    public final void setErrorRequest(boolean reloadFirst) {
        if (reloadFirst) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }
    /**
     * 加载数据
     */
    public final void loadBlackList(Integer loadTime, boolean reloadFirst) {
        // loadTime is the page number sent to the server. The page size of 40 is also the
        // threshold used after a refresh below.
        ApiClient.getInstance().create(UserApi.class).getBlacklistPage(userId, loadTime, 40).enqueue(new Callback<BlackResponse>() {
            @Override
            public void onResponse(Call<BlackResponse> call, Response<BlackResponse> response) {
                // This callback runs for every HTTP response. A null body, as Retrofit gives for
                // an error status, is handled as a failed request.
                BlackResponse result = response.body();
                if (result != null) {
                    BlackData data = result.getData();
                    if (data != null) {
                        totalCount = data.getTotal();
                        // pageNo is set to the requested page here and increased after the list is
                        // updated. For example, loading page 3 leaves pageNo at 4.
                        pageNo = loadTime;
                        // This local shadows the field, which is why the field is reached through
                        // MyBlackListActivity.this below.
                        List<BlackBean> blackList = data.getRows();
                        if (blackList != null) {
                            if (reloadFirst) {
                                MyBlackListActivity.this.blackList.clear();
                                MyBlackListActivity.this.blackList.addAll(blackList);
                                refreshLayout.setRefreshing(false);
                                // When everything fits on one page (for example, a total of 25),
                                // load-more is switched off so that scrolling to the end does not
                                // request page 2.
                                if (40 >= totalCount) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                                // The empty view changes only on a refresh; appended pages never
                                // show or hide it.
                                if (blackList.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                MyBlackListActivity.this.blackList.addAll(blackList);
                                // An empty appended page ends paging. A non-empty one keeps
                                // load-more enabled even when the total has already been reached.
                                if (blackList.size() > 0) {
                                    recyclerView.loadMoreFinish(false, true);
                                } else {
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            pageNo++;
                        } else {
                            setErrorRequest(reloadFirst);
                        }
                    } else {
                        setErrorRequest(reloadFirst);
                    }
                } else {
                    setErrorRequest(reloadFirst);
                }
            }

            @Override
            public void onFailure(Call<BlackResponse> call, Throwable t) {
                setErrorRequest(reloadFirst);
            }
        });
    }

}
