/*
 * Shows a paged, pull-to-refresh list of fan records for the stored user id. initViews reads that
 * id and wires the recycler view, adapter, refresh listener and load-more listener. loadData and
 * both listeners call fetchPage, which posts a JSON page request through UserApi and, in its async
 * callback, replaces or extends the shared fansList, stores total and page, and tells the recycler
 * view whether more pages remain. A failure or missing payload goes through finishLoad, which
 * stops the spinner or shows a load-more error. fetchPage depends on initViews having run first,
 * because it uses the list, adapter and views that initViews creates.
 */
package com.sy.westudy.message.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.remote.UserApi;

import com.sy.sgxy.R;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.message.adapters.MessageFansAdapter;
import com.sy.westudy.user.bean.FansBean;
import com.sy.westudy.user.bean.FansData;
import com.sy.westudy.user.bean.FansResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.ApiClient;
import app.util.DensityUtil;

public class MessageFansFragment extends BaseFragment {
    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. It is mutated in place, never replaced, so the adapter
     * sees changes once notifyDataSetChanged runs.
     */
    public List<FansBean> fansList;
    public MessageFansAdapter adapter;
    /**
     * Next page to request. It starts at 1, is set to the answered page number on success, and is
     * then advanced by one.
     */
    public int page = 1;
    /**
     * Item count reported by the server, compared with page*10 to decide whether more pages exist.
     */
    public int total;
    public long userId;

    /**
     * Post-increment: returns the current page and advances the field, so page 2 returns 2 and
     * leaves 3.
     */
    public static int getPage(MessageFansFragment fragment) {
        int current = fragment.page;
        fragment.page = current + 1;
        return current;
    }

    /**
     * Static forwarders that let the listeners and the network callback reach the instance
     * methods.
     */
    public static void loadPageFromFragment(MessageFansFragment fragment, Integer pageNumber, boolean isRefresh) {
        fragment.fetchPage(pageNumber, isRefresh);
    }

    public static void finishLoadFromFragment(MessageFansFragment fragment, boolean isRefresh) {
        fragment.finishLoad(isRefresh);
    }

    /**
     * Ends a failed load. A refresh only stops the spinner and leaves the old list showing; a
     * load-more puts the footer into its error state with code -1 and the message text.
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
        // The first load is always a refresh of page 1, so it clears whatever the list held.
        fetchPage(1, true);
    }


    public final void fetchPage(final Integer pageNumber, final boolean isRefresh) {
        // The body carries pageNumber, a fixed pageSize of 10 that the paging math below also
        // assumes, and userId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", 10);
            jsonObject.put("userId", this.userId);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        ApiClient.getInstance().create(UserApi.class).getFans(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new Callback<FansResponse>() {
            @Override
            public void onResponse(Call<FansResponse> call, Response<FansResponse> response) {
                List<FansBean> rows;
                FansResponse body = response.body();
                // A missing body or a nonzero code is treated as a failed load.
                if (body == null || body.getCode() != 0) {
                    MessageFansFragment.finishLoadFromFragment(MessageFansFragment.this, isRefresh);
                    return;
                }
                FansData data = body.getData();
                if (data == null) {
                    MessageFansFragment.finishLoadFromFragment(MessageFansFragment.this, isRefresh);
                    return;
                }
                // total and page are stored before rows is checked, so a null rows list still
                // updates them but skips the increment at the end.
                MessageFansFragment.this.total = data.getTotal();
                MessageFansFragment.this.page = pageNumber.intValue();
                if ((rows = data.getRows()) == null) {
                    MessageFansFragment.finishLoadFromFragment(MessageFansFragment.this, isRefresh);
                    return;
                }
                // A refresh replaces the list. If total is 10 or less (for example 7), the first
                // page already holds everything, so load-more is switched off; otherwise the
                // hasMore=true set by onRefresh or initViews stays.
                if (isRefresh) {
                    MessageFansFragment.this.fansList.clear();
                    MessageFansFragment.this.fansList.addAll(rows);
                    MessageFansFragment.this.refreshLayout.setRefreshing(false);
                    if (10 >= MessageFansFragment.this.total) {
                        MessageFansFragment.this.recyclerView.loadMoreFinish(false, false);
                    }
                } else {
                    MessageFansFragment.this.fansList.addAll(rows);
                    // loadMoreFinish takes (dataEmpty, hasMore). With page 2 and total 25, 20 <
                    // 25, so more remain; at page 3, 30 < 25 is false and paging stops. An empty
                    // page is flagged as empty data.
                    if (rows.size() > 0) {
                        MessageFansFragment.this.recyclerView.loadMoreFinish(false, MessageFansFragment.this.page * 10 < MessageFansFragment.this.total);
                    } else {
                        MessageFansFragment.this.recyclerView.loadMoreFinish(true, MessageFansFragment.this.page * 10 < MessageFansFragment.this.total);
                    }
                }
                MessageFansFragment.this.adapter.notifyDataSetChanged();
                // Moves page past the one just shown, so the next load-more asks for pageNumber +
                // 1.
                MessageFansFragment.getPage(MessageFansFragment.this);
            }

            @Override
            public void onFailure(Call<FansResponse> call, Throwable throwable) {
                MessageFansFragment.finishLoadFromFragment(MessageFansFragment.this, isRefresh);
            }
        });
    }

    public final void initViews(View view) {
        // Reads the stored user id, falling back to -1 when the key is absent.
        this.userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        this.recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recycler);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.fansList = new ArrayList();
        // 1dp converted to pixels for the divider height.
        int dividerHeight = DensityUtil.dp2px(getActivity(), 1.0f);
        final ColoredSpaceItemDecoration coloredSpaceItemDecoration = new ColoredSpaceItemDecoration(dividerHeight, 1, false);
        coloredSpaceItemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        this.recyclerView.addItemDecoration(coloredSpaceItemDecoration);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });
        this.adapter = new MessageFansAdapter(getActivity(), this.fansList);
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more and rewinds to page 1 before refetching, so a list that had
                // reached its end can page again.
                MessageFansFragment.this.recyclerView.loadMoreFinish(false, true);
                MessageFansFragment.this.page = 1;
                MessageFansFragment.loadPageFromFragment(MessageFansFragment.this, Integer.valueOf(MessageFansFragment.this.page), true);
            }
        });
        // Auto load-more with the default footer, marked as having more data so the first scroll
        // to the end triggers onLoadMore.
        this.recyclerView.setAutoLoadMore(true);
        this.recyclerView.useDefaultLoadMore();
        this.recyclerView.loadMoreFinish(false, true);
        this.recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the stored page, which the last successful response already advanced
                // past the page it showed.
                MessageFansFragment.loadPageFromFragment(MessageFansFragment.this, Integer.valueOf(MessageFansFragment.this.page), false);
            }
        });
    }

}
