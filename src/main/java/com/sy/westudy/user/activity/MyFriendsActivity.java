/*
 * Shows the signed-in user's friends in a paged list with pull-to-refresh and automatic load-more,
 * and opens a friend's profile when a row is tapped. init wires the views and requests the first
 * page. Every page request goes through fetchFriends, whose callback either replaces the shared
 * friends list (refresh) or appends to it (load more) and then notifies the adapter. pageNumber is
 * the shared cursor: it advances only after a successful page, so a failed request leaves it on
 * the same page for the next try.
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
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.user.adapters.MyFriendsAdapter;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.remote.FriendApi;

import app.util.ApiClient;
import app.util.DensityUtil;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的好友
 */

public class MyFriendsActivity extends BaseActivity {

    /**
     * Shown in place of the list when a refresh returns no friends.
     */
    public View emptyLayout;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public MyFriendsAdapter adapter;
    /**
     * Read from preferences in init; it is -1 when nothing is stored, and that value is still sent
     * with requests and given to the adapter.
     */
    public long userId;
    /**
     * The next page to request; it starts at 1 and advances only after a page loads successfully.
     */
    public int pageNumber = 1;
    /**
     * The total reported by the last successful page; it is used only to decide whether load-more
     * stays enabled after a refresh.
     */
    public int total;
    /**
     * The same list instance that the adapter renders and the item-click handler indexes, so it
     * must be changed in place and followed by notifyDataSetChanged.
     */
    public List<FriendBean> friends;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_friend;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        emptyLayout = findViewById(R.id.layout_empty);
        ImageView img = emptyLayout.findViewById(R.id.img);
        TextView text = emptyLayout.findViewById(R.id.text);
        text.setText("可惜您还没有道友");
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                // The header's back button closes the screen; the right button does nothing.
                finish();
            }
        });

        recyclerView = findViewById(R.id.friend_recycler);
        friends = new ArrayList<>();

        refreshLayout = findViewById(R.id.friend_refresh_layout);

        // Draws a 1 dp light grey divider between rows.
        int dividerHeight = DensityUtil.dp2px(this, 1.0F);
        ColoredSpaceItemDecoration itemDecoration = new ColoredSpaceItemDecoration(dividerHeight, LinearLayoutManager.VERTICAL, false);
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(MyFriendsActivity.this, PersonalInfoActivityKotlin.class);
                // position indexes friends directly, which relies on the adapter rows matching
                // that list one to one.
                intent.putExtra("userId", friends.get(position).getFriendsUserId());
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyFriendsAdapter(this, friends);
        adapter.setUserId(userId);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                recyclerView.loadMoreFinish(false, true);
                // The call above clears any earlier end-of-list state; paging then restarts at 1
                // and the result replaces the list.
                pageNumber = 1;
                fetchFriends(pageNumber, true);
            }
        });
        recyclerView.setAutoLoadMore(true);//是否自动加载更多
        recyclerView.useDefaultLoadMore();
        // Starts in the "not empty, more available" state, so reaching the end of the list
        // triggers onLoadMore.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests whatever page the field points at; after page 1 succeeds, that is page
                // 2.
                fetchFriends(pageNumber, false);
            }
        });
        // The first load is a refresh of page 1.
        fetchFriends(pageNumber, true);
    }

    /**
     * 获取好友列表
     */
    public final void fetchFriends(Integer pageNumber, boolean isHead) {
        // The request body carries the requested page, a fixed page size of 15 and the user id; a
        // JSON error is only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", 15);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().create(FriendApi.class).getFriends(requestBody).enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                FriendResponse body = response.body();
                // Only code 0 is applied. A null body or any other code is handled the same way
                // as a network failure.
                if (body != null && body.getCode() == 0) {

                    FriendData data = body.getData();
                    if (data != null) {
                        total = data.getTotal();
                        // The parameter shadows the field. Storing the requested page here and
                        // incrementing below leaves the field one past it: for example, when page
                        // 1 succeeds, the field becomes 2.
                        MyFriendsActivity.this.pageNumber = pageNumber;
                        List<FriendBean> list = data.getRows();
                        if (list != null) {
                            if (isHead) {
                                friends.clear();
                                friends.addAll(list);
                                refreshLayout.setRefreshing(false);
                                if (friends.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                }
                                // After a refresh, a total of 10 or fewer turns load-more off;
                                // with a larger total it stays on until a page comes back empty.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                friends.addAll(list);
                                // A non-empty page keeps load-more open; an empty page marks the
                                // list as finished.
                                if (list.size() > 0) {
                                    recyclerView.loadMoreFinish(false, true);
                                } else {
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            MyFriendsActivity.this.pageNumber++;
                        } else {
                            // A missing rows list is handled like a failed request, so the list
                            // and page cursor stay as they were.
                            setErrorRequest(isHead);
                        }
                    } else {
                        setErrorRequest(isHead);
                    }
                } else {
                    setErrorRequest(isHead);
                }
            }

            @Override
            public void onFailure(Call<FriendResponse> call, Throwable t) {
                setErrorRequest(isHead);
            }
        });
    }

    /**
     * For a refresh this clears the spinner; otherwise it shows the load-more error footer. The
     * list and pageNumber are left unchanged either way.
     */
    public final void setErrorRequest(boolean isHead) {
        if (isHead) {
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
}
