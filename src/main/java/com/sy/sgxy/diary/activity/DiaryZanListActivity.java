/*
 * Shows a paged, pull-to-refresh list of the users who liked a target, with a total count above
 * it. The intent's "type" and "targetId" are read once and captured by the refresh and load-more
 * listeners. Every load goes through requestZanList, which asks for pages of 10. When a response
 * comes back, it updates the count text, the shared zanList and the pageNumber field. A refresh
 * replaces the list, while a load-more appends to it.
 */
package com.sy.sgxy.diary.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.adapter.DiaryZanListAdapter;
import com.sy.sgxy.diary.bean.DiaryZanData;
import com.sy.sgxy.diary.bean.DiaryZanInfo;
import com.sy.sgxy.diary.bean.DiaryZanResponse;
import com.sy.sgxy.widgets.CustomBaseHeader;

import java.util.ArrayList;
import java.util.List;

import n5.ApiClient;

import p4.CommentService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import x3.RefreshLayout;

import y2.StatusBarUtil;

import z3.OnLoadMoreListener;
import z3.OnRefreshListener;

public class DiaryZanListActivity extends BaseActivity {
    /**
     * The next page to request. It starts at 1, and each response that carries rows sets it to the
     * server's page number plus one.
     */
    public int pageNumber = 1;
    public int total;
    public List<DiaryZanInfo> zanList;
    public RecyclerView recyclerView;
    public TextView countText;
    public SmartRefreshLayout refreshLayout;
    public DiaryZanListAdapter adapter;


    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.g(this, getResources().getColor(R.color.app_page_bg), 0);
        StatusBarUtil.i(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_zan_list_diary;
    }

    public final void init() {
        Intent intent = getIntent();
        // A missing extra defaults to -1, and that value is passed to the request unchanged.
        int type = intent.getIntExtra("type", -1);
        int targetId = intent.getIntExtra("targetId", -1);

        CustomBaseHeader titleHead = findViewById(R.id.head);
        titleHead.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // The callbacks change this same instance and then notify the adapter, so the list must
        // never be swapped for a new object.
        zanList = new ArrayList<>();
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.rv_zan_list);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new DiaryZanListAdapter(this, zanList);
        recyclerView.setAdapter(adapter);

        countText = findViewById(R.id.tv_count);

        refreshLayout.y(new OnRefreshListener() {
            @Override
            public void a(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before the request means a refresh always fetches the first page,
                // however far load-more had got.
                pageNumber = 1;
                requestZanList(targetId, type, pageNumber, true);
                refreshLayout.a(100);
            }
        });

        refreshLayout.x(new OnLoadMoreListener() {
            @Override
            public void b(@NonNull RefreshLayout refreshLayout) {
                // This relies on pageNumber as the last response that carried rows left it.
                requestZanList(targetId, type, pageNumber, false);
                refreshLayout.c(100);
            }
        });

        // The first load counts as a refresh, so the list starts empty and is filled from page 1.
        requestZanList(targetId, type, pageNumber, true);

    }

    /**
     * The pageNumber parameter hides the field, so the callback writes the field through
     * DiaryZanListActivity.this. The call is asynchronous and the method returns before any data
     * arrives.
     */
    public final void requestZanList(int targetId, int type, int pageNumber, boolean isRefresh) {
        CommentService service = ApiClient.getInstance().create(CommentService.class);
        Call<DiaryZanResponse> call = service.getDiaryZanList(targetId, type, pageNumber, 10);
        call.b(new Callback<DiaryZanResponse>() {
            @Override
            public void onResponse(Call<DiaryZanResponse> call, Response<DiaryZanResponse> response) {
                DiaryZanResponse res = response.a();
                // Nothing changes unless the body is present, the code is 0 and data is non-null.
                // Any other outcome leaves the list and the count as they were.
                if (res != null) {
                    if (res.getCode() == 0) {
                        DiaryZanData data = res.getData();
                        if (data != null) {
                            total = data.getTotal();
                            countText.setText("共" + total + "人觉得很赞");
                            DiaryZanListActivity.this.pageNumber = data.getPageNumber();
                            List<DiaryZanInfo> rows = data.getRows();

                            if (rows != null) {
                                // On refresh the old rows are cleared first. On load-more the rows
                                // are appended after the ones already shown.
                                if (isRefresh) {
                                    zanList.clear();
                                    zanList.addAll(rows);
                                } else {
                                    zanList.addAll(rows);
                                }
                                adapter.notifyDataSetChanged();
                                DiaryZanListActivity.this.pageNumber += 1;
                            }
                        }
                    }
                }


            }

            // A failed request is ignored, so the screen keeps whatever it last showed.
            @Override
            public void onFailure(Call<DiaryZanResponse> call, Throwable throwable) {

            }
        });
    }



}
