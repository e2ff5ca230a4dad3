/*
 * Shows the user's like messages as a paged list, ten per request, fetched with the MessageApi
 * Retrofit like-list call for the user id kept in preferences. initViews builds the shared list,
 * adapter and view references, so it has to run before loadData triggers the first request. A
 * swipe refresh reloads page 1 and replaces the rows, and load-more appends the page in the page
 * field. Each successful page advances that field. Null bodies, non-zero codes, missing data or
 * network failures all end in showLoadResult.
 */
package com.sy.westudy.message.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.message.adapters.MessageZanAdapter;
import com.sy.westudy.message.bean.MessageZanBean;
import com.sy.westudy.message.bean.MessageZanData;
import com.sy.westudy.message.bean.MessageZanResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.remote.MessageApi;

import app.util.DensityUtil;
import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息中的：赞 消息列表
 */
public class MessageZanFragment extends BaseFragment {

	public SwipeRecyclerView recyclerView;
	public SwipeRefreshLayout refreshLayout;

	public MessageZanAdapter adapter;
	public List<MessageZanBean> beans;

	/**
	 * Server-side item count; checked against page * 10 to tell whether the last page has been
	 * reached.
	 */
	public int total;
	/**
	 * Page for the next load-more; overwritten with the answered page and then bumped by one after
	 * success.
	 */
	public int page = 1;
	/**
	 * Taken from preferences in initViews, and -1 if nothing is stored.
	 */
	public long uid;

	@Override
	public int getLayoutId() {
		return R.layout.layout_message_tab_fragment;
	}

	@Override
	public void onDestroyPage() {

	}

	@Override
	public void loadData() {
		requestPage(1, true);
	}

	@Override
	public void initView(View view) {
		initViews(view);
	}

	/**
	 * The callback writes the page field through the outer instance because the parameter hides
	 * it. Example: page 1 refresh with total 8 gives 10 >= 8, so load-more is disabled.
	 */
	public final void requestPage(int page, boolean isRefresh) {
		ApiClient.getInstance().create(MessageApi.class)
				.getLikeList(uid, page, 10)
				.enqueue(new Callback<MessageZanResponse>() {
					@Override
					public void onResponse(Call<MessageZanResponse> call, Response<MessageZanResponse> response) {
						MessageZanResponse body = response.body();
						if (body != null && body.getCode() == 0) {
							MessageZanData data = body.getData();

							if (data != null) {
								total = data.getTotal();
								MessageZanFragment.this.page = page;

								List<MessageZanBean> rows = data.getRows();
								if (rows != null) {
									if (isRefresh) {
										beans.clear();
										beans.addAll(rows);
										refreshLayout.setRefreshing(false);
										// Only ten rows come back on a refresh, so a total of 10
										// or less means there is no second page.
										if (10 >= total) {
											recyclerView.loadMoreFinish(false, false);
										}
									} else {
										beans.addAll(rows);

										int rowSize = rows.size();
										// With no rows, the first loadMoreFinish flag marks the
										// page as empty; the second flag still follows the page *
										// 10 check.
										if (rowSize > 0) {
											// Example: page 2 with total 15 gives 20 >= 15, so
											// there are no further pages.
											if (MessageZanFragment.this.page * 10 >= total) {
												recyclerView.loadMoreFinish(false, false);
											} else {
												recyclerView.loadMoreFinish(false, true);
											}
										} else {
											if (page * 10 >= total) {
												recyclerView.loadMoreFinish(true, false);
											} else {
												recyclerView.loadMoreFinish(true, true);
											}
										}

									}

									adapter.notifyDataSetChanged();

									// Incremented only when rows arrived, so a failed load-more
									// asks for the same page again.
									MessageZanFragment.this.page++;
								} else {
									showLoadResult(isRefresh);
								}
							}else{
								showLoadResult(isRefresh);
							}
						} else {
							showLoadResult(isRefresh);
						}
					}

					@Override
					public void onFailure(Call<MessageZanResponse> call, Throwable t) {
						showLoadResult(isRefresh);
					}
				});
	}

	/**
	 * Refresh failures just stop the spinner; load-more failures show an error with code -1 in the
	 * footer.
	 */
	public final void showLoadResult(boolean isRefresh) {
		if (isRefresh) {
			refreshLayout.setRefreshing(false);
		} else {
			recyclerView.loadMoreError(-1,"请求失败");
		}
	}

	public final void initViews(View layoutView) {
		uid = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

		recyclerView = layoutView.findViewById(R.id.recycler);
		refreshLayout = layoutView.findViewById(R.id.refresh_layout);

		// The adapter holds this same list, so updates are made in place before notifying it.
		beans = new ArrayList<>();

		int dp1 = DensityUtil.dpToPx(getActivity(), 1);

		ColoredSpaceItemDecoration spaceItemDecoration = new ColoredSpaceItemDecoration(dp1, 1, false);
		spaceItemDecoration.setDividerColor(Color.parseColor("#EDEDED"));

		recyclerView.addItemDecoration(spaceItemDecoration);

		LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);

		adapter = new MessageZanAdapter(getActivity(), beans);
		recyclerView.setAdapter(adapter);


		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Load-more may have been turned off at the last page, so it is re-enabled before
				// reloading from page 1.
				recyclerView.loadMoreFinish(false, true);

				page = 1;
				requestPage(page, true);
			}
		});


		recyclerView.setAutoLoadMore(true);
		recyclerView.useDefaultLoadMore();

		recyclerView.loadMoreFinish(false, true);

		recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Uses the field, which already points one past the last page loaded.
				requestPage(page, false);
			}
		});

	}
}
