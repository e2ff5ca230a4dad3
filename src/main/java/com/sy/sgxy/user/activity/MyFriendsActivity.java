/*
 * Shows a paged list of the signed-in user's friends, with pull-to-refresh, automatic load-more
 * and a thin divider between rows. init reads the stored user id, wires up the header, list,
 * divider, adapter and listeners, then requests the first page. Both the refresh listener and the
 * load-more listener call requestFriends. Its async callback replaces the list on refresh or
 * appends on load more, then advances the page counter. The friends list is owned jointly with the
 * adapter and changed in place, and every failed or unusable reply goes through setErrorRequest.
 */
package com.sy.sgxy.user.activity;

import http.MediaTypes;
import http.RequestBody;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.follow.bean.FriendBean;
import com.sy.sgxy.follow.bean.FriendData;
import com.sy.sgxy.follow.bean.FriendResponse;
import com.sy.sgxy.user.adapters.MyFriendsAdapter;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import common.ApiClient;
import common.DensityUtil;

import api.FriendsApi;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.StatusBarUtil;

/**
 * 我的好友
 */
public class MyFriendsActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, and the click
     * listener maps list positions into it.
     */
    public List<FriendBean> friends;
    public MyFriendsAdapter adapter;
    public SwipeRecyclerView recyclerView;
    /**
     * Next page to request: 1 at start and after pull-to-refresh, one higher after each successful
     * reply, and unchanged after a failure so load-more retries the same page.
     */
    public int page = 1;
    /**
     * Total count reported by the last successful reply; only the refresh path compares against
     * it.
     */
    public int total;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    /**
     * Current user's id, or -1 when none is stored; it goes into every request and into the
     * adapter.
     */
    public long userId;

    @Override
    public int getContentViewLayoutID() {
        return 2131558500;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }


    @Override
    public void destroyViewAndThing() {

    }

    public final void init() {
        emptyView = findViewById(2131362597);
        ImageView imageView = emptyView.findViewById(2131362490);
        TextView textView = emptyView.findViewById(R.id.text);
        textView.setText("可惜您还没有学伴");
        // Read before the adapter is created, because setUserId below hands it over.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        CustomBaseHeader header = findViewById(2131362440);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        recyclerView = findViewById(2131362396);
        friends = new ArrayList<>();
        refreshLayout = findViewById(2131362397);
        int color = 1;
        int padding = DensityUtil.dp2px(this, 1.0F);
        // Adds a 1 dp divider between rows; the color given to the constructor is replaced by the
        // setColor call that follows.
        ColoredSpaceItemDecoration decoration = new ColoredSpaceItemDecoration(padding, color, false);
        decoration.setColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                Intent intent = new Intent(MyFriendsActivity.this, PersonalInfoActivityKotlin.class);
                // The position indexes straight into friends, which the adapter was built over.
                intent.putExtra("userId", friends.get(adapterPosition).getFriendsUserId());
                startActivity(intent);
            }
        });
        //设置管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyFriendsAdapter(this, friends);
        // Passed in before the adapter is attached, so the first bind already sees it.
        adapter.setUserId(userId);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-opens load-more before reloading, since an earlier empty page may have closed
                // it.
                recyclerView.loadMoreFinish(false, true);
                page = 1;
                requestFriends(page, true);
            }
        });
        recyclerView.setAutoLoadMore(true);
        recyclerView.m();
        // Starts in the state "data not empty, more available" so reaching the end of the list can
        // fire onLoadMore.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the field, which already holds the page after the last one loaded.
                requestFriends(page, false);
            }
        });
        // The first load runs as a refresh so it fills the list and sets the empty view.
        requestFriends(page, true);
    }

    /**
     * Posts page number, a page size of 15 and the user id as a JSON body, then applies the reply
     * on the callback; the page parameter shadows the field, and isRefresh chooses between replace
     * and append.
     */
    public final void requestFriends(Integer page, boolean isRefresh) {
        JSONObject p = new JSONObject();
        try {
            p.put("pageNumber", page);
            p.put("pageSize", 15);
            p.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = p.toString();
        RequestBody body = RequestBody.create(MediaTypes.parse("application/json; charset=utf-8"), content);
        ApiClient.getInstance().create(FriendsApi.class).getFriendList(body).enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                FriendResponse body = response.body();
                // A missing body or a non-zero code is treated like a failed request.
                if (body == null) {
                    setErrorRequest(isRefresh);
                    return;
                }
                if (body.getCode() != 0) {
                    setErrorRequest(isRefresh);
                    return;
                }
                FriendData data = body.getData();
                if (data == null) {
                    setErrorRequest(isRefresh);
                    return;
                }
                total = data.getTotal();
                // Sets the field to the page answered so the final increment gives the next one,
                // e.g. page 3 answered leaves page at 4.
                MyFriendsActivity.this.page = page;
                List<FriendBean> rows = data.getRows();
                if (rows == null) {
                    setErrorRequest(isRefresh);
                    return;
                }
                if (isRefresh) {
                    friends.clear();
                    friends.addAll(rows);
                    refreshLayout.setRefreshing(false);
                    if (friends.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    // After a refresh, load-more is closed when the total is at most 10, e.g. a
                    // total of 4 means no second page is requested.
                    if (10 >= total) {
                        recyclerView.loadMoreFinish(false, false);
                    }
                } else {
                    friends.addAll(rows);
                    if (rows.size() > 0) {
                        // On load more, the total is not consulted: any non-empty page keeps
                        // loading open and the first empty page closes it, e.g. pages 2 and 3 with
                        // rows and then an empty page 4 ends loading.
                        recyclerView.loadMoreFinish(false, true);
                    } else {
                        recyclerView.loadMoreFinish(true, false);
                    }
                }
                adapter.notifyDataSetChanged();
                // Reached only after a successful reply, so a failure never skips a page.
                MyFriendsActivity.this.page += 1;
            }

            @Override
            public void onFailure(Call<FriendResponse> call, Throwable t) {
                setErrorRequest(isRefresh);
            }
        });

    }

    /**
     * A failed refresh just stops the spinner and keeps the current rows; a failed load-more shows
     * the library's error state with code -1 and a failure message.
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
        StatusBarUtil.setColor(this, getResources().getColor(2131100623), 0);
        StatusBarUtil.setLightMode(this);
    }
}
