/*
 * Shows the user's friends in a three-column grid that can be pulled to refresh and loads further
 * pages as its end is reached. initViews wires the views and the click, refresh, load-more and
 * scroll listeners, then asks requestFriends for page 1. Refresh and load-more both go through
 * requestFriends, whose callback updates the shared friends list, total and pageNumber before
 * notifying the adapter. Failed, empty or non-zero-code responses end in handleResult, which stops
 * the refresh spinner or marks load-more as failed. Scroll start and stop are also broadcast on
 * the default EventBus.
 */
package com.sy.westudy.follow.fragment;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.adapter.MyFollowFriendAdapter;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.GridSpacingItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiClient;
import app.util.DensityUtil;

import app.remote.FriendApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.yanzhenjie.recyclerview.OnItemClickListener;

public class FollowFriendFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter; it is filled in place (cleared and appended), never
     * replaced, so the adapter keeps seeing the same list.
     */
    public List<FriendBean> friends;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public MyFollowFriendAdapter adapter;
    public View emptyView;

    /**
     * After each successful page this holds the next page to request, because the callback stores
     * the requested page and then increments it.
     */
    public int pageNumber = 1;
    /**
     * Friend count reported by the server on the last successful response; compared against
     * pageNumber * 21 to decide whether more pages remain.
     */
    public int total;
    /**
     * Read from preferences in initViews; it is -1 when the key is absent, and that value is still
     * sent as-is.
     */
    public long userId ;

    /**
     * True from the first non-idle scroll state until idleRunnable runs, so event 15 is posted
     * once per scroll session.
     */
    public boolean scrolling;

    public Handler handler = new Handler();

    // Posted 1.5 s after scrolling stops: sends event 16 and clears the scrolling flag
    public Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(16));
            scrolling = false;
        }
    };



    @Override
    public int getLayoutId() {
        return R.layout.layout_follow_friend_fragment;
    }

    @Override
    public void onDestroyPage() {

    }

    @Override
    public void initView(View view) {
        initViews(view);
    }

    @Override
    public void loadData() {

    }



    public final void initViews(View view){

        view.findViewById(R.id.search_btn).setOnClickListener(new SearchClickListener(this));

        emptyView = view.findViewById(R.id.layout_empty);


        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.img);
        ((TextView) emptyView.findViewById(R.id.text)).setText("可惜您还没有道友");

        // Must be read before the first requestFriends call at the end of this method, because the
        // request body reads the field.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",-1L);



        recyclerView = view.findViewById(R.id.friend_recycler);

        friends = new ArrayList<>();


        refreshLayout = view.findViewById(R.id.friend_refresh_layout);

        int dp15 = DensityUtil.dp2px(getActivity(),15.0F);


        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3,dp15,1,false);

        recyclerView.addItemDecoration(gridSpacingItemDecoration);

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
                // The click position is used directly as an index into friends, which relies on
                // the adapter showing the list in the same order with no extra rows.
                FriendBean friendBean = friends.get(position);
                intent.putExtra("userId",friendBean.getFriendsUserId());
                startActivity(intent);

            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MyFollowFriendAdapter(getActivity(),friends);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more in case an earlier page had reported no more data;
                // pageNumber is then reset so the refresh replaces the list from page 1.
                recyclerView.loadMoreFinish(false,true);
                pageNumber = 1;
                requestFriends(pageNumber,true);

            }
        });

        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false,true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the field, so a failed page is retried with the same number, since
                // pageNumber only advances on success.
                requestFriends(pageNumber,false);
            }
        });

        // Event 15 when scrolling starts, event 16 once the list has been idle for 1.5 s
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(scrolling){
                        // Only starts the idle timer if a scroll session was recorded, so an idle
                        // state without prior scrolling posts nothing.
                        handler.postDelayed(idleRunnable,1500L);
                    }
                }else{
                    if(!scrolling){
                        EventBus.getDefault().post(new MessageEvent(15));
                    }
                    scrolling = true;
                    // Any renewed scrolling cancels a pending idle post, so event 16 needs 1.5 s
                    // of uninterrupted idleness.
                    handler.removeCallbacks(idleRunnable);
                }
            }
        });
        // Initial load uses the refresh path so the list is replaced and the empty view is shown
        // or hidden.
        requestFriends(1,true);

    }



    // Loads one page of 21 friends; isRefresh replaces the list, otherwise the page is appended
    public final void requestFriends(Integer pageNumber,boolean isRefresh){

        JSONObject json = new JSONObject();
        try {
            json.put("pageNumber",pageNumber);
            // Page size 21 is also hard-coded in the "more pages" checks below; changing one
            // without the others breaks paging.
            json.put("pageSize",21);
            json.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);



        ApiClient.getInstance().create(FriendApi.class).getFriends(body).enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                // body() is null for non-2xx HTTP responses; that case, a non-zero code, and null
                // data or rows all end in handleResult.
                FriendResponse friendResponse = response.body();
                if(friendResponse != null){
                    if(friendResponse.getCode() == 0){
                        FriendData data = friendResponse.getData();
                        if(data != null){
                            total = data.getTotal();
                            // Stores the requested page so the increment at the end leaves the
                            // field pointing at the following page.
                            FollowFriendFragment.this.pageNumber = pageNumber;
                            List<FriendBean> rows = data.getRows();
                            if(rows != null){
                                if(isRefresh){
                                    friends.clear();
                                    friends.addAll(rows);
                                    refreshLayout.setRefreshing(false);
                                    // Emptiness is checked only on refresh; a load-more page can
                                    // add rows but never switches the empty view.
                                    if(friends.size() == 0){
                                        recyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }else{
                                        recyclerView.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                    // With total of 21 or less, the first page holds everything,
                                    // so load-more is turned off; otherwise it stays as set before
                                    // the request.
                                    if(21 >= total){
                                        recyclerView.loadMoreFinish(false,false);
                                    }
                                }else{
                                    friends.addAll(rows);

                                    // Example with total 50: page 2 returns 21 rows, 2*21 = 42 <
                                    // 50, so more is signalled; page 3 returns 8 rows, 63 >= 50,
                                    // so load-more ends.
                                    if(rows.size() > 0){
                                        recyclerView.loadMoreFinish(false, FollowFriendFragment.this.pageNumber * 21 >= total ? false : true);
                                    }else{
                                        // An empty page flags empty data, and reports more only
                                        // while pageNumber * 21 is still below total.
                                        recyclerView.loadMoreFinish(true, FollowFriendFragment.this.pageNumber * 21 < total ? true : false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Runs for both refresh and load-more, so after a refresh the next
                                // load-more asks for page 2.
                                FollowFriendFragment.this.pageNumber++;
                            }else{
                                handleResult(isRefresh);
                            }
                        }else{
                            handleResult(isRefresh);
                        }
                    }else{
                        handleResult(isRefresh);
                    }
                }else{
                    handleResult(isRefresh);
                }

            }

            @Override
            public void onFailure(Call<FriendResponse> call, Throwable t) {
                // Network or conversion failures take the same path as a bad response; no state
                // other than the loading indicators changes.
                handleResult(isRefresh);
            }
        });



    }


    /**
     * Ends whichever loading indicator the request started: the refresh spinner for a refresh, an
     * error footer for load-more.
     */
    public final void handleResult(boolean isRefresh){
        if(isRefresh){
            refreshLayout.setRefreshing(false);
        }else{
            recyclerView.loadMoreError(RecyclerView.NO_POSITION,"请求失败");
        }
    }

}
