/*
 * Shows the groups a user belongs to in a two-column grid, or an empty-state message when there
 * are none. initView builds the grid and adapter around the groups list. loadData does nothing:
 * loadGroups fetches the data on every onResume and again when an EventBus MessageEvent arrives
 * with fromScreen 2, 3 or 6. Each successful response replaces the list contents in place and
 * switches between the grid and the empty view.
 */
package com.sy.westudy.user.fragment;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.user.adapters.UserGroupAdapter;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.user.bean.UserGroupResponse;
import com.sy.westudy.widgets.GridSpacingItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalGroupFragment extends BaseFragment {
	
	private SwipeRecyclerView recyclerView;
	/**
	 * Handed to UserGroupAdapter and refilled in place by loadGroups.
	 */
	private List<UserGroupBean> groups;
	private View emptyView;
	private UserGroupAdapter adapter;
	private long userId;

    public static PersonalGroupFragment newInstance(Long userId) {
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        Log.e("argument", "" + userId);
        PersonalGroupFragment fragment = new PersonalGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_person_group_fragment;
    }

    @Override
    public void initView(View view) {
        initViews(view);
    }

    /**
     * Left empty; the groups load in onResume instead.
     */
    @Override
    public void loadData() {
	}

	private void initViews(View view) {
		this.userId = this.getArguments().getLong("userId");
		Log.e("userId", this.userId + "");
		// 用户群组列表
		this.recyclerView = view.findViewById(R.id.group_recycler);
		// 群组列表数据对象
		this.groups = new ArrayList<>();
		// A 50dp footer adds space below the last row of the grid.
		TextView spaceView = new TextView(this.getActivity());
		spaceView.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this.getActivity(), 50)));
		this.recyclerView.addFooterView(spaceView);
		int space = DensityUtil.dp2px(this.getActivity(), 10.0f);
		// Two spans with 10dp spacing, matching the two-column GridLayoutManager set below.
		GridSpacingItemDecoration spaceItemDecoration = new GridSpacingItemDecoration(2, space, 1, false);
		this.recyclerView.addItemDecoration(spaceItemDecoration);
		GridLayoutManager linearLayoutManager = new GridLayoutManager(this.getActivity(), 2, GridLayoutManager.VERTICAL, false);
		this.recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new UserGroupAdapter(this.getActivity(), this.groups);
		this.recyclerView.setAdapter(adapter);
		this.emptyView = view.findViewById(R.id.layout_empty);
		ImageView imageView = this.emptyView.findViewById(R.id.img);
		TextView noteView = this.emptyView.findViewById(R.id.text);
		noteView.setText("还没有加入群组哦");
	}

	@Override
	public void onDestroyPage() {
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The isRegistered guard keeps EventBus from getting the same subscriber twice if onCreate
		// runs again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		int from = event.getFromScreen();
		if (from == 2
				|| from == 3
				|| from == 6) {
			// 刷新数据
			loadGroups();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again each time the page resumes, so the groups are requested on every return to
		// this page.
		this.loadGroups();
	}

	private void loadGroups() {
		// 获取用户群组
		ApiClient.getInstance().create(UserApi.class)
				.getUserGroups(this.userId)
				.enqueue(new Callback<UserGroupResponse>() {
					@Override
					public void onFailure(Call<UserGroupResponse> call, Throwable t) {
						Toast.makeText(MainApplication.getInstance(), "获取用户群组信息失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onResponse(Call<UserGroupResponse> call, Response<UserGroupResponse> response) {
						UserGroupResponse userGroupResponse = response.body();
						if (userGroupResponse != null && userGroupResponse.getCode().intValue() == 0) {
							List<UserGroupBean> userGroupBeans = userGroupResponse.getData();
							// A null or empty list counts as success with no groups: the grid is
							// hidden, but its old items are not cleared.
							if (null != userGroupBeans && userGroupBeans.size() > 0) {
								PersonalGroupFragment.this.groups.clear();
								PersonalGroupFragment.this.groups.addAll(userGroupBeans);
								PersonalGroupFragment.this.adapter.notifyDataSetChanged();
								PersonalGroupFragment.this.recyclerView.setVisibility(View.VISIBLE);
								PersonalGroupFragment.this.emptyView.setVisibility(View.GONE);
							} else {
								PersonalGroupFragment.this.recyclerView.setVisibility(View.GONE);
								PersonalGroupFragment.this.emptyView.setVisibility(View.VISIBLE);
							}
						} else {
							// A null body or a non-zero code shows the same toast as a network
							// failure and leaves the current grid as it is.
							Toast.makeText(MainApplication.getInstance(), "获取用户群组信息失败",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}
}
