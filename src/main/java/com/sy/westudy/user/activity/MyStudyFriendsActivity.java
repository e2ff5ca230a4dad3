/*
 * Shows the signed-in user's study-friend list in a paged, swipe-to-refresh list. Swiping a row
 * reveals a remove button, and tapping a row opens that friend's profile. init wires the views and
 * listeners, then requests the first page. loadFriends posts a JSON page request, and its callback
 * fills the shared friends list that the adapter displays and advances the pageNumber field.
 * Removal goes through a confirm dialog and then deleteFriend; on success removeFriend drops the
 * row and a MessageEvent(1) is posted, while request failures end the refresh spinner or show a
 * load-more error via setErrorRequest.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.user.adapters.MyStudyFriendsAdapter;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.FriendApi;
import app.remote.LiveRoomApi;

import app.util.ApiClient;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import aspect.AspectManager;

import org.aspectj.runtime.reflect.Factory;

import closure.MyStudyBackClosure;

public class MyStudyFriendsActivity extends BaseActivity {


    /**
     * Back-button handler that does not finish the screen directly: it routes the click through
     * AspectManager with an AspectJ join point, and onBackClick holds the actual action.
     */
    public static class BackClickListener implements View.OnClickListener {
        public final MyStudyFriendsActivity activity;

        public BackClickListener(MyStudyFriendsActivity activity) {
            this.activity = activity;
        }

        /**
         * Static join-point descriptor for onClick, filled once by initJoinPoints in the static
         * initializer so every click reuses it.
         */
        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;
        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("MyStudyFriendsActivity.java", MyStudyFriendsActivity.BackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.sy.westudy.user.activity.MyStudyFriendsActivity$1", "android.view.View", "v", "", "void"), 89);
        }

        /**
         * Takes the listener, view and join point in the same order as the array handed to the
         * closure in onClick, and closes the screen that owns the listener.
         */
        public static final void onBackClick(BackClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            listener.activity.finish();
        }
        @Override
        public void onClick(View v) {
            try {
                // Builds a fresh join point for each click, with this listener as both this and
                // target and the clicked view as the argument.
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(MyStudyFriendsActivity.BackClickListener.onClickStaticPart, this, this, v);
                AspectManager.getInstance().execute(new MyStudyBackClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                // Any throwable from the aspect chain, checked or not, leaves onClick as it was
                // thrown.
                throw rethrow(t);
            }
        }

        // Rethrows a checked throwable from the advice without wrapping it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * Next page to request on load-more. It starts at 1, is reset to 1 on pull-to-refresh, and
     * after each successful page becomes the loaded page plus one.
     */
    public int pageNumber = 1;
    public SwipeRecyclerView recyclerView;
    public MyStudyFriendsAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    /**
     * Total row count reported by the server with the last successful page.
     */
    public int total;

    /**
     * Backing list shared with the adapter. It is only assigned in init and afterwards changed in
     * place, so the adapter keeps seeing the same instance.
     */
    public List<FriendBean> friends;
    /**
     * Current user's id from shared preferences, or -1 when the key is absent; it is sent with
     * each page request and delete call.
     */
    public long userId;

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_study_friends;
    }

    @Override
    public void destroyViewAndThing() {
    }

    /**
     * Must run before any load, because it creates friends and the adapter that the loadFriends
     * callbacks write to; it ends by requesting page 1 as a refresh.
     */
    public final void init() {
        emptyView = findViewById(R.id.layout_empty);
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        findViewById(R.id.back).setOnClickListener(new MyStudyFriendsActivity.BackClickListener(this));
        recyclerView = findViewById(R.id.friend_recycler);
        friends = new ArrayList<>();
        refreshLayout = findViewById(R.id.friend_refresh_layout);
        // Every row, whatever its view type, gets one right-side remove item that fills the row
        // height.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(MyStudyFriendsActivity.this);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setWidth(DensityUtil.dp2px(MyStudyFriendsActivity.this, 88));
                deleteItem.setText("移除");
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setTextSize(16);
                deleteItem.setBackgroundColor(Color.parseColor("#FF595F"));
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
            }
        };
        recyclerView.setSwipeMenuCreator(creator);
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
                // The menu is closed first so the row slides back whether or not a dialog follows.
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                menuBridge.getPosition();
                // -1 is SwipeRecyclerView's right-menu direction, the only side given an item.
                if (direction == -1) {
                    // The friend is read at swipe time, so the dialog acts on that friend even if
                    // the list changes before confirmation.
                    final FriendBean friend = friends.get(position);
                    final CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(MyStudyFriendsActivity.this);
                    commonConfirmDialog.setDialogTitle("是否要移除道友？");
                    commonConfirmDialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirmClick() {
                            // The friend captured at swipe time supplies the id when the user
                            // confirms.
                            deleteFriend(userId, friend.getFriendsUserId(), position);
                        }
                    });
                    commonConfirmDialog.show();
                    WindowManager.LayoutParams params = commonConfirmDialog.getWindow().getAttributes();
                    // The dialog takes 80% of the display width; for example, a 1080 px display
                    // gives 864 px.
                    params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                    commonConfirmDialog.getWindow().setAttributes(params);
                }
            }
        });
        // A one-unit divider is drawn between rows in light grey.
        int space = DensityUtil.dp2px(this, 1);
        ColoredSpaceItemDecoration itemDecoration = new ColoredSpaceItemDecoration(space, SwipeRecyclerView.VERTICAL, false);
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyStudyFriendsActivity.this, PersonalInfoActivityKotlin.class);
                // Passes the tapped row's friend user id to the profile screen under the "userId"
                // key.
                intent.putExtra("userId", friends.get(position).getFriendsUserId());
                startActivity(intent);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyStudyFriendsAdapter(this, friends);
        adapter.setUserId(userId);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh first resets the footer to "more available", then reloads from page 1
        // and replaces the list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                loadFriends(pageNumber, true);
            }
        });
        // The footer loads automatically on reaching the end. loadMoreFinish(false, true) marks
        // the data as non-empty with more to load, so the first scroll to the bottom can fetch.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the pageNumber field, which a successful load has already moved past the
                // last loaded page. A failed load leaves it unchanged, so the next attempt retries
                // the same page.
                loadFriends(pageNumber, false);
            }
        });
        loadFriends(1, true);
    }


    /**
     * Posts {pageNumber, pageSize 15, userId} as a JSON body and handles the reply asynchronously.
     * The parameter shadows the field, so in the callback the bare name is the requested page and
     * the field is written through MyStudyFriendsActivity.this.
     */
    public final void loadFriends(final Integer pageNumber, final boolean isRefresh) {
        JSONObject json = new JSONObject();
        try {
            json.put("pageNumber", pageNumber);
            json.put("pageSize", 15);
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        ApiClient.getInstance().create(FriendApi.class).getFriendsList(body).enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                FriendResponse result = response.body();
                // A null body, a non-zero code, null data or null rows each fall through to
                // setErrorRequest.
                if (result != null && result.getCode() == 0) {
                    FriendData data = result.getData();
                    if (data != null) {
                        MyStudyFriendsActivity.this.total = data.getTotal();
                        // The field is set to the page just loaded and incremented below, so after
                        // page 1 succeeds it holds 2 and the next load-more asks for page 2.
                        MyStudyFriendsActivity.this.pageNumber = pageNumber;
                        List<FriendBean> friendBeans = data.getRows();
                        if (friendBeans != null) {
                            // A refresh replaces the list and toggles the empty view; a load-more
                            // only appends.
                            if (isRefresh) {
                                friends.clear();
                                friends.addAll(friendBeans);
                                refreshLayout.setRefreshing(false);
                                if (friends.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }
                                // When the server reports 10 or fewer rows in total, the footer is
                                // closed as having no more data; for example, a total of 8 stops
                                // load-more after the first page.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                friends.addAll(friendBeans);
                                // An empty page ends loading with dataEmpty true and hasMore
                                // false; a non-empty page keeps load-more open.
                                if (friendBeans.size() > 0) {
                                    recyclerView.loadMoreFinish(false, true);
                                } else {
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            }
                            // The whole list is notified because a refresh may change every row.
                            adapter.notifyDataSetChanged();
                            MyStudyFriendsActivity.this.pageNumber++;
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
            public void onFailure(Call<FriendResponse> call, Throwable t) {
                setErrorRequest(isRefresh);
            }
        });

    }

    /**
     * A refresh failure only stops the spinner and keeps the current rows; a load-more failure
     * shows an error footer with code -1.
     */
    public final void setErrorRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * 删除朋友请求
     *
     * @param userId
     * @param friendId
     */
    public void deleteFriend(long userId, final long friendId, final int position) {
        // Calls unbindFriends and, on success, finds the row by friendId when the response arrives
        // rather than by position, so rows added or removed since the swipe do not change which
        // row is dropped.
        ApiClient.getInstance().create(LiveRoomApi.class).unbindFriends(userId, friendId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Gson parses the body into a map whose numbers become Double, so a code
                        // of 0 reads as "0.0" here.
                        com.google.gson.internal.LinkedTreeMap responseMap = (com.google.gson.internal.LinkedTreeMap) response.body();
                        if (null == responseMap || !responseMap.get("code").toString().equals("0.0")) {
                            Toast.makeText(MainApplication.getInstance(), "请刷新重试", Toast.LENGTH_LONG).show();
                        } else {
                            int index = -1;
                            for (int i = 0; i < friends.size(); i++) {
                                if (friends.get(i).getFriendsUserId() == friendId) {
                                    index = i;
                                    break;
                                }
                            }
                            // If the friend is no longer in the list, nothing is removed, but the
                            // event and the success toast still fire.
                            if (index >= 0) {
                                removeFriend(index);
                            }
                            // Posts MessageEvent(1) on the default EventBus after each successful
                            // unbind.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(1));
                            Toast.makeText(MainApplication.getInstance(), "移除成功", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "移除失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The caller must pass an index valid for friends. The row is removed by index and only that
     * row is animated out; the empty view appears once the last friend is gone.
     */
    public final void removeFriend(final int position) {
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
     * Scans the whole list and keeps the last matching index, with 0 as the starting value;
     * deleteFriend then finds the row by friendId itself.
     */
    public void deleteFriendById(long userId, long friendId) {
        int position = 0;
        for (int i = 0; i < friends.size(); i++) {
            FriendBean friendBean = friends.get(i);
            if (friendBean.getFriendsUserId() == friendId) {
                position = i;
            }
        }
        deleteFriend(userId, friendId, position);
    }
}
