/*
 * Shows the current user's friend-apply list as pages of 10 fetched from the server, with
 * pull-to-refresh and automatic load-more. init reads the stored user id and wires the header,
 * list, adapter and listeners, then requests page 1 as a refresh. requestPage posts pageNumber,
 * pageSize and userId, and on success either replaces or appends rows in the beans list that the
 * adapter shows. It then moves the pageNumber field on for the next load-more. Every failed or
 * unusable response goes to setErrorRequest, which ends whichever loading state the request
 * started.
 */
package com.sy.sgxy.message.activity;

import a9.a0_2;
import a9.g0_2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.message.adapters.MessageApplyFriendAdapter;
import com.sy.sgxy.message.bean.MessageApplyFriendBean;
import com.sy.sgxy.message.bean.MessageApplyFriendData;
import com.sy.sgxy.message.bean.MessageApplyFriendResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import common.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import api.FriendApi2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statusbar.StatusBarUtil;

public class FriendInviteActivity extends BaseActivity {
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public List<MessageApplyFriendBean> beans;
    public MessageApplyFriendAdapter adapter;
    /**
     * Next page to ask for; a successful response sets it to the page just loaded plus one.
     */
    public int pageNumber = 1;
    /**
     * Item count reported by the last successful response, compared against pageNumber * 10 to
     * decide whether more pages exist.
     */
    public int total;
    public long userId;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        // Falls back to -1 when no id is stored, and that -1 is then sent as userId.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                FriendInviteActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);

        beans = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageApplyFriendAdapter(this, beans);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the load-more footer to "not empty, more available" so loading can resume
                // after an earlier end-of-list.
                recyclerView.loadMoreFinish(false, true);
                requestPage(1, true);
            }
        });
        recyclerView.setAutoLoadMore(true);
        recyclerView.m();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the field, which the previous success already advanced, so pages are
                // requested in sequence.
                requestPage(pageNumber, false);
            }
        });
        requestPage(1, true);
    }

    /**
     * The parameter shadows the field; the callback writes the field through
     * FriendInviteActivity.this.
     */
    public final void requestPage(Integer pageNumber, boolean isRefresh) {
        JSONObject object = new JSONObject();
        try {
            object.put("pageNumber", pageNumber);
            // Page size is fixed at 10, and the callback's comparisons use the same 10.
            object.put("pageSize", 10);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();
        g0_2 body = g0_2.d(a0_2.f("application/json; charset=utf-8"), json);
        ApiClient.getInstance().create(FriendApi2.class).getApplyFriendList(body).enqueue(new Callback<MessageApplyFriendResponse>() {
            @Override
            public void onResponse(Call<MessageApplyFriendResponse> call, Response<MessageApplyFriendResponse> response) {
                MessageApplyFriendResponse applyResponse = response.body();
                // Only code 0 counts as success; a null body, non-zero code, null data or null
                // rows all end in setErrorRequest.
                if (applyResponse != null && applyResponse.getCode() == 0) {
                    MessageApplyFriendData data = applyResponse.getData();
                    if (data != null) {
                        total = data.getTotal();
                        // Example: a refresh of page 1 stores 1 here, and the increment at the end
                        // makes the next load-more request page 2.
                        FriendInviteActivity.this.pageNumber = pageNumber;
                        List<MessageApplyFriendBean> rows = data.getRows();
                        if (rows != null) {
                            if (isRefresh) {
                                beans.clear();
                                beans.addAll(rows);
                                refreshLayout.setRefreshing(false);
                                // Example: total 8 fits in the first page, so load-more is
                                // switched off; with total 25 the state set in the refresh
                                // listener stays.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                beans.addAll(rows);
                                if (rows.size() > 0) {
                                    // More pages remain while loaded count is below total: page 2
                                    // with total 25 gives 20 < 25, page 3 gives 30 < 25, false.
                                    recyclerView.loadMoreFinish(false, pageNumber * 10 < total);
                                } else {
                                    // An empty page marks the list as empty in the footer.
                                    recyclerView.loadMoreFinish(true, pageNumber * 10 < total);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Runs after every successful response, including one with zero rows.
                            FriendInviteActivity.this.pageNumber++;
                        } else {
                            setErrorRequest(isRefresh);
                        }
                    } else {
                        setErrorRequest(isRefresh);
                    }
                } else {
                    setErrorRequest(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<MessageApplyFriendResponse> call, Throwable t) {
                setErrorRequest(isRefresh);
            }
        });
    }

    /**
     * A refresh only stops its spinner; a load-more shows an error on the footer with code -1.
     */
    public final void setErrorRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_fri_mes;
    }
}
