/*
 * Shows the users that the current user follows as a paged, pull-to-refresh list, and opens a
 * profile on tap. init sets up the views and asks for page 1. requestFollows posts a JSON page
 * query through UserApi.addFollows. Its callback replaces followList on a refresh or appends to it
 * on a load-more, then redraws the adapter. followList, total and pageNumber are shared between
 * the two listeners and the callback. A successful response leaves pageNumber at the next page to
 * fetch, while errors only reset the spinner or footer via setErrorRequest.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.adapters.MyFollowAdapter;
import com.sy.westudy.user.bean.FollowBean;
import com.sy.westudy.user.bean.FollowData;
import com.sy.westudy.user.bean.FollowResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Desc:我的关注
 */
public class MyFollowActivity extends BaseActivity {

    /**
     * 关注列表
     */
    private List<FollowBean> followList;

    /**
     * 拿到自己的id
     */
    private  long userId;

    /**
     * 布局
     */
    private View emptyView;

    /**
     * 控件
     */
    private SwipeRecyclerView recyclerView;

    /**
     * 刷新
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * 适配器
     */
    private MyFollowAdapter adapter;

    /**
     * 总数
     */
    private int total;

    /**
     * 第几页
     */
    private int pageNumber = 1;


    private void init() {
        // The user id read here falls back to -1 when none is stored, and is both sent in each
        // request and handed to the adapter.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);

        // This hint appears in the shared empty layout whenever a refresh returns no followed
        // users.
        emptyView = findViewById(R.id.layout_empty);
        ImageView img = emptyView.findViewById(R.id.img);
        TextView text = emptyView.findViewById(R.id.text);
        text.setText("快去关注感兴趣的同学");

        CustomBaseHeader header = findViewById(R.id.header);
        // Only the left header button has an action: it closes the screen.
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        followList = new ArrayList<>();
        recyclerView = findViewById(R.id.follow_recycler);
        refreshLayout = findViewById(R.id.follow_refresh_layout);


        // The position indexes followList directly, so list order and adapter order must match;
        // the followed user's id goes to the profile screen under "userId".
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyFollowActivity.this, PersonalInfoActivityKotlin.class);
                intent.putExtra("userId", followList.get(position).getFollowUserId());
                startActivity(intent);
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Unlike the rows, the adapter also receives the current user's id.
        adapter = new MyFollowAdapter(this, followList,userId);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resetting the footer to "more available" lets load-more run again after a
                // previous end-of-list, and paging restarts at page 1.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                requestFollows(pageNumber, true);
            }
        });

        // Automatic load-more with the default footer, which starts out saying more data is
        // available.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // pageNumber already points past the last page received; a failed load leaves it
                // unchanged, so the retry fetches the same page.
                requestFollows(pageNumber, false);

            }
        });
        // The first load takes the refresh path so that the empty-view decision is made.
        requestFollows(1, true);
    }

    @Override
    public void setStatusBar() {
        // The white status bar has alpha 0, and light mode keeps its icons dark and readable.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_follow;
    }

    @Override
    public void initViewsAndEvents() {
        // init depends on the views from activity_my_follow being available.
        init();

    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Sends one page request and applies its result asynchronously; isRefresh selects
     * replace-or-append and which widget hears about errors.
     */
    private void requestFollows(Integer page, boolean isRefresh) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber",page);
            // Pages are always requested 15 rows at a time.
            jsonObject.put("pageSize",15);
            jsonObject.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonObjectStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectStr);
        Call<FollowResponse> call = ApiClient.getInstance().create(UserApi.class).addFollows(requestBody);

        // The callback runs on the main thread, so it updates views directly.
        call.enqueue(new Callback<FollowResponse>() {
            @Override
            public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                FollowResponse res = response.body();
                // A null body or a non-zero code is handled like a network failure.
                if (res != null && res.getCode() == 0) {

                    FollowData data = res.getData();
                    if (data != null) {
                        total = data.getTotal();
                        // Together with the increment after the redraw, pageNumber ends as page +
                        // 1; receiving page 1 leaves it at 2.
                        pageNumber = page;
                        List<FollowBean> newData = data.getRows();
                        // Rows missing from otherwise valid data count as a failed request.
                        if (newData != null) {
                            if (isRefresh) {
                                followList.clear();
                                followList.addAll(newData);
                                refreshLayout.setRefreshing(false);

                                if (followList.size() == 0) {

                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);



                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                                // At most 10 in total ends paging at once, for example total 6
                                // gives loadMoreFinish(false, false); larger totals keep the
                                // earlier "more available" state.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                // onLoad
                                followList.addAll(newData);
                                // More is reported while pages times 10 is below total: with total
                                // 32, page 3 gives 30 < 32, so more is shown, and page 4 gives 40
                                // < 32, so it stops. An empty page is flagged as empty data.
                                if (newData.size() > 0) {
                                    recyclerView.loadMoreFinish(false, pageNumber * 10 < total);
                                } else {
                                    recyclerView.loadMoreFinish(true, pageNumber * 10 < total);
                                }
                            }
                            // The adapter was built on followList, so a full redraw covers both
                            // replacing and appending.
                            adapter.notifyDataSetChanged();
                            pageNumber++;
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
            public void onFailure(Call<FollowResponse> call, Throwable throwable) {
                setErrorRequest(isRefresh);
            }
        });


    }


    /**
     * Stops the spinner for a refresh, or shows the footer's error state with code -1 for a
     * load-more; the rows already loaded are kept.
     */
    private void setErrorRequest(boolean isRefresh){

        if(isRefresh){
            refreshLayout.setRefreshing(false);
        }else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }
}
