/*
 * Shows the current user's blocked users as a paged list, with pull-to-refresh and automatic
 * load-more on a SwipeRecyclerView. init reads the user id from preferences, wires the views, the
 * refresh and load-more listeners, and the BlackAdapter, then loads page 1. loadBlackList asks
 * UserApi.getBlackList for 40 rows per page. On a refresh the rows replace blackList, and on
 * load-more they are appended; the adapter shares that list. The page field holds the next page to
 * request, and every failure path ends in setErrorRequest.
 */
package com.sy.sgxy.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.user.adapters.BlackAdapter;
import com.sy.sgxy.user.bean.BlackBean;
import com.sy.sgxy.user.bean.BlackData;
import com.sy.sgxy.user.bean.BlackResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import g6.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;

import p4.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.StatusBarUtil;

public class MyBlackListActivity extends BaseActivity {

    public View emptyView;
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public BlackAdapter adapter;
    public List<BlackBean> blackList;
    /**
     * Next page to request. It starts at 1 and is set back to 1 by pull-to-refresh.
     */
    public int page = 1;
    /**
     * Row count reported by the server on the last successful response.
     */
    public int total;
    public long userId;

    @Override
    public int getContentViewLayoutID() {
        return 2131558497;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }


    @Override
    public void setStatusBar() {
        StatusBarUtil.g(this, getResources().getColor(2131100623), 0);
        StatusBarUtil.i(this);
    }

    @Override
    public void destroyViewAndThing() {

    }


    public final void init() {
        // Defaults to -1 when no id is stored. That value is still passed to the adapter and to
        // the API.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        emptyView = findViewById(2131362597);
        ImageView imageView = emptyView.findViewById(2131362490);
        TextView text = emptyView.findViewById(R.id.text);
        text.setText("你还没拉黑他人～");
        // CloseClickListener finishes this activity when the close button is tapped.
        findViewById(2131361951).setOnClickListener(new CloseClickListener(this));
        blackList = new ArrayList<>();
        recyclerView = findViewById(2131363034);
        refreshLayout = findViewById(2131363047);
        int divider = DensityUtil.dp2px(this, 1.0F);
        ColoredSpaceItemDecoration colorDecoration = new ColoredSpaceItemDecoration(divider,
                1, false);
        colorDecoration.setColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(colorDecoration);
        // position is used directly as an index into blackList. The tapped row's getId() is sent
        // as the "userId" extra.
        recyclerView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(MyBlackListActivity.this, PersonalInfoActivityKotlin.class);
                intent.putExtra("userId", blackList.get(position).getId());
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BlackAdapter(this, blackList);
        adapter.setUserId(userId);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh sets page back to 1 and reloads as a refresh, so the rows replace the
        // list rather than being appended.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.k(false, true);
                page = 1;
                loadBlackList(page, true);
            }
        });
        recyclerView.setAutoLoadMore(true);
        recyclerView.m();
        recyclerView.k(false, true);
        // Load-more requests the current page value. After each success, that value is one past
        // the page just loaded.
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadBlackList(page, false);
            }
        });
        // The first load is a refresh of page 1, so it decides between the list and the empty
        // view.
        loadBlackList(1, true);
    }


    public final void loadBlackList(final Integer page, final boolean refresh) {
        ApiClient.getInstance().create(UserApi.class).getBlackList(userId, page, 40)
                .enqueue(new Callback<BlackResponse>() {
                    @Override
                    public void onResponse(Call<BlackResponse> call, Response<BlackResponse> response) {
                        // A null result, null data or null rows all fall through to
                        // setErrorRequest.
                        BlackResponse resultBean = response.a();
                        if (resultBean != null) {
                            BlackData blackData = resultBean.getData();
                            if (blackData != null) {
                                total = blackData.getTotal();
                                // page is set to the requested page and then increased further
                                // down. For example, a refresh of page 1 leaves page at 2, so the
                                // next load-more asks for page 2.
                                MyBlackListActivity.this.page = page;
                                List<BlackBean> messageList = blackData.getRows();
                                if (messageList != null) {
                                    if (refresh) {
                                        blackList.clear();
                                        blackList.addAll(messageList);
                                        refreshLayout.setRefreshing(false);
                                        // Handles the case where every row fits in one 40-row
                                        // page; for example, a total of 25 takes this branch.
                                        if (40 >= total) {
                                            recyclerView.k(false, false);
                                        }
                                        // An empty refresh result hides the list and shows the
                                        // empty view with its "no one blocked yet" text.
                                        if (messageList.size() > 0) {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                        } else {
                                            recyclerView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Load-more only appends rows. A page with no rows takes
                                        // the second branch.
                                        blackList.addAll(messageList);
                                        if (messageList.size() > 0) {
                                            recyclerView.k(false, true);
                                        } else {
                                            recyclerView.k(true, false);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Only reached after rows arrive. Every error path leaves page
                                    // unchanged, so the next load asks for the same page again.
                                    MyBlackListActivity.this.page++;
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
                    public void onFailure(Call<BlackResponse> call, Throwable t) {
                        setErrorRequest(refresh);
                    }
                });
    }


    /**
     * A failed refresh only stops the spinner and keeps the rows already shown. A failed load-more
     * passes -1 and the "request failed" text to the recycler view.
     */
    public final void setErrorRequest(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.j(-1, "请求失败");
        }
    }

}
