/*
 * Shows the user's list of learning-time entries in a swipeable RecyclerView. The list is fetched
 * from the server and copied into learnContents, which TimeAdapter shares by reference. initView
 * wires the right-side edit and delete menus, row taps that open LearnTimeDetailKotlinActivity,
 * pull-to-refresh and a quick-learn button, then calls loadData. Editing first checks the
 * live-room state and then shows CreateTimeDialog, whose callbacks post through saveLearnContent;
 * deleting posts the request and then drops the row locally. Every instance shares the static
 * flags: needsRefresh makes the next onResumePage reload once, and notRunning, taken from the
 * first item's status, decides whether swipe menus are built and whether tapping a status-1 item
 * is blocked.
 */
package com.sy.westudy.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.adapter.TimeAdapter;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CreateTimeDialog;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;

import app.remote.LearnTimeApi;
import app.remote.LiveRoomApi;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.TokenUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TFragment extends BaseFragment {
    /**
     * Bound in initView; the listeners and network callbacks below all dereference it, so they
     * assume initView has already run.
     */
    public NestedSwipeRecyclerView timeList;
    public View emptyView;
    public TextView quickLearnView;
    /**
     * Replaced by a fresh list in initView just before the adapter is built. After that it is only
     * cleared, refilled or shrunk in place, so the adapter keeps reading this same list object.
     */
    public List<LearnContentBean> learnContents = new ArrayList<>();
    public TimeAdapter adapter;
    /**
     * Static, so any instance can set it and whichever instance resumes next consumes it. It is
     * set after launching the detail screen so the list reloads when the user comes back.
     */
    public static boolean needsRefresh = false;
    /**
     * Static and false until a non-empty list arrives; it then becomes true when the first item's
     * status is anything other than 1.
     */
    public static boolean notRunning = false;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Read from shared preferences in loadData, defaulting to -1, and sent with the live-status
     * check and every save.
     */
    public long userId;
    /**
     * Kept so that a successful saveLearnContent response can dismiss the dialog that triggered
     * it.
     */
    public CreateTimeDialog createDialog;
    /**
     * Optional; initView passes it to timeList only if it was set beforehand, so setViewPager must
     * be called before the view is created to have any effect.
     */
    @Nullable
    public ViewPager2 viewPager;
    /**
     * Only raises the static flag; the actual reload waits for the next onResumePage.
     */
    public void requestRefresh() {
        needsRefresh = true;
    }

    public void setViewPager(@Nullable ViewPager2 pager) {
        this.viewPager = pager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_learn_time_fragment;
    }

    @Override
    public void onPausePage() {}

    @Override
    public void onDestroyPage() {
        // Pairs with the registration in onCreate; the isRegistered guard turns a repeated destroy
        // into a no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResumePage() {
        if (needsRefresh) {
            // The flag is cleared before the request starts, so one raised flag produces exactly
            // one reload.
            needsRefresh = false;
            loadLearnContents();
        }
    }

    @Override
    public void initView(View view) {
        timeList = view.findViewById(R.id.time_list);
        emptyView = view.findViewById(R.id.layout_empty);
        quickLearnView = view.findViewById(R.id.quick_learn);
        ImageView imgView = emptyView.findViewById(R.id.img);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        TextView textView = emptyView.findViewById(R.id.text);
        // Placeholder text shown while the list is empty, telling the user no timer has been
        // created yet.
        textView.setText("您还没有创建过计时，快去试试吧~");
        // Without a pager set beforehand, the nested list is never linked to it.
        if (viewPager != null) {
            timeList.setViewPager2(viewPager);
        }
        // 创建菜单：
        SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            // Menus are built only while notRunning is false, so the flag's value at the moment
            // the creator is invoked decides whether a row gets the edit and delete items.
            if (notRunning) {
                return;
            }
            // Items are indexed in the order they are added: edit is 0 and delete is 1, which the
            // menu click listener below relies on.
            SwipeMenuItem editItem = new SwipeMenuItem(getContext());
            editItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setWidth(DensityUtil.dp2px(getActivity(), 85.0F)).setText("编辑")
                    .setTextColor(Color.WHITE).setTextSize(14).setBackgroundColor(Color.parseColor("#666666"));

            swipeRightMenu.addMenuItem(editItem);
            // 菜单项2
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setWidth(DensityUtil.dp2px(getActivity(), 85.0F)).setText("删除").setTextColor(Color.WHITE).setTextSize(14)
                    .setBackgroundColor(Color.parseColor("#FF5A52"));
            swipeRightMenu.addMenuItem(deleteItem);
        };
        timeList.setSwipeMenuCreator(swipeMenuCreator);
        timeList.setOnItemMenuClickListener((menuBridge, position) -> {
            // 先关闭菜单
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单的position。
            // Only the right menu is ever populated, so clicks from any other direction are
            // ignored.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {//编辑
                    openEditDialog(position);
                } else if (menuPosition == 1) {
                    CommonConfirmDialog removeConfirmDialog = new CommonConfirmDialog(getActivity());
                    removeConfirmDialog.setDialogTitle("是否删除学习内容？");
                    removeConfirmDialog.setConfirmCallback(() -> {
                        // The item is looked up when the user confirms, not when the dialog opens,
                        // so position must still index learnContents at that moment.
                        LearnContentBean learnContentBean = learnContents.get(position);
                        deleteContentAt(learnContentBean.getId(), position);
                    });
                    removeConfirmDialog.show();
                }
            }
        });
        timeList.setOnItemLongClickListener((longPressView, adapterPosition) -> {
            // A long press opens the same right-side menu a swipe would, for the pressed row.
            onItemLongPress(longPressView, adapterPosition);
        });
        timeList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LearnContentBean learnContentBean = learnContents.get(position);
                int status = learnContentBean.getStatus();
                // When notRunning is true, tapping an item with status 1 only shows a toast asking
                // the user to stay focused; in every other case the tap opens the detail screen.
                if (notRunning) {
                    if (status == 1) {
                        Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                int mode = learnContentBean.getModel();
                Intent intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                intent.putExtra("contentId", learnContentBean.getId());
                intent.putExtra("mode", mode);
                intent.putExtra("learnContent", learnContentBean.getContent());
                intent.putExtra("bgId",learnContentBean.getBackgroundId());
                intent.putExtra("bgUrl", learnContentBean.getBackgroundUrl());
                intent.putExtra("bgText", learnContentBean.getCopy());
                intent.putExtra("inMode",learnContentBean.isSteep());
                // Only mode 2 carries a minutes extra; other modes send none.
                if (mode ==2){
                    intent.putExtra("min", learnContentBean.getMinutes());
                }
                // REORDER_TO_FRONT brings an existing detail activity to the top of the task
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                needsRefresh = true;
            }
        });
        // Rows are separated by 18dp of white vertical spacing, converted to pixels for the
        // current density.
        int divideSpace = DensityUtil.dp2px(getContext(), 18.0F);
        ColoredSpaceItemDecoration mDividerItemDecoration = new ColoredSpaceItemDecoration(divideSpace,
                RecyclerView.VERTICAL, true);
        mDividerItemDecoration.setDividerColor(Color.WHITE);
        timeList.addItemDecoration(mDividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        timeList.setLayoutManager(layoutManager);
        learnContents = new ArrayList<>();
        // The adapter receives the fragment and the list object that all the later in-place
        // updates modify.
        adapter = new TimeAdapter(getActivity(), this, learnContents);
        timeList.setAdapter(adapter);
        // Runs before the quick-learn and refresh listeners are attached; a logged-out user gets
        // the empty view because the list was just emptied.
        loadData();
        quickLearnView.setOnClickListener((clickedView) -> {
            onQuickLearnClick(clickedView);
        });
        // Pull-to-refresh reuses loadLearnContents, whose onResponse stops the spinner.
        refreshLayout.setOnRefreshListener(this::loadLearnContents);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here, before the view exists, and is undone in onDestroyPage; the
        // guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }
    /**
     * MAIN delivery lets the handler start a reload that later touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events whose source screen value is 21 trigger a reload; all other events are
        // ignored.
        if (event.getFromScreen() == 21) {
            loadLearnContents();
        }
    }

    private void onItemLongPress(View longPressView, final int adapterPosition) {
        // 长按时打开该项的右侧菜单
        timeList.smoothOpenMenu(adapterPosition, -1, 300);
    }

    /**
     * Asks the live-room service for the user's state first. Only a code-0 response with data
     * whose inRoomState is 0 opens the edit dialog; a non-zero state shows a toast saying the user
     * is in a co-hosting room. A null body, another code or a network failure does nothing.
     */
    public final void openEditDialog(final int position) {
        ApiClient.getInstance().create(LiveRoomApi.class).getUserLiveStatus(null,userId).enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse liveRoomDetailResponse = response.body();
                if (liveRoomDetailResponse!=null && liveRoomDetailResponse.getCode()==0) {
                    UserLiveStatusData data = liveRoomDetailResponse.getData();
                    if (data!=null) {
                        if (data.getInRoomState() == 0) {
                            // Looked up only after the network reply, so the row at position may
                            // differ if the list was reloaded in between.
                            LearnContentBean learnContentBean = learnContents.get(position);
                            createDialog = new CreateTimeDialog();
                            createDialog.setContent(learnContentBean);
                            // Both callbacks save with the item's existing id, so the server
                            // updates that entry; only onStartLearn asks saveLearnContent to open
                            // the timer afterwards.
                            createDialog.setTimeConfirmListener(new CreateTimeDialog.OnTimeConfirmListener() {
                                @Override
                                public void onSave(String learnContent, int mode, int time, String bgUrl) {
                                    saveLearnContent(learnContent, mode, time, bgUrl, learnContentBean.getId(), false);

                                }

                                @Override
                                public void onStartLearn(String learnContent, int mode, int time, String bgUrl, boolean tempSteep) {
                                    saveLearnContent(learnContent, mode, time, bgUrl, learnContentBean.getId(), true);
                                }

                            });
                            createDialog.show(getFragmentManager(), "CreateTimeDialog");
                        } else {
                            Toast.makeText(getActivity(),"您当前正在连麦房间中！",Toast.LENGTH_LONG).show();

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
            }
        });

    }

    public final void deleteContentAt(int contentId, int position) {
        // The row is removed in onResponse whatever the body or code; only a network failure
        // leaves it in place.
        ApiClient.getInstance().create(LearnTimeApi.class).deleteLearnContent(contentId).enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                removeItemAt(position);
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {

            }
        });
    }

    public final void removeItemAt(int position) {
        learnContents.remove(position);
        // notifyItemRemoved followed by a range change from position rebinds the shifted rows, so
        // later clicks report current indices; removing index 1 from three items leaves two and
        // rebinds from index 1.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        // Once the last row goes, the empty view and quick-learn button replace the list.
        if (learnContents.size() <= 0) {
            timeList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            quickLearnView.setVisibility(View.VISIBLE);
        } else {
            timeList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            quickLearnView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a JSON body with the dialog's values plus userId and the entry id, then posts it.
     * Code 0 dismisses createDialog and reloads the list; code 15102 shows the 40-entry limit
     * toast, and code 15101 says the content already exists. A null body, any other code or a
     * failure changes nothing.
     */
    public final void saveLearnContent(String learnContent, int mode, int time, String bgUrl, int id, boolean quickStart) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", learnContent);
            jsonObject.put("imageUrl", bgUrl);
            jsonObject.put("model", mode);
            jsonObject.put("minutes", time);
            jsonObject.put("userId", userId);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever fields
            // were already set.
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        ApiClient.getInstance().create(LearnTimeApi.class).saveLearnContent(body).enqueue(new Callback<LearnContentResponse>() {

            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                LearnContentResponse learnContentResponse = response.body();
                if (learnContentResponse != null) {
                    if (learnContentResponse.getCode() == 0) {
                        // Assumes createDialog was assigned, which happens in openEditDialog
                        // before either save callback can fire.
                        createDialog.dismiss();
                        loadLearnContents();
                        // On a quick start, the detail screen is launched from the server's
                        // returned entry rather than from the dialog's values.
                        if (quickStart) {
                            LearnContentBean newLearnContent = learnContentResponse.getData();
                            int mode = newLearnContent.getModel();
                            Intent intent;
                            intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                            intent.putExtra("contentId", newLearnContent.getId());
                            intent.putExtra("learnContent", newLearnContent.getContent());
                            intent.putExtra("mode", mode);
                            if (mode == 2) {
                                intent.putExtra("min", newLearnContent.getMinutes());
                            }
                            intent.putExtra("quickStart", true);
                            intent.putExtra("bgId", newLearnContent.getBackgroundId());
                            intent.putExtra("bgUrl", newLearnContent.getBackgroundUrl());
                            intent.putExtra("bgText", newLearnContent.getCopy());
                            intent.putExtra("inMode", newLearnContent.isSteep());
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            needsRefresh = true;
                        }
                    } else if (learnContentResponse.getCode() == 15102) {
                        Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                    } else if (learnContentResponse.getCode() == 15101) {
                        Toast.makeText(MainApplication.getInstance(), "当前学习内容已存在，请重新检查", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Reloads the full list. A non-empty result replaces learnContents, derives notRunning,
     * refreshes the adapter and scrolls to the top. An empty result only swaps in the empty view
     * and leaves learnContents as it was. A null body or a null data list changes nothing beyond
     * stopping the refresh spinner.
     */
    public void loadLearnContents() {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnContentList().enqueue(new Callback<LearnContentListResponse>() {
            @Override
            public void onResponse(Call<LearnContentListResponse> call, Response<LearnContentListResponse> response) {
                LearnContentListResponse learnContentListResponse = response.body();
                // The null check covers a reply that arrives before initView has bound the refresh
                // layout.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (learnContentListResponse != null) {
                    List learnContentBeans = learnContentListResponse.getData();
                    if (learnContentBeans != null) {
                        if (learnContentBeans.size() > 0) {
                            learnContents.clear();
                            learnContents.addAll(learnContentBeans);
                            Log.e("learnContentBeans", "" + learnContentBeans.size());
                            // Example: a first item with status 1 gives notRunning false, and a
                            // first item with status 0 gives true.
                            notRunning = ((LearnContentBean) learnContentBeans.get(0)).getStatus() != 1;
                            if (adapter != null) {
                                // The adapter gets the new flag before it rebinds, so every row is
                                // drawn with the same state.
                                adapter.setTiming(isNotRunning());
                                adapter.notifyDataSetChanged();
                                timeList.scrollToPosition(0);
                            }
                            // Visibility changes are wrapped so that any exception here is logged
                            // instead of escaping the callback.
                            try {
                                timeList.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                quickLearnView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Log.e("TAG", "onResponse: ", e);
                            }
                        } else {
                            try {
                                timeList.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                quickLearnView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Log.e("TAG", "onResponse: ", e);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Reads the stored user id, with the key used as stored and -1 when absent. Only a logged-in
     * user triggers a fetch; otherwise visibility follows the current list size.
     */
    public final void loadData() {
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        userId = sp.getLong("pOCXx_uid", -1);
        if (TokenUtil.isLoggedIn()) {
            loadLearnContents();
        } else if (learnContents.size() <= 0) {
            timeList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            quickLearnView.setVisibility(View.VISIBLE);
        } else {
            timeList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            quickLearnView.setVisibility(View.GONE);
        }
        Log.e("t", "t数据加载！");
    }

    private void onQuickLearnClick(View view) {
        startQuickLearn();
    }

    /**
     * Requests a quick entry from the server. Codes 0 and 15101 both open the detail screen in
     * quick-start mode using the returned entry, and code 15102 shows the 40-entry limit toast. In
     * the code-0 branch no minutes extra is sent, while the 15101 branch adds it for mode 2.
     */
    public final void startQuickLearn() {
        ApiClient.getInstance().create(LearnTimeApi.class).fastLearnContent().enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                LearnContentResponse learnContentResponse = response.body();
                if (learnContentResponse != null) {
                    if (learnContentResponse.getCode() == 0) {
                        LearnContentBean newLearnContent = learnContentResponse.getData();
                        int mode = newLearnContent.getModel();
                        Intent intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                        intent.putExtra("contentId", newLearnContent.getId());
                        intent.putExtra("learnContent", newLearnContent.getContent());
                        intent.putExtra("mode", mode);
                        intent.putExtra("quickStart", true);
                        intent.putExtra("bgId",newLearnContent.getBackgroundId());
                        intent.putExtra("bgUrl", newLearnContent.getBackgroundUrl());
                        intent.putExtra("bgText", newLearnContent.getCopy());
                        intent.putExtra("inMode", newLearnContent.isSteep());
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        // Raised so the list reloads when the user returns from the timer.
                        needsRefresh = true;
                    } else if (learnContentResponse.getCode() == 15101){
                        LearnContentBean newLearnContent = learnContentResponse.getData();
                        int mode = newLearnContent.getModel();
                        Intent intent;
                        intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                        intent.putExtra("contentId", newLearnContent.getId());
                        intent.putExtra("learnContent", newLearnContent.getContent());
                        intent.putExtra("mode", mode);
                        if (mode == 2) {
                            intent.putExtra("min", newLearnContent.getMinutes());
                        }
                        intent.putExtra("quickStart", true);
                        intent.putExtra("bgId", newLearnContent.getBackgroundId());
                        intent.putExtra("bgUrl", newLearnContent.getBackgroundUrl());
                        intent.putExtra("bgText", newLearnContent.getCopy());
                        intent.putExtra("inMode", newLearnContent.isSteep());
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        needsRefresh = true;
                    }else if (learnContentResponse.getCode() == 15102) {
                        Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {
            }
        });
    }
    /**
     * Static accessor that hands the shared flag to the adapter.
     */
    public static boolean isNotRunning() {
        return notRunning;
    }
}
