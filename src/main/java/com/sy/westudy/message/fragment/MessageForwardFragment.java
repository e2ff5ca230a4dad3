/*
 * Shows a paged, pull-to-refresh list of forward records for the user id read from preferences.
 * initViews builds the views, the shared forwardList and its adapter, then attaches a refresh
 * listener and a load-more listener. Those listeners and loadData all go through fetchPage, which
 * calls MessageApi.getForwardPage and, in the async callback, either replaces the list (refresh)
 * or appends to it (load-more), then updates total and page and the load-more footer state. Bad
 * responses and network failures go to finishLoad. fetchPage touches fields that only initViews
 * creates, so initViews must run before any fetch.
 */
package com.sy.westudy.message.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.remote.MessageApi;

import com.sy.sgxy.R;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.message.adapters.MessageForwardAdapter;
import com.sy.westudy.message.bean.MessageForwardBean;
import com.sy.westudy.message.bean.MessageForwardData;
import com.sy.westudy.message.bean.MessageForwardResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.ApiClient;
import app.util.DensityUtil;

public class MessageForwardFragment extends BaseFragment {
    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    /**
     * Same instance the adapter renders; it is cleared and refilled in place so the adapter keeps
     * a valid reference.
     */
    public List<MessageForwardBean> forwardList;
    public MessageForwardAdapter adapter;
    /**
     * Page the next load-more will request. Success sets it to the page received and then adds
     * one.
     */
    public int page = 1;
    /**
     * Server-side item count, used with page*10 to tell whether pages remain.
     */
    public int total;
    public long userId;

    /**
     * Returns the current page, then increments the field: with page 4 it returns 4 and leaves 5.
     */
    public static int getPage(MessageForwardFragment fragment) {
        int current = fragment.page;
        fragment.page = current + 1;
        return current;
    }

    /**
     * Static forwarders used by the listeners and callback to reach fetchPage and finishLoad.
     */
    public static void loadPageFromFragment(MessageForwardFragment fragment, Integer pageNumber, boolean isRefresh) {
        fragment.fetchPage(pageNumber, isRefresh);
    }

    public static void finishLoadFromFragment(MessageForwardFragment fragment, boolean isRefresh) {
        fragment.finishLoad(isRefresh);
    }

    /**
     * On refresh failure only the spinner stops and the existing rows stay; on load-more failure
     * the footer shows an error with code -1 and the message text.
     */
    public final void finishLoad(boolean isRefresh) {
        if (isRefresh) {
            this.refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_message_tab_fragment;
    }

    @Override
    public void initView(View view) {
        initViews(view);
    }

    @Override
    public void onDestroyPage() {
    }

    @Override
    public void loadData() {
        // The initial load requests page 1 as a refresh, which clears forwardList.
        fetchPage(1, true);
    }

    public final void fetchPage(final Integer pageNumber, final boolean isRefresh) {
        MessageApi messageApi = ApiClient.getInstance().create(MessageApi.class);
        // userId, pageNumber and a page size of 10 go directly as call arguments; the size must
        // match the 10 used in the paging checks below.
        Call<MessageForwardResponse> forwardPage = messageApi.getForwardPage(userId, pageNumber, 10);
        forwardPage.enqueue(new Callback<MessageForwardResponse>() {
            @Override
            public void onResponse(Call<MessageForwardResponse> call, Response<MessageForwardResponse> response) {
                MessageForwardData data;
                List<MessageForwardBean> rows;
                MessageForwardResponse body = response.body();
                // Only a present body with code 0 is processed; anything else falls to finishLoad
                // in the else branch.
                if (body != null && body.getCode() == 0) {
                    if ((data = body.getData()) == null) {
                        MessageForwardFragment.finishLoadFromFragment(MessageForwardFragment.this, isRefresh);
                        return;
                    }
                    // total and page are written before rows is checked, so a null rows list still
                    // updates them but skips the page increment.
                    MessageForwardFragment.this.total = data.getTotal();
                    MessageForwardFragment.this.page = pageNumber.intValue();
                    if ((rows = data.getRows()) == null) {
                        MessageForwardFragment.finishLoadFromFragment(MessageForwardFragment.this, isRefresh);
                        return;
                    }
                    // Refresh: replace the list and stop the spinner. When total is at most 10
                    // (for example 4), one page covers everything and load-more is disabled; above
                    // 10 the earlier hasMore=true stands.
                    if (isRefresh) {
                        MessageForwardFragment.this.forwardList.clear();
                        MessageForwardFragment.this.forwardList.addAll(rows);
                        MessageForwardFragment.this.refreshLayout.setRefreshing(false);
                        if (10 >= MessageForwardFragment.this.total) {
                            MessageForwardFragment.this.recyclerView.loadMoreFinish(false, false);
                        }
                    } else {
                        MessageForwardFragment.this.forwardList.addAll(rows);
                        // loadMoreFinish(dataEmpty, hasMore): with page 1 and total 15, 10 < 15
                        // leaves loading on; at page 2, 20 < 15 is false and the footer ends. A
                        // zero-row page sets dataEmpty.
                        if (rows.size() > 0) {
                            MessageForwardFragment.this.recyclerView.loadMoreFinish(false, MessageForwardFragment.this.page * 10 < MessageForwardFragment.this.total);
                        } else {
                            MessageForwardFragment.this.recyclerView.loadMoreFinish(true, MessageForwardFragment.this.page * 10 < MessageForwardFragment.this.total);
                        }
                    }
                    MessageForwardFragment.this.adapter.notifyDataSetChanged();
                    // Advances page past the one received, so the next load-more asks for
                    // pageNumber + 1.
                    MessageForwardFragment.getPage(MessageForwardFragment.this);
                } else {
                    MessageForwardFragment.finishLoadFromFragment(MessageForwardFragment.this, isRefresh);
                }
            }

            @Override
            public void onFailure(Call<MessageForwardResponse> call, Throwable throwable) {
                MessageForwardFragment.finishLoadFromFragment(MessageForwardFragment.this, isRefresh);
            }
        });
    }

    public final void initViews(View view) {
        // Stored user id, or -1 when the key is missing.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        forwardList = new ArrayList<>();
        // Divider height of 1dp converted to pixels.
        int dividerHeight = DensityUtil.dp2px(getActivity(), 1.0f);
        final ColoredSpaceItemDecoration coloredSpaceItemDecoration = new ColoredSpaceItemDecoration(dividerHeight, 1, false);
        coloredSpaceItemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(coloredSpaceItemDecoration);
        // Orientation 1 is LinearLayoutManager.VERTICAL, with no reversed layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });
        adapter = new MessageForwardAdapter(getActivity(), forwardList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the footer to having more data and rewinds page to 1 before the refresh
                // fetch, so paging can resume after the list had ended.
                recyclerView.loadMoreFinish(false, true);
                page = 1;
                MessageForwardFragment messageForwardFragment = MessageForwardFragment.this;
                MessageForwardFragment.loadPageFromFragment(messageForwardFragment, Integer.valueOf(messageForwardFragment.page), true);
            }
        });
        // Default footer with auto load-more, starting in the has-more state so reaching the
        // bottom calls onLoadMore.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                MessageForwardFragment messageForwardFragment = MessageForwardFragment.this;
                // Fetches the current page value, which the last successful response had already
                // advanced.
                MessageForwardFragment.loadPageFromFragment(messageForwardFragment, Integer.valueOf(messageForwardFragment.page), false);
            }
        });
    }

}
