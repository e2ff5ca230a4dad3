/*
 * Shows the friend requests for the user id stored in shared preferences as a paged list with
 * pull-to-refresh and automatic load-more. init wires the views and issues the first request.
 * loadPage posts a JSON body with the page, a size of 10 and the user id through MessageApi, then
 * replaces or appends rows in friendList, which the adapter also displays. pageNumber tracks the
 * next page to ask for and totalCount the server's total, and together they decide whether more
 * can be loaded. A failure stops the refresh spinner or shows a load-more error.
 */
package com.sy.westudy.message.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.message.adapters.MessageApplyFriendAdapter;
import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.message.bean.MessageApplyFriendData;
import com.sy.westudy.message.bean.MessageApplyFriendResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.MessageApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendInviteActivity extends BaseActivity {
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request; loadPage sets it to the page just loaded and then increments it, so
     * after page 1 loads it holds 2.
     */
    public int pageNumber=1;
    /**
     * Total row count reported by the server, compared against pageNumber * 10 to decide whether
     * more pages exist.
     */
    public int totalCount;
    /**
     * Shared with the adapter and changed only in place, so notifyDataSetChanged is enough for the
     * adapter to see each change.
     */
    public List<MessageApplyFriendBean> friendList;
    public MessageApplyFriendAdapter adapter;
    public long userId;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_friend_invite;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    public final void init(){
        // When no id is stored the default is -1, and requests are still sent with that value.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);

        final CustomBaseHeader header = (CustomBaseHeader) findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener(){
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        friendList=new ArrayList<>();
        LinearLayoutManager manager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        adapter=new MessageApplyFriendAdapter(this,friendList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more before reloading page 1, because an earlier load may have
                // marked the list as having no more data.
                recyclerView.loadMoreFinish(false,true);
                loadPage(1,true);
            }
        });

        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // loadMoreFinish(false, true) marks the list as non-empty with more to load, so the
        // load-more footer is active before the first page arrives.
        recyclerView.loadMoreFinish(false,true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNumber already points past the last loaded page, so this requests the
                // following page.
                loadPage(pageNumber, false);
            }
        });
        loadPage(1,true);

    }

    /**
     * page is the page to request. refresh is true to replace the list and false to append
     * (load more). Retrofit runs the callbacks on the main thread, so they can touch the views
     * directly.
     */
    public final void loadPage(Integer page, final boolean refresh) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", page);
            // This page size of 10 must match the 10 that onResponse uses in its has-more checks.
            jsonObject.put("pageSize", 10);
            jsonObject.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json=jsonObject.toString();
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().create(MessageApi.class).pageFriendRecords(body)
                .enqueue(new Callback<MessageApplyFriendResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<MessageApplyFriendResponse> call, @NonNull Response<MessageApplyFriendResponse> response) {
                        MessageApplyFriendResponse body = response.body();
                        if(body!=null&&body.getCode()==0){
                            MessageApplyFriendData data = body.getData();
                            if(data!=null){
                                totalCount=data.getTotal();
                                // The page is recorded here and incremented only after the rows
                                // are applied; loading page 3 leaves pageNumber at 4. If rows is
                                // null, pageNumber stays at page, so the next load-more asks for
                                // that page again.
                                pageNumber=page;
                                List<MessageApplyFriendBean> rows = data.getRows();
                                if(rows!=null) {
                                    if (refresh) {
                                        friendList.clear();
                                        friendList.addAll(rows);
                                        refreshLayout.setRefreshing(false);

                                        // On refresh, a total of 10 or fewer fits in the first
                                        // page, so load-more is switched off. Otherwise the state
                                        // set before the request stays.
                                        if(10>=totalCount){
                                            recyclerView.loadMoreFinish(false,false);
                                        }
                                    } else {
                                        friendList.addAll(rows);
                                        if(rows.size()>0) {
                                            // hasMore turns false once pageNumber * 10 reaches
                                            // totalCount: on page 3 with a total of 25, 30 >= 25,
                                            // so there is no more. An empty page is reported with
                                            // dataEmpty set to true.
                                            recyclerView.loadMoreFinish(false, pageNumber * 10 >= totalCount ? false : true);
                                        }else {
                                            recyclerView.loadMoreFinish(true,pageNumber * 10 >= totalCount ? false : true);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    pageNumber++;
                                }else {
                                    setErrorRequest(refresh);
                                }
                            }else {
                                setErrorRequest(refresh);
                            }
                        }else {
                            setErrorRequest(refresh);
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageApplyFriendResponse> call, Throwable t) {
                        setErrorRequest(refresh);
                    }
                });
    }

    /**
     * A failed refresh only stops the spinner, while a failed load-more shows an error footer with
     * code -1.
     */
    public final void setErrorRequest(boolean refresh){
        if (refresh){
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1,"请求失败");
        }
    }
}
