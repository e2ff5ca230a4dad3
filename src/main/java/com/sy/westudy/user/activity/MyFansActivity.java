/*
 * Shows the people who follow the current user as a paged, pull-to-refresh list, and opens a fan's
 * profile when a row is tapped. init wires the views and asks for page 1. requestFans posts a JSON
 * page query through UserApi.getFans. Its callback either replaces fansList on a refresh or
 * appends to it on a load-more, then redraws the adapter. The refresh listener, the load-more
 * listener and the callback share fansList, total and pageNumber. After each successful response
 * pageNumber holds the next page to fetch. Failures go to setErrorRequest, which only stops the
 * spinner or marks the footer as failed.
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
import com.sy.westudy.message.adapters.MessageFansAdapter;
import com.sy.westudy.user.bean.FansBean;
import com.sy.westudy.user.bean.FansData;
import com.sy.westudy.user.bean.FansResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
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
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFansActivity extends BaseActivity {


    /**
     * 粉丝列表
     */
    private List<FansBean> fansList;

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
    private MessageFansAdapter adapter;

    /**
     * 总数
     */
    private int total;

    /**
     * 第几页
     */
    private int pageNumber = 1;


    private void init(){
        // The stored user id falls back to -1 when nothing was saved, and whatever is read here is
        // sent as userId in every page request.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);

        // The empty layout is reused for every empty state; only its hint text is set here, and it
        // is shown when a refresh returns no rows.
        emptyView = findViewById(R.id.layout_empty);
        ImageView img = emptyView.findViewById(R.id.img);
        TextView text = emptyView.findViewById(R.id.text);
        text.setText("哎呀，您还没有粉丝哦");

        CustomBaseHeader header = findViewById(R.id.header);
        // The left header button closes the screen; the right one is left without an action.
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
        recyclerView = findViewById(R.id.fans_recycler);
        refreshLayout = findViewById(R.id.fans_refresh_layout);

        // A 1dp gap is converted to pixels and drawn in a light grey between rows.
        int space = DensityUtil.dp2px(this,1.0F);
        ColoredSpaceItemDecoration decoration = new ColoredSpaceItemDecoration(space,1,false);
        decoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(decoration);


        // The clicked position indexes fansList directly, so the list and the adapter's rows must
        // stay in the same order; the fan's user id is passed on under the "userId" extra.
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyFansActivity.this, PersonalInfoActivityKotlin.class);
                intent.putExtra("userId", fansList.get(position).getFansUserId());
                startActivity(intent);
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new MessageFansAdapter(this,fansList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The footer is reset to "not empty, more available" so that load-more works again
                // after an earlier end-of-list, and paging restarts from page 1.
                recyclerView.loadMoreFinish(false,true);
                pageNumber =  1;
                requestFans(pageNumber,true);
            }
        });

        // Load-more fires on its own near the bottom, and the footer starts out saying more is
        // available before any data arrives.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false,true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // pageNumber was advanced by the last successful response; after a failure it is
                // unchanged, so the same page is asked for again.
                requestFans(pageNumber,false);

            }
        });
        // The first load goes through the refresh path so that the empty view decision is made on
        // the first result.
        requestFans(1,true);
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_fans;
    }

    @Override
    public void setStatusBar() {
        // Sets a white status bar with alpha 0, and light mode so that the status bar icons are
        // dark on the white bar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        // init needs the views of activity_my_fans, so it must run after that layout is in place.
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Builds the page query, sends it asynchronously and applies the result; isRefresh decides
     * between replacing and appending, and which widget is told about a failure.
     */
    private void requestFans(Integer page, boolean isRefresh) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber",page);
            // The page size is fixed at 15 for every request.
            jsonObject.put("pageSize",15);
            jsonObject.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObjectStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectStr);
        Call<FansResponse> call = ApiClient.getInstance().create(UserApi.class).getFans(requestBody);


        // Retrofit delivers these callbacks on the Android main thread, which is why they can
        // touch the views directly.
        call.enqueue(new Callback<FansResponse>() {
            @Override
            public void onResponse(Call<FansResponse> call, Response<FansResponse> response) {
                FansResponse res = response.body();
                // A null body, a non-zero code, missing data or rows, or a network failure all
                // reach setErrorRequest.
                if (res != null && res.getCode() == 0) {

                    FansData data = res.getData();
                    if (data != null) {
                        total = data.getTotal();
                        // pageNumber is set to the page just received and incremented after the
                        // adapter update, so it ends as page + 1, for example 3 after page 2
                        // arrives.
                        pageNumber = page;
                        List<FansBean> newData = data.getRows();

                        if (newData != null) {
                            // A refresh discards everything loaded so far and stops the
                            // pull-to-refresh spinner.
                            if (isRefresh) {
                                fansList.clear();
                                fansList.addAll(newData);
                                refreshLayout.setRefreshing(false);

                                if (fansList.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);


                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                                // With a total of 10 or less the footer is told there is no more,
                                // for example total 8 gives loadMoreFinish(false, false); above 10
                                // it keeps the "more available" state set before the request.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                // onLoad
                                fansList.addAll(newData);
                                // hasMore compares pages times 10 with total: with total 25, page
                                // 2 gives 20 < 25, so more is shown, and page 3 gives 30 < 25, so
                                // it stops. An empty page is reported as empty data.
                                if (newData.size() > 0) {
                                    recyclerView.loadMoreFinish(false, pageNumber * 10 < total);
                                } else {
                                    recyclerView.loadMoreFinish(true, pageNumber * 10 < total);
                                }
                            }
                            // The adapter was built on fansList, so one full redraw covers both
                            // the replace and the append cases.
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
            public void onFailure(Call<FansResponse> call, Throwable throwable) {
                // A network failure follows the same path as a bad response and leaves the list
                // and pageNumber unchanged.
                setErrorRequest(isRefresh);
            }
        });


    }


    /**
     * On a refresh the spinner is stopped; on a load-more the footer shows the error with code -1,
     * and the existing rows stay in place.
     */
    private void setErrorRequest(boolean isRefresh){
        if(isRefresh){
            refreshLayout.setRefreshing(false);
        }else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }
}
