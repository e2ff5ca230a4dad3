/*
 * Shows two group lists on one screen: a horizontal list of discussion groups, pinned in a header,
 * and a vertical daka list below it. The discussion list pages in blocks of six through a next
 * button. The daka list loads ten at a time, by pull-to-refresh or by scrolling to its end.
 * initViews builds both lists and sends the first request for each. Retrofit callbacks fill the
 * shared backing lists and notify the adapters. Scroll state changes go out as EventBus messages,
 * and certain incoming EventBus messages reload both lists.
 */
package com.sy.westudy.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.remote.GroupApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.adapter.DakaGroupAdapter;
import com.sy.westudy.group.adapter.DiscussGroupAdapter;
import com.sy.westudy.group.bean.DakaGroupData;
import com.sy.westudy.group.bean.DakaGroupInfo;
import com.sy.westudy.group.bean.DakaGroupListResponse;
import com.sy.westudy.group.bean.DiscussGroupListData;
import com.sy.westudy.group.bean.DiscussGroupListResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacesItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnViewClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnCircleGroupFragment extends BaseFragment {
    public List<GroupInfo> discussGroups;
    /**
     * Next discussion page the next button asks for; it is set only in the discussion response, so
     * it stays null until the first reply arrives.
     */
    public Integer discussPage;
    public Integer discussTotal;
    public DiscussGroupAdapter discussAdapter;
    public RecyclerView discussRecycler;
    public SwipeRecyclerView dakaRecycler;
    public SwipeRefreshLayout refreshLayout;
    public long userId;
    /**
     * Next daka page for load-more; each successful daka response sets it to the requested page
     * plus one.
     */
    public int page = 1;
    public List<DakaGroupInfo> dakaGroups;
    public DakaGroupAdapter dakaAdapter;
    /**
     * Total reported by the server; a total of ten or fewer turns load-more off after the first
     * page.
     */
    public int dakaTotal;
    /**
     * True from the first non-idle scroll state until idleTask runs, so event 15 is posted once
     * per run of scrolling, not on every state change.
     */
    public boolean isScrolling;


    @Override
    public int getLayoutId() {
        return R.layout.layout_learn_circle_group_fragment;
    }

    public Handler handler = new Handler();
    /**
     * Runs 1.5 s after scrolling stops; it posts event 16 and clears isScrolling. If scrolling
     * resumes within 1.5 s the task is removed, so neither 16 nor a second 15 is posted.
     */
    public Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(16));
            isScrolling = false;
        }
    };

    @Override
    public void initView(View rootView) {
        initViews(rootView);

    }

    /**
     * Read by NextPageClickListener before it pages the discussion list.
     */
    public boolean noMoreData = false;

    public final void initViews(View rootView) {
        // Falls back to -1 when the preference is missing; the value is sent as a string with
        // every request.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        dakaRecycler = rootView.findViewById(R.id.daka_recycler);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_group_header, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header is not attached to a parent when inflated, so its width, height and 10 dp top
        // margin are set here.
        lp.topMargin = DensityUtil.dp2px(getActivity(), 10.0F);
        header.setLayoutParams(lp);
        ImageView invite = header.findViewById(R.id.invite);
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(getActivity(), 10.0F));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners);
        Glide.with(getActivity()).load(R.mipmap.group_invite_banner2)
                .apply(options)
                .into(invite);
        invite.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
            }
        });
        View change = header.findViewById(R.id.change_next);
        // NextPageClickListener keeps a reference to this fragment and reads discussPage and
        // noMoreData from it on each click.
        change.setOnClickListener(new NextPageClickListener(this));
        discussGroups = new ArrayList<>();
        discussRecycler = header.findViewById(R.id.discuss_recycler);
        // 18 dp between discussion items, and the same 18 dp at the two outer edges.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(DensityUtil.dp2px(getContext(), 18.0F), 0, false);
        itemDecoration.setEdgeSpacing(DensityUtil.dp2px(getContext(), 18.0F));
        discussRecycler.addItemDecoration(itemDecoration);
        LinearLayoutManager discussLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        discussRecycler.setLayoutManager(discussLayoutManager);
        discussAdapter = new DiscussGroupAdapter(getActivity(), discussGroups);
        discussRecycler.setAdapter(discussAdapter);
        // The header, holding the banner and the horizontal discussion list, scrolls with the daka
        // list as its first row.
        dakaRecycler.addHeaderView(header);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more, which an earlier empty page or a small total may have
                // switched off, before both lists reload from page 1.
                dakaRecycler.loadMoreFinish(false, true);
                requestDiscussGroups(1, false);
                page = 1;
                requestDakaGroups(page, true, null);
            }
        });
        dakaGroups = new ArrayList<>();
        dakaAdapter = new DakaGroupAdapter(getActivity(), dakaGroups);
        LinearLayoutManager dakaLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dakaRecycler.setLayoutManager(dakaLayoutManager);
        dakaRecycler.setAdapter(dakaAdapter);
        dakaRecycler.setAutoLoadMore(true);
        dakaRecycler.useDefaultLoadMore();
        // Load-more starts enabled (list not empty, more to load); the first response may switch
        // it off.
        dakaRecycler.loadMoreFinish(false, true);
        dakaRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the last loaded item's createTime along with the page number, or null when
                // the list is empty.
                requestDakaGroups(page, false, dakaGroups.isEmpty() ? null : dakaGroups.get(dakaGroups.size() - 1));
            }
        });
        dakaRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only an idle state that ends a tracked scroll schedules idleTask; an idle state
                // without prior scrolling does nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止
                    if (isScrolling) {
                        handler.postDelayed(idleTask, 1500L);
                    }
                } else {
                    if (!isScrolling) {
                        EventBus.getDefault().post(new MessageEvent(15));
                    }
                    isScrolling = true;
                    // Any pending idle task is cancelled while scrolling continues, so the 1.5 s
                    // delay counts from the last stop.
                    handler.removeCallbacks(idleTask);
                }
            }
        });
        // Both lists load on creation; the daka call uses refresh so its rows replace the empty
        // list.
        requestDiscussGroups(1, false);
        requestDakaGroups(1, true, null);
    }

    /**
     * Fetches one page of six discussion groups and replaces the whole horizontal list with it, so
     * the list never holds more than one page. refresh only decides whether the list scrolls back
     * to its first item.
     */
    public final void requestDiscussGroups(final Integer page, final boolean refresh) {
        GroupApi api = ApiClient.getInstance().create(GroupApi.class);
        Call<DiscussGroupListResponse> call = api.getDiscussGroupList(1, String.valueOf(userId), page, 6);
        call.enqueue(new Callback<DiscussGroupListResponse>() {
            @Override
            public void onFailure(Call<DiscussGroupListResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取群组信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DiscussGroupListResponse> call, Response<DiscussGroupListResponse> response) {
                DiscussGroupListResponse body = response.body();
                if (body != null && body.getCode().intValue() == 0) {
                    DiscussGroupListData discussGroupListData = body.getData();
                    if (discussGroupListData != null) {
                        discussTotal = discussGroupListData.getTotal();
                        // discussPage becomes page, then page plus one only when rows came back.
                        // For example, page 2 with six rows stores 3, while page 3 with no rows
                        // stores 3 and keeps the old rows on screen.
                        discussPage = page;
                        List<GroupInfo> rows = discussGroupListData.getRows();
                        if (rows != null) {
                            if (rows.size() > 0) {
                                Log.e("discussGroupListData", "" + rows.size());
                                discussGroups.clear();
                                discussGroups.addAll(rows);
                                discussAdapter.notifyDataSetChanged();
                                if (refresh) {
                                    discussRecycler.scrollToPosition(0);
                                }
                                discussPage = page + 1;
                            }
                        } else {
                            Toast.makeText(MainApplication.getInstance(), "获取群组信息失败", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(MainApplication.getInstance(), "获取群组信息失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A missing body or a non-zero code gets the same failure toast as a network
                    // error.
                    Toast.makeText(MainApplication.getInstance(), "获取群组信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches ten daka groups after the createTime of data, if given. With refresh, the rows
     * replace the list and the pull spinner stops; otherwise they are appended and the load-more
     * footer is updated by whether any rows came back.
     */
    public final void requestDakaGroups(final int page, final boolean refresh, DakaGroupInfo data) {
        GroupApi api = ApiClient.getInstance().create(GroupApi.class);
        Call<DakaGroupListResponse> call = api.getGroupListByType(2, String.valueOf(userId), page, 10, data == null ? null : data.getCreateTime());
        call.enqueue(new Callback<DakaGroupListResponse>() {
            @Override
            public void onFailure(Call<DakaGroupListResponse> call, Throwable t) {
                showLoadError(refresh);
            }

            @Override
            public void onResponse(Call<DakaGroupListResponse> call, Response<DakaGroupListResponse> response) {
                DakaGroupListResponse body = response.body();
                if (body != null && body.getCode().intValue() == 0) {
                    DakaGroupData dakaGroup = body.getData();
                    if (dakaGroup != null) {
                        dakaTotal = dakaGroup.getTotal();
                        // Ten or fewer groups fit in one page, so load-more is marked finished
                        // with nothing more to load; for example, a total of 7 stops it after page
                        // 1.
                        if (10 >= dakaTotal) {
                            dakaRecycler.loadMoreFinish(false, false);
                        }
                        // The field is set to the requested page here and incremented below once
                        // rows are added, so a successful page 1 leaves 2 for the next load-more;
                        // a null rows list leaves it at the requested page.
                        LearnCircleGroupFragment.this.page = page;
                        List<DakaGroupInfo> rows = dakaGroup.getRows();
                        if (rows != null) {
                            if (refresh) {
                                dakaGroups.clear();
                                dakaGroups.addAll(rows);
                                refreshLayout.setRefreshing(false);
                            } else {
                                dakaGroups.addAll(rows);
                                if (rows.size() > 0) {
                                    // Rows arrived, so the footer stays ready for another page.
                                    dakaRecycler.loadMoreFinish(false, true);


                                } else {
                                    // An empty page marks the list as finished with nothing more
                                    // to load.
                                    dakaRecycler.loadMoreFinish(true, false);
                                }
                            }
                            dakaAdapter.notifyDataSetChanged();
                            LearnCircleGroupFragment.this.page++;
                        } else {
                            showLoadError(refresh);
                        }

                    } else {
                        showLoadError(refresh);

                    }
                } else {
                    showLoadError(refresh);
                }
            }

        });
    }

    /**
     * Ends whichever loading indicator the failed request was using: the pull spinner for a
     * refresh, or the load-more footer's error state otherwise.
     */
    public final void showLoadError(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            dakaRecycler.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void loadData() {
        Log.e("learn_circle", "group数据加载！");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyPage() {
        // Unregisters the subscriber registered in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // A fromScreen value of 2 or 4 reloads both lists from their first page; other values are
        // ignored.
        switch (messageEvent.getFromScreen()) {
            case 2:
            case 4:
                requestDiscussGroups(1, false);
                requestDakaGroups(1, true, null);
                break;
        }
    }
}
