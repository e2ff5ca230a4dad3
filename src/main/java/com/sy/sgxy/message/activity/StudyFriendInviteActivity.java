/*
 * Shows incoming study-friend applications in a paged list with pull-to-refresh and auto
 * load-more. init wires the views and requests page 1 as a refresh. requestInvites posts
 * pageNumber, a page size of 10 and userId as JSON. A refresh response replaces inviteList; a
 * load-more response appends to it, updating load-more state from totalCount and advancing
 * pageNumber. inviteList is the list the adapter displays. onResume finishes the screen when
 * push-message flags say it was opened from a notification.
 */
package com.sy.sgxy.message.activity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.jpush.PushMessageService;
import com.sy.sgxy.message.adapters.MessageStudyFriendApplyAdapter;
import com.sy.sgxy.message.bean.MessageApplyFriendBean;
import com.sy.sgxy.message.bean.MessageApplyFriendData;
import com.sy.sgxy.message.bean.MessageApplyFriendResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.ApiClient;
import util.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

import api.FriendApi2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.a_2;

public class StudyFriendInviteActivity extends BaseActivity {

    private long userId;
    private SwipeRecyclerView listView;
    private MessageStudyFriendApplyAdapter adapter;
    /**
     * Holds the next page to request. A successful response first sets it to the page just loaded,
     * then increments it, so after page 1 loads it holds 2.
     */
    private int pageNumber = 1;
    /**
     * Total count reported by the server, compared with pageNumber * 10 to decide whether more
     * pages exist.
     */
    private int totalCount;
    private SwipeRefreshLayout refreshLayout;
    private List<MessageApplyFriendBean> inviteList;

    @Override
    protected void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }


    @Override
    protected void initViewsAndEvents() {
        init();
    }

    @Override
    protected void destroyViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_study_friend_invite;
    }

    private void init() {
        // Falls back to -1 when no id is stored, and that value is sent as-is in requests.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        findViewById(R.id.finish).setOnClickListener(new CloseClickListener(this));
        listView = findViewById(R.id.list_layout);
        refreshLayout = findViewById(R.id.refresh);
        inviteList = new ArrayList<>();

        // Draws 1dp dividers in the colour set below.
        int size = DensityUtil.dp2px(this, 1.0F);
        ColoredSpaceItemDecoration itemDecoration = new ColoredSpaceItemDecoration(size, LinearLayoutManager.VERTICAL, false);
        itemDecoration.setColor(Color.parseColor("#EDEDED"));
        listView.addItemDecoration(itemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new MessageStudyFriendApplyAdapter(this, inviteList);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.k(false, true);
                // Resets to page 1 so the response replaces the list instead of appending to it.
                pageNumber = 1;
                requestInvites(pageNumber, true);
            }
        });

        listView.setAutoLoadMore(true);
        listView.m();
        listView.k(false, true);
        listView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the field value, which the last successful response already advanced to the
                // next page.
                requestInvites(pageNumber, false);
            }
        });
        // The first load goes through the refresh path, so its rows replace the empty list.
        requestInvites(1, true);
    }

    @Override
    protected void onResume() {
        // Both push flags must be set. They are cleared before super.onResume so the finish below
        // happens only once per push launch.
        boolean returnFromMessage = PushMessageService.isRunning && PushMessageService.launchedFromMessage;
        if (returnFromMessage) {
            PushMessageService.isRunning = false;
            PushMessageService.launchedFromMessage = false;
        }
        super.onResume();
        if (returnFromMessage) {
            finish();
        }
    }

    /**
     * The pageNumber parameter shadows the field, so the callback writes the field through
     * StudyFriendInviteActivity.this.
     */
    private void requestInvites(Integer pageNumber, boolean isRefresh) {
        //接受json的请求体
        JSONObject jsonObject2 = new JSONObject();

        try {
            jsonObject2.put("pageNumber", pageNumber);
            jsonObject2.put("pageSize", 10);
            jsonObject2.put("userId", userId);
        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with whatever fields were
            // put.
            e.printStackTrace();
        }
        String jsonString = jsonObject2.toString();
        RequestBody body2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        Call<MessageApplyFriendResponse> call = ApiClient.getInstance().create(FriendApi2.class).getApplyFriendList(body2);
        call.enqueue(new Callback<MessageApplyFriendResponse>() {

            @Override
            public void onResponse(Call<MessageApplyFriendResponse> call, Response<MessageApplyFriendResponse> response) {
                MessageApplyFriendResponse body = response.body();
                // A null body, a non-zero code, null data and null rows are all handled alike by
                // setErrorRequest.
                if (body == null || body.getCode() != 0) {
                    setErrorRequest(isRefresh);
                    return;
                }

                MessageApplyFriendData data = body.getData();
                if (data == null) {
                    setErrorRequest(isRefresh);
                    return;
                }

                // totalCount and the field pageNumber change before rows are checked. A response
                // with null rows therefore still moves pageNumber to the requested page without
                // incrementing it.
                totalCount = data.getTotal();
                StudyFriendInviteActivity.this.pageNumber = pageNumber;
                List<MessageApplyFriendBean> rows = data.getRows();
                if (rows == null) {
                    setErrorRequest(isRefresh);
                    return;
                }

                if (isRefresh) {
                    inviteList.clear();
                    inviteList.addAll(rows);
                    refreshLayout.setRefreshing(false);
                    // With one page of 10, a total of 10 or fewer fits entirely on the first page.
                    // For example, a total of 7 gives k(false, false).
                    if (10 >= totalCount)
                        listView.k(false, false);
                } else {
                    inviteList.addAll(rows);
                    if (rows.size() > 0) {
                        // For example, page 2 with a total of 25 gives 20 < 25, so true is passed.
                        // Page 3 gives 30 >= 25, so false is passed.
                        listView.k(false, pageNumber * 10 >= totalCount ? false : true);
                    } else {
                        // An empty page passes true first; the second argument follows the same
                        // count comparison as the non-empty case.
                        listView.k(true, pageNumber * 10 < totalCount ? true : false);
                    }
                }

                adapter.notifyDataSetChanged();
                // Incremented only on a successful response. Every failure path returns before
                // this line, so it leaves pageNumber unchanged.
                StudyFriendInviteActivity.this.pageNumber++;
            }

            @Override
            public void onFailure(Call<MessageApplyFriendResponse> call, Throwable t) {
                setErrorRequest(isRefresh);
            }
        });
    }

    /**
     * A refresh failure only stops the spinner. A load-more failure passes -1 and "请求失败" to j.
     */
    private void setErrorRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            listView.j(-1, "请求失败");
        }
    }
}
