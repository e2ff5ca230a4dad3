/*
 * Lists the signed-in user's study partners in a swipe-enabled list, which is fetched page by page
 * from FriendListApi and trimmed one row at a time through FriendApi. init binds the views and
 * then makes the first refresh request. Pull-to-refresh restarts at page 1, and the load-more
 * listener asks for the page held in pageNumber. Each successful page response updates friends,
 * the list the adapter renders, and advances pageNumber. Swiping a row reveals a menu whose tap
 * opens a confirm dialog, and confirming calls deleteFriend, which drops the row locally only
 * after the server reports success.
 */
package com.sy.sgxy.user.activity;

import a9.MediaType;
import a9.RequestBody;

import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.follow.bean.FriendBean;
import com.sy.sgxy.follow.bean.FriendData;
import com.sy.sgxy.follow.bean.FriendResponse;
import com.sy.sgxy.user.adapters.MyStudyFriendsAdapter;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import g6.OnItemClickListener;
import g6.OnItemMenuClickListener;
import g6.SwipeMenuBridge;
import g6.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

import p4.FriendApi;
import p4.FriendListApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.StatusBarUtil;

public class MyStudyFriendsActivity extends BaseActivity {
    private View emptyView;
    private SwipeRecyclerView recyclerView;
    /**
     * Passed to the adapter and changed in place here; each add, clear or remove is followed by a
     * notify call on the adapter so the list redraws.
     */
    private List<FriendBean> friends;
    private MyStudyFriendsAdapter adapter;
    /**
     * Read from preferences in init, and -1 when no value is stored; it is put into every list
     * request body and given to the adapter.
     */
    private long userId;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1. A successful response sets it to the page just loaded
     * and adds one, so a failed request leaves it unchanged and a retry asks for the same page
     * again.
     */
    private int pageNumber = 1;
    /**
     * Total reported by the server on the last successful response; only the refresh branch reads
     * it, to decide whether load-more stays on.
     */
    private int totalCount;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.my_study_friends;
    }

    private void init() {
        emptyView = findViewById(R.id.empty_layout);
        // 获取sp 获取userId
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        findViewById(R.id.close_layout).setOnClickListener(new CloseClickListener(this));

        recyclerView = findViewById(R.id.swipe_recycler_view);

        friends = new ArrayList<>();

        refreshLayout = findViewById(R.id.refresh_layout);
        // 设置菜单创建器
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                {
                    // One SwipeMenuItem is built per call, set up with MATCH_PARENT, 88 dp
                    // converted to pixels, the label 移除 and two colors, and then added to the
                    // right-side menu.
                    SwipeMenuItem deleteItem = new SwipeMenuItem(MyStudyFriendsActivity.this);
                    deleteItem.l(ViewGroup.LayoutParams.MATCH_PARENT);
                    deleteItem.p(DensityUtil.dp2px(MyStudyFriendsActivity.this, 88));
                    deleteItem.m("移除");
                    deleteItem.n(Color.WHITE);
                    deleteItem.o(16);
                    deleteItem.k(Color.parseColor("#FF595F"));
                    // 添加一条右侧菜单
                    rightMenu.a(deleteItem);
                }
            }
        };
        // 设置侧边菜单
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 监听侧边菜单点击事件
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
                menuBridge.a();
                int direction = menuBridge.b(); // 左侧还是右侧菜单。
                int menuPosition;
                menuPosition = menuBridge.c();
                // Only a direction of -1 opens the confirm dialog; any other value does nothing.
                if (direction == -1) {
                    CommonConfirmDialog dialog = new CommonConfirmDialog(MyStudyFriendsActivity.this);
                    dialog.setMessage("是否要移除学伴？");
                    dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirmClick() {
                            // adapterPosition is the row that was swiped when the menu was tapped;
                            // the current userId and that row's friendsUserId become
                            // deleteFriend's first and second arguments.
                            deleteFriend(userId, friends.get(adapterPosition).getFriendsUserId(), adapterPosition);
                        }
                    });
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    double d = 0.8;  //设置宽度为屏幕的0.8，根据实际情况调整
                    Display display = getWindowManager().getDefaultDisplay();
                    // The width is 80% of the display, truncated to an int: a 1080 px display
                    // gives 864 px.
                    params.width = (int) (display.getWidth() * d);
                    dialog.getWindow().setAttributes(params);
                }
            }
        });
        int space = DensityUtil.dp2px(MyStudyFriendsActivity.this, 1);
        ColoredSpaceItemDecoration decoration = new ColoredSpaceItemDecoration(space, LinearLayoutManager.VERTICAL, false);
        decoration.setColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent toOtherPersonalInfoIntent = new Intent(MyStudyFriendsActivity.this, PersonalInfoActivityKotlin.class);
                // Opens the profile screen for the tapped row, passing that friend's friendsUserId
                // under the userId extra.
                toOtherPersonalInfoIntent.putExtra("userId", friends.get(position).getFriendsUserId());
                startActivity(toOtherPersonalInfoIntent);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new MyStudyFriendsAdapter(MyStudyFriendsActivity.this, friends);
        adapter.setUserId(userId);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is reset to not-empty with more to load before page 1 is reloaded, so
                // a list that had reached its end can page again after a refresh.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                requestFriends(pageNumber, true);
            }
        });
        // Auto load-more is switched on and put in the not-empty, has-more state before the first
        // request, so scrolling to the bottom triggers onLoadMore.
        recyclerView.setAutoLoadMore(true);
        recyclerView.m();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page stored in pageNumber, which the last successful response has
                // already advanced.
                requestFriends(pageNumber, false);
            }
        });
        // The first load goes through the refresh path, so friends is replaced and the empty view
        // is set from the result.
        requestFriends(pageNumber, true);
    }


    /**
     * Ends whichever indicator the failed request used: the pull-to-refresh spinner for a refresh,
     * or an error state in the load-more footer for an append.
     */
    private void setErrorRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.g(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.i(this);
    }

    /**
     * Precondition: position must index friends. Removes one row with an item notification instead
     * of a full redraw, then switches to the empty view when nothing is left.
     */
    private void removeFriend(int position) {
        friends.remove(position);
        adapter.notifyItemRemoved(position);
        if (friends.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a JSON body with pageNumber, a pageSize of 15 and userId asynchronously; the callback
     * either replaces friends (isRefresh) or appends to it.
     */
    private void requestFriends(Integer pageNum, boolean isRefresh) {
        // This final copy lets the callback record which page the response belongs to, separate
        // from the pageNumber field.
        final Integer pageNumber = pageNum;
        // 拼装请求参数 用户 id
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", 15);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.f("application/json; charset=utf-8"), json);

        ApiClient.getInstance()
                .create(FriendListApi.class)
                .getFriendList(body)
                .enqueue(new Callback<FriendResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<FriendResponse> call, @NonNull Response<FriendResponse> response) {
                        FriendResponse friendResponse = response.a();
                        // A missing body or a non-zero code ends the indicator and returns before
                        // any change to the list.
                        if (friendResponse == null || friendResponse.getCode() != 0) {
                            setErrorRequest(isRefresh);
                            return;
                        }
                        FriendData friendData = friendResponse.getData();
                        if (friendData == null) {
                            setErrorRequest(isRefresh);
                            return;
                        }
                        totalCount = friendData.getTotal();
                        // This is set before the null check on rows, so on a refresh the field
                        // already returns to 1 even if rows turns out to be null and the increment
                        // below is skipped.
                        MyStudyFriendsActivity.this.pageNumber = pageNumber;
                        List<FriendBean> tempList = friendData.getRows();
                        if (tempList == null) {
                            setErrorRequest(isRefresh);
                            return;
                        }
                        if (isRefresh) {
                            friends.clear();
                            friends.addAll(tempList);
                            refreshLayout.setRefreshing(false);

                            // 添加空布局
                            if (friends.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                            // After a refresh, load-more is turned off when the total is 10 or
                            // fewer: a total of 8 stops paging, while a total of 12 leaves it on.
                            // The page size sent is 15.
                            if (10 >= totalCount) {
                                recyclerView.loadMoreFinish(false, false);
                            }
                        } else {
                            friends.addAll(tempList);
                            // A non-empty page keeps load-more open, and only an empty page marks
                            // the end, so paging stops one request after the last rows arrive.
                            if (tempList.size() > 0) {
                                recyclerView.loadMoreFinish(false, true);
                            } else {
                                recyclerView.loadMoreFinish(true, false);
                            }
                        }
                        // Both branches get a full redraw, and then the field moves past the page
                        // just loaded: loading page 2 leaves it at 3.
                        adapter.notifyDataSetChanged();
                        MyStudyFriendsActivity.this.pageNumber++;

                    }

                    @Override
                    public void onFailure(@NonNull Call<FriendResponse> call, @NonNull Throwable t) {
                        setErrorRequest(isRefresh);
                    }
                });
    }

    /**
     * The ids are passed to removeFriend in the order received. On success the row at position is
     * removed locally when position is non-negative. Any failure only shows a toast and leaves the
     * list as it is.
     */
    public void deleteFriend(long firendsId, long userId, int position) {
        ApiClient.getInstance()
                .create(FriendApi.class)
                .removeFriend(firendsId, userId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        r2.h_2 data = (r2.h_2) response.a();
                        // Success needs a body whose code value prints as the string 0.0; anything
                        // else shows 请刷新重试 and keeps the row.
                        if (data == null || !data.get("code").toString().equals("0.0")) {
                            Toast.makeText(MainApplication.getInstance(), "请刷新重试", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // removeFriendByUserId passes -1 when no row matches, so the server call
                        // can succeed without touching the list.
                        if (position >= 0) {
                            removeFriend(position);
                        }
                        // A MessageEvent with 1 is handed to u9.c.c().l after any local removal
                        // and before the success toast.
                        u9.c.c().l(new MessageEvent(1));
                        Toast.makeText(MainApplication.getInstance(), "移除成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "移除失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 根据使用者的id,取消关注
     */
    public void removeFriendByUserId(long firendsId, long userId) {
        // If no friend matches, index stays -1 and no row is removed on success. With duplicate
        // ids, the last match wins.
        int index = -1;
        // Matching uses the userId parameter, not firendsId; firendsId is only forwarded to
        // deleteFriend.
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getFriendsUserId() == userId) {
                index = i;
            }
        }
        deleteFriend(firendsId, userId, index);
    }

    /**
     * A static nested class that holds the activity passed to it and finishes that activity on
     * click.
     */
    public static class CloseClickListener implements View.OnClickListener {
        private final MyStudyFriendsActivity activity;

        CloseClickListener(MyStudyFriendsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
