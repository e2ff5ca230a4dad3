/*
 * Pages a user's friend-application records from the server into a list with pull-to-refresh and
 * auto load-more. init reads the stored user id, sets up the views and requests page 1. The
 * refresh and load-more listeners both call requestApplyList, which posts a JSON page request and,
 * on success, replaces or appends rows in applyList, the list the adapter shows. pageNumber and
 * total are shared between those paths: pageNumber holds the next page to ask for and total holds
 * the server's record count. The back button's click is routed through an AspectJ join point and
 * AspectManager's aroundClick.
 */
package com.sy.westudy.message.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter;
import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.message.bean.MessageApplyFriendData;
import com.sy.westudy.message.bean.MessageApplyFriendResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import app.util.ApiClient;
import app.util.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.MessageApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import aop.StudyFriendInviteBackClosure;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StudyFriendInviteActivity extends BaseActivity {
    public SwipeRecyclerView recyclerView;
    public MessageStudyFriendApplyAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request. It is set to the page just loaded and then incremented after each
     * successful response.
     */
    public int pageNumber = 1;
    /**
     * Record count reported by the server, compared against pageNumber*10 to decide whether
     * load-more should continue.
     */
    public int total;
    public long userId;

    public List<MessageApplyFriendBean> applyList;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_friend_invite;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void init() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // Falls back to -1 when no id is stored, and that value is still sent with each request.
        userId = preferences.getLong("pOCXx_uid", -1);
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(new BackClickListener(this));

        recyclerView = findViewById(R.id.recycler); // 使用 findViewById 来获取 recyclerView
        refreshLayout = findViewById(R.id.refresh_layout);
        // The adapter keeps this same list object, so responses must clear and add to it in place
        // rather than replacing it.
        applyList = new ArrayList<>();
        // A 1dp divider in #EDEDED between rows.
        int itemWidth = DensityUtil.dp2px(StudyFriendInviteActivity.this, 1);
        ColoredSpaceItemDecoration decoration = new ColoredSpaceItemDecoration(itemWidth, RecyclerView.VERTICAL, false);
        decoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(decoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageStudyFriendApplyAdapter(StudyFriendInviteActivity.this, applyList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the load-more footer before a refresh so that loading can resume after a
                // previous end-of-data state. The request then restarts from page 1.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                requestApplyList(pageNumber, true);
            }
        });

        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // Starts with load-more enabled until the first response shows otherwise.
        recyclerView.loadMoreFinish(false, true);

        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current pageNumber, which a successful response has already advanced
                // past the last loaded page.
                requestApplyList(pageNumber, false);
            }

        });

        // The first load is a refresh of page 1, so applyList is replaced rather than appended.
        requestApplyList(1, true);
    }

    /**
     * A failed refresh only stops the spinner. A failed load-more reports through loadMoreError with -1 and
     * the text "请求失败".
     */
    public final void setErrorRequest(boolean refresh) {
        if (refresh) {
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

    /**
     * Builds a request for pageCount with a fixed page size of 10 and the stored userId, then
     * handles the reply asynchronously. A null body, a code other than 0, null data or null rows
     * all count as failure through setErrorRequest, and applyList is left unchanged in those
     * cases.
     */
    public final void requestApplyList(Integer pageCount, boolean refresh) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageCount);
            jsonObject.put("pageSize", 10);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // The body is sent as JSON with a UTF-8 charset.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        ApiClient.getInstance().create(MessageApi.class).pageFriendRecords(requestBody).enqueue(new Callback<MessageApplyFriendResponse>() {
            @Override
            public void onResponse(Call<MessageApplyFriendResponse> call, Response<MessageApplyFriendResponse> response) {
                MessageApplyFriendResponse messageApplyFriendResponse = response.body();
                if (messageApplyFriendResponse != null && messageApplyFriendResponse.getCode() == 0) {
                    MessageApplyFriendData messageApplyFriendData = messageApplyFriendResponse.getData();
                    if (messageApplyFriendData != null) {
                        total = messageApplyFriendData.getTotal();
                        // Adopts the page that was actually requested, so the increment below
                        // yields the next page.
                        pageNumber = pageCount;
                        List<MessageApplyFriendBean> list = messageApplyFriendData.getRows();
                        if (list != null) {
                            if (refresh) {
                                applyList.clear();
                                applyList.addAll(list);
                                refreshLayout.setRefreshing(false);
                                // When total is at most 10, one page holds everything, so
                                // load-more is closed at once, e.g. total 7 after refresh.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                applyList.addAll(list);
                                // The first argument to loadMoreFinish depends on whether this page had rows.
                                // The second is whether pageNumber*10 is still below total.
                                if (list.size() > 0) {
                                    // Example with total 25: after page 2, 2*10=20 is below 25, so
                                    // more is allowed. After page 3, 30 is not, so load-more ends.
                                    recyclerView.loadMoreFinish(false, (pageNumber * 10) < total);
                                } else {
                                    recyclerView.loadMoreFinish(true, (pageNumber * 10) < total);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            // Only reached when rows were present. After page 1 this leaves
                            // pageNumber at 2 for the next load-more.
                            pageNumber++;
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
            public void onFailure(Call<MessageApplyFriendResponse> call, Throwable t) {
                setErrorRequest(refresh);
            }
        });
    }

    /**
     * Click listener for the back button that goes through AspectManager's aroundClick instead of
     * finishing the activity directly.
     */
    public static class BackClickListener implements View.OnClickListener{

        /**
         * Built once by the static initializer before any click, then reused for each join point
         * created in onClick.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final StudyFriendInviteActivity activity;

        public BackClickListener(StudyFriendInviteActivity _activity){
            this.activity = _activity;
        }

        public static void createJoinPoints() {
            Factory factory =  new Factory("StudyFriendInviteActivity.java", BackClickListener.class);
            onClickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick","com.sy.westudy.message.activity.StudyFriendInviteActivity$1","android.view.View","v","","void"),
                    73);
        }

        /**
         * Takes the same listener, view and join point that onClick packs into the closure, and
         * finishes the listener's activity.
         */
        public static final void finishActivity(BackClickListener listener, View v, JoinPoint joinPoint) {
            StudyFriendInviteActivity activity = listener.activity;
            activity.finish();
        }

        @Override
        public void onClick(View v) {
            try {
                // A fresh join point is made for each click, with this listener as both this and
                // target and the clicked view as argument.
                JoinPoint jp = Factory.makeJP(onClickStaticPart, this,
                        this, v);
                // Wraps the listener, view and join point so aroundClick can decide how the click
                // proceeds.
                AspectManager.aspectOf().aroundClick(new StudyFriendInviteBackClosure(new Object[]{
                        this, v, jp}).linkClosureAndJoinPoint(69648));
            }  catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows the throwable unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static {
            // Runs when the class loads, so onClickStaticPart is set before the first onClick.
            createJoinPoints();
        }
    }
}
