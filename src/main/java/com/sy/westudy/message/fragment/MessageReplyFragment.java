/*
 * Shows the user's reply messages as a paged list, ten per request, fetched with the MessageApi
 * Retrofit call for the user id read from preferences. initView must run before loadData, because
 * initViews creates the list, adapter and view references that the callback in requestPage uses.
 * Pull-to-refresh resets to page 1 and replaces the list, while load-more requests the current
 * page and appends to it. After each successful page the page field moves forward. Empty bodies,
 * error codes or failures go to showLoadResult, which stops the spinner or shows a load-more
 * error.
 */
package com.sy.westudy.message.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.message.adapters.MessageReplyAdapter;
import com.sy.westudy.message.bean.MessageReplyBean;
import com.sy.westudy.message.bean.MessageReplyData;
import com.sy.westudy.message.bean.MessageReplyReponse;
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
 * 消息中的：回复 消息列表
 */
public class MessageReplyFragment extends BaseFragment {

	public SwipeRecyclerView recyclerView;
	public SwipeRefreshLayout refreshLayout;

	public MessageReplyAdapter adapter;
	public List<MessageReplyBean> beans;

	/**
	 * Item count reported by the server, compared with page * 10 to decide whether further pages
	 * exist.
	 */
	public int total;
	/**
	 * Next page for load-more to request: set to the page just answered, then incremented after a
	 * successful response.
	 */
	public int page = 1;
	/**
	 * Read from preferences in initViews, and -1 when the key is absent.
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
	 * The page parameter shadows the field, so the callback writes the field through the outer
	 * instance. Example: load-more with page 2 and total 25 gives 2 * 10 = 20 < 25, so more pages
	 * stay enabled and the field becomes 3.
	 */
	public final void requestPage(int page, boolean isRefresh) {
		ApiClient.getInstance().create(MessageApi.class)
				.getReplyMessages(uid, page, 10)
				.enqueue(new Callback<MessageReplyReponse>() {
					@Override
					public void onResponse(Call<MessageReplyReponse> call, Response<MessageReplyReponse> response) {
						MessageReplyReponse body = response.body();
						if (body != null && body.getCode() == 0) {
							MessageReplyData data = body.getData();

							if (data != null) {
								total = data.getTotal();
								// Recorded before the increment below so the field ends one past
								// the page just shown.
								MessageReplyFragment.this.page = page;

								List<MessageReplyBean> rows = data.getRows();
								if (rows != null) {
									if (isRefresh) {
										beans.clear();
										beans.addAll(rows);
										refreshLayout.setRefreshing(false);
										// A refresh returns only the first ten items, so a total
										// of at most 10 means nothing is left to load; otherwise
										// the "has more" state set by onRefresh stays in place.
										if (10 >= total) {
											recyclerView.loadMoreFinish(false, false);
										}
									} else {
										beans.addAll(rows);

										int rowSize = rows.size();
										// In loadMoreFinish the first flag reports that this page
										// brought no rows and the second whether more pages
										// remain.
										if (rowSize > 0) {
											// Example: page 3 with total 25 gives 30 >= 25, so
											// load-more is switched off.
											if (MessageReplyFragment.this.page * 10 >= total) {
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

									// Advanced only on success, so a failed load-more retries the
									// same page.
									MessageReplyFragment.this.page++;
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
					public void onFailure(Call<MessageReplyReponse> call, Throwable t) {
						showLoadResult(isRefresh);
					}
				});
	}

	/**
	 * A failed refresh only hides the spinner and keeps the current list; a failed load-more
	 * reports code -1 to the footer.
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

		// This list is shared with the adapter, which is why the callback edits it in place and
		// then calls notifyDataSetChanged.
		beans = new ArrayList<>();

		int dp1 = DensityUtil.dpToPx(getActivity(), 1);

		ColoredSpaceItemDecoration spaceItemDecoration = new ColoredSpaceItemDecoration(dp1, 1, false);
		spaceItemDecoration.setDividerColor(Color.parseColor("#EDEDED"));

		recyclerView.addItemDecoration(spaceItemDecoration);

		LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);

		adapter = new MessageReplyAdapter(getActivity(), beans);
		recyclerView.setAdapter(adapter);


		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Re-enables load-more before refreshing, because reaching the last page earlier
				// may have switched it off.
				recyclerView.loadMoreFinish(false, true);

				page = 1;
				requestPage(page, true);
			}
		});


		recyclerView.setAutoLoadMore(true);
		recyclerView.useDefaultLoadMore();

		// Starting state: the data is not empty and more pages are assumed.
		recyclerView.loadMoreFinish(false, true);

		recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				requestPage(page, false);
			}
		});

	}
}
