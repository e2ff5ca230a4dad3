/*
 * Shows a paged list of the users who liked a target item, which is identified by the type and
 * targetId intent extras. init wires up the header's back button and a vertical RecyclerView whose
 * adapter holds the same list the activity fills. It also sets pull-to-refresh and load-more
 * listeners; each of these, and the first load, calls requestZanList. Each successful response
 * updates the total-count text and the shared pageNumber field, which holds the next page to
 * fetch.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.adapter.DiaryZanListAdapter;
import com.sy.westudy.diary.bean.DiaryZanData;
import com.sy.westudy.diary.bean.DiaryZanInfo;
import com.sy.westudy.diary.bean.DiaryZanResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import java.util.ArrayList;
import java.util.List;

import app.remote.MomentsApi;
import app.util.ApiClient;
import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 觉得很赞
 */
public class DiaryZanListActivity extends BaseActivity {

    /**
     * Next page to request on load more. It is set to the server's page number plus one after each
     * response with rows, and reset to 1 on refresh.
     */
    private int pageNumber = 1;
    private int total;//总的人数
    private List<DiaryZanInfo> zanList;
    private DiaryZanListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView countView;

    private void init() {
        Intent intent = getIntent();
        // Both extras default to -1 when absent and are passed unchanged to every request.
        final int type = intent.getIntExtra("type", -1);
        final int targetId = intent.getIntExtra("targetId", -1);

        CustomBaseHeader zanHeader = findViewById(R.id.zan_header);
        zanHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        zanList = new ArrayList<>();
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.people_info_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives zanList itself, so responses change that list in place and then
        // call notifyDataSetChanged instead of replacing it.
        adapter = new DiaryZanListAdapter(this, zanList);
        recyclerView.setAdapter(adapter);
        countView = findViewById(R.id.count);
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新 从第一页开始
                pageNumber = 1;
                requestZanList(targetId, type, pageNumber, true);
                // Closes the refresh indicator after a 100 ms delay; it does not wait for the
                // asynchronous request to finish.
                refreshLayout.finishRefresh(100);

            }
        });

        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Uses the field's current value: for example, after page 2 loads the field is 3,
                // so page 3 is appended.
                requestZanList(targetId, type, pageNumber, false);
                refreshLayout.finishLoadMore(100);
            }
        });

        // The first load asks for page 1 and replaces the list contents.
        requestZanList(targetId, type, 1, true);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    /**
     * 分页请求点赞列表，每页10条
     *
     * @param isRefresh true：清空后重新填充列表；false：追加到列表末尾
     */
    private void requestZanList(int targetId, int type, int pageNumber, boolean isRefresh) {
        MomentsApi momentsApi = ApiClient.getInstance().create(MomentsApi.class);
        // Fixed page size of 10 items per request.
        Call<DiaryZanResponse> diaryZanResponseCall = momentsApi.getLikeList(targetId, type, pageNumber, 10);
        diaryZanResponseCall.enqueue(new Callback<DiaryZanResponse>() {
            @Override
            public void onResponse(Call<DiaryZanResponse> call, Response<DiaryZanResponse> response) {
                DiaryZanResponse responseBody = response.body();

                // Only a non-null body with code 0 is applied; any other response leaves the list,
                // count and page unchanged.
                if (responseBody != null && responseBody.getCode() == 0) {
                    DiaryZanData responseData = responseBody.getData();
                    if (responseData != null) {
                        total = responseData.getTotal();
                        countView.setText("共" + total + "人觉得很赞");
                        // The page comes from the server and is then incremented below, so a reply
                        // for page 2 with rows leaves the field at 3. When rows is null the
                        // increment is skipped, so the next load more asks for the same page
                        // again.
                        DiaryZanListActivity.this.pageNumber = responseData.getPageNumber();

                        List<DiaryZanInfo> responseRows = responseData.getRows();
                        if (responseRows != null) {
                            if (isRefresh) {
                                zanList.clear();
                                zanList.addAll(responseRows);
                            } else {
                                zanList.addAll(responseRows);
                            }
                            adapter.notifyDataSetChanged();
                            DiaryZanListActivity.this.pageNumber++;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DiaryZanResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_zan_list;
    }
}
