/*
 * Shows the current user's fans as a paged list, with pull-to-refresh and automatic load-more on a
 * SwipeRecyclerView. The flow is the same as the blocked-users screen, but each request posts a
 * JSON body to UserApi.getFansList, and a response only counts when its code is 0. The header's
 * left button finishes the activity. init loads page 1, and loadFans either replaces or appends to
 * fansList, which MessageFansAdapter shares. The page field holds the next page to request, and
 * failures go to setErrorRequest.
 */
package com.sy.sgxy.user.activity;

import a9.MediaTypes;
import a9.RequestBody;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.message.adapters.MessageFansAdapter;
import com.sy.sgxy.user.bean.FansBean;
import com.sy.sgxy.user.bean.FansData;
import com.sy.sgxy.user.bean.FansResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import g6.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

import p4.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.StatusBarUtil;

public class MyFansActivity extends BaseActivity {

    public View emptyView;
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MessageFansAdapter adapter;
    public List<FansBean> fansList;
    /**
     * Next page to request. It starts at 1 and is set back to 1 by pull-to-refresh.
     */
    public int page = 1;
    public int total;
    /**
     * Defaults to -1 when no id is stored, and is sent in every request body.
     */
    public long userId;

    @Override
    public int getContentViewLayoutID() {
        return 2131558498;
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
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        emptyView = findViewById(2131362597);
        ImageView imageView = emptyView.findViewById(2131362490);
        TextView text = emptyView.findViewById(R.id.text);
        text.setText("哎呀，您还没有粉丝哦");
        CustomBaseHeader header = findViewById(2131362440);
        // Left header button closes the screen. The right button does nothing.
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        fansList = new ArrayList<>();
        recyclerView = findViewById(2131362333);
        refreshLayout = findViewById(2131362334);
        int divider = DensityUtil.dp2px(this, 1.0F);
        ColoredSpaceItemDecoration colorDecoration = new ColoredSpaceItemDecoration(divider,
                1, false);
        colorDecoration.setColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(colorDecoration);
        recyclerView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(MyFansActivity.this, PersonalInfoActivityKotlin.class);
                // position indexes fansList directly. The fan's getFansUserId() is sent as the
                // "userId" extra.
                intent.putExtra("userId", fansList.get(position).getFansUserId());
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageFansAdapter(this, fansList);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh sets page back to 1 and reloads as a refresh, so the rows replace the
        // list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.k(false, true);
                page = 1;
                loadFans(page, true);
            }
        });
        recyclerView.setAutoLoadMore(true);
        recyclerView.m();
        recyclerView.k(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFans(page, false);
            }
        });
        // The first load is a refresh of page 1, so it decides between the list and the empty
        // view.
        loadFans(1, true);
    }


    /**
     * The body carries pageNumber, a fixed pageSize of 15 and userId. A JSONException is only
     * printed, so the request is still sent with whatever keys were already added.
     */
    public final void loadFans(final Integer pageNo, final boolean refresh) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("pageNumber", pageNo);
            jo.put("pageSize", 15);
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as the request body with the media type "application/json;
        // charset=utf-8".
        String jsonString = jo.toString();
        RequestBody body = RequestBody.d(MediaTypes.f("application/json; charset=utf-8"), jsonString);
        ApiClient.getInstance().create(UserApi.class).getFansList(body)
                .enqueue(new Callback<FansResponse>() {
                    @Override
                    public void onResponse(Call<FansResponse> call, Response<FansResponse> response) {
                        FansResponse resultBean = response.a();
                        // A null body or a nonzero code calls setErrorRequest, so a refresh
                        // spinner stops.
                        if (resultBean != null && resultBean.getCode() == 0) {
                            FansData fansData = resultBean.getData();
                            if (fansData != null) {
                                total = fansData.getTotal();
                                // page takes the requested value here and is increased after the
                                // rows are applied. For example, a refresh of page 1 leaves page
                                // at 2 for the next load-more.
                                page = pageNo;
                                // This local name hides the field. The activity's list is reached
                                // through MyFansActivity.this.fansList.
                                List<FansBean> fansList = fansData.getRows();
                                if (fansList != null) {
                                    if (refresh) {
                                        MyFansActivity.this.fansList.clear();
                                        MyFansActivity.this.fansList.addAll(fansList);
                                        refreshLayout.setRefreshing(false);
                                        // The empty check runs on the field after replacement,
                                        // which is the list the adapter shows.
                                        if (MyFansActivity.this.fansList.size() == 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                        }
                                        // Applies when the server reports 10 or fewer rows in
                                        // total.
                                        if (10 >= total) {
                                            recyclerView.k(false, false);
                                        }
                                    } else {
                                        MyFansActivity.this.fansList.addAll(fansList);
                                        if (fansList.size() > 0) {
                                            // The second argument is page * 10 < total, and page
                                            // still equals pageNo here. For example, with total
                                            // 25, page 2 gives 20 < 25, which is true, and page 3
                                            // gives 30 < 25, which is false.
                                            recyclerView.k(false, page * 10 < total);
                                        } else {
                                            recyclerView.k(true, page * 10 < total);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Skipped on every error path, so a failed load-more keeps
                                    // page and retries the same page next time.
                                    page++;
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
                    public void onFailure(Call<FansResponse> call, Throwable t) {
                        setErrorRequest(refresh);
                    }
                });
    }

    /**
     * A failed refresh only stops the spinner. A failed load-more passes -1 and the "request
     * failed" text to the recycler view.
     */
    public final void setErrorRequest(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.j(-1, "请求失败");
        }
    }

}
