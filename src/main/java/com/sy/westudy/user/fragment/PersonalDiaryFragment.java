/*
 * Shows one user's diaries as a paged list that loads more as you scroll, and lets the viewer
 * open, report or delete entries. newInstance stores the user id in the arguments. initView reads
 * it back and builds the list, and loadData then asks fetchDiaries for page 1. fetchDiaries serves
 * the first load, the refresh after a delete or an EventBus event, and every load-more, and it
 * keeps pageNumber pointing at the next page to request. A separate path saves a remote image to
 * the gallery: a granted permission result shows a progress dialog and starts a thread that
 * downloads the image and reports back through DiaryHandler.
 */
package com.sy.westudy.user.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.adapter.DiaryListAdapter;
import com.sy.westudy.diary.adapter.LearnDiaryAdapter;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalDiaryFragment extends BaseFragment {
	
	// 页码
	private int pageNumber = 1;
	private SwipeRecyclerView recyclerView;
	/**
	 * Handed to DiaryListAdapter when it is built and then filled in place by fetchDiaries, which
	 * notifies the adapter after each change.
	 */
	private List<DiaryBean> diaries;
	private View emptyView;
	/**
	 * Total number of diaries reported by the server; it is compared with pageNumber * pageSize to
	 * decide whether load-more stays open.
	 */
	private int totalCount;
	private DiaryListAdapter adapter;
	private long userId;
	// 需要保存的图片地址，子线程获取时使用
	private String imageUrl;

	/**
	 * 子线程执行保存图片至相册的任务
	 */
	private Runnable saveImageTask = new Runnable() {

		@Override
		public void run() {
			// 下载图片，并在内存中创建Bitmap以及插入相册
			downloadAndSaveImage(imageUrl);
		}

	};

	private ProgressDialog progressDialog;
	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that builds
	 * the fragment; the save thread posts its result here.
	 */
	private Handler handler = new DiaryHandler(this);

	/**
	 * Holds the fragment only through a weak reference so queued messages don't keep it alive.
	 * Code 33 dismisses the progress dialog and shows a success toast; code 34 dismisses it and
	 * shows a failure toast.
	 */
	private static class DiaryHandler extends Handler {
		private WeakReference<PersonalDiaryFragment> fragmentRef;

		DiaryHandler(PersonalDiaryFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			PersonalDiaryFragment fragment = fragmentRef.get();
			switch (msg.what) {
				case 33:
					fragment.progressDialog.dismiss();
					Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
					break;
				case 34:
					fragment.progressDialog.dismiss();
					Toast.makeText(MainApplication.getInstance(), "图片保存失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}

	}

    /**
     * The id goes into the arguments bundle under "userId", the same key initViews reads.
     */
    public static PersonalDiaryFragment newInstance(Long userId) {
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        PersonalDiaryFragment fragment = new PersonalDiaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_person_diary_fragment;
    }

    @Override
    public void initView(View view) {
        // 初始化组件依赖关系
        initViews(view);
        // 初始化列表 & 处理与列表相关的业务逻辑
        setupRecyclerView();
    }

    @Override
    public void loadData() {
    	// Always starts again from page 1 as a refresh, which replaces the current list contents.
    	fetchDiaries(1, true);
	}

	/**
	 * 获取日记列表
	 * @param pageNo 页
	 * @param refresh 是否刷新页面
	 */
	private void fetchDiaries(final Integer pageNo, final boolean refresh) {
		// The page size is fixed at 10 and is reused in the response to work out whether more
		// pages remain.
		int pageSize = 10;
		ApiClient.getInstance()
				.create(UserApi.class)
				.getDiaryPage(userId, pageNo, pageSize)
				.enqueue(new Callback<DiaryListResponse>() {
					@Override
					public void onFailure(Call<DiaryListResponse> call, Throwable t) {
						PersonalDiaryFragment.this.showRecyclerError(refresh);
					}

					@Override
					public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
						DiaryListResponse diaryListResponse = response.body();
						// Only a body with code 0 counts as success; every other outcome,
						// including a transport failure in onFailure, ends in showRecyclerError.
						if (diaryListResponse != null && diaryListResponse.getCode().intValue() == 0) {
							DiaryListData diaryListData = diaryListResponse.getData();
							if (diaryListData != null) {
								PersonalDiaryFragment.this.totalCount = diaryListData.getTotal();
								// 禁用加载更多
								if (pageSize >= PersonalDiaryFragment.this.totalCount) {
									// With a total of 7 and a page size of 10, everything fits on
									// the first page, so load-more is closed with no more data.
									PersonalDiaryFragment.this.recyclerView.loadMoreFinish(false, false);
								}
								// The server's page number replaces the local one and is
								// incremented after the rows are applied, so it names the next
								// page to fetch.
								PersonalDiaryFragment.this.pageNumber = diaryListData.getPageNumber();

								List<DiaryBean> diaryBeans = diaryListData.getRows();
								if (diaryBeans != null) {
									if (refresh) {
										// 刷新
										diaries.clear();
										diaries.addAll(diaryBeans);
										// Example: page 2 with a total of 25 gives 20 < 25, so
										// more data remains; pageNumber then becomes 3 for the
										// next load-more.
										recyclerView.loadMoreFinish(false, pageNumber * pageSize < totalCount);
										if (diaries.size() > 0) {
											recyclerView.setVisibility(View.VISIBLE);
											emptyView.setVisibility(View.GONE);
										} else {
											recyclerView.setVisibility(View.GONE);
											emptyView.setVisibility(View.VISIBLE);
										}
									} else {
										// 加载更多
										diaries.addAll(diaryBeans);
										if (diaryBeans.size() > 0) {
											recyclerView.loadMoreFinish(false, pageNumber * pageSize < totalCount);
										} else {
											// An empty page is reported to the list as empty data,
											// while the more-data flag still follows the same
											// count rule.
											recyclerView.loadMoreFinish(true, pageNumber * pageSize < totalCount);
										}
									}
									adapter.notifyDataSetChanged();
									pageNumber++;
								} else {
									// Only load-more shows an error. After a failed refresh the
									// current list stays on screen. A null body or a non-zero code
									// is handled the same way.
									showRecyclerError(refresh);
								}
							} else {
								showRecyclerError(refresh);
							}
						} else {
							showRecyclerError(refresh);
						}
					}
				});
	}

	/**
	 * Must run before setupRecyclerView, which uses the recyclerView and diaries set here.
	 */
	private void initViews(View view) {
		this.userId = this.getArguments().getLong("userId");
		// 用户日记列表
		this.recyclerView = view.findViewById(R.id.diary_recycler);
		// 日记列表数据对象
		this.diaries = new ArrayList<>();
		this.emptyView = view.findViewById(R.id.layout_empty);
		ImageView imageView = this.emptyView.findViewById(R.id.img);
		TextView noteView = this.emptyView.findViewById(R.id.text);
		noteView.setText("还没有发过日记哦");
	}

	private void setupRecyclerView() {
		int space = DensityUtil.dp2px(this.getContext(), 10.0f);
		ColoredSpaceItemDecoration spaceItemDecoration = new ColoredSpaceItemDecoration(space, LinearLayoutManager.VERTICAL, false);
		spaceItemDecoration.setDividerColor(Color.parseColor("#F9F9F9"));
		this.recyclerView.addItemDecoration(spaceItemDecoration);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
		this.recyclerView.setLayoutManager(linearLayoutManager);
		// 处理列表项点击事件
		this.recyclerView.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				// The click position is used directly as an index into diaries; the check skips
				// clicks while the list is empty.
				if (null != diaries && diaries.size() > 0) {
					// 列表项点击进入详情
					Intent intent = new Intent(PersonalDiaryFragment.this.getActivity(), DiaryDetailActivity.class);
					intent.putExtra("diaryId", diaries.get(position).getId());
					startActivity(intent);
				}
			}
		});
		this.adapter = new DiaryListAdapter(this.getActivity(), this.diaries);
		// 处理举报列表项事件
		this.adapter.setItemActionListener(new DiaryListAdapter.ItemActionListener() {
			@Override
			public void onAction(long userId, int type, int complainedObjType, int diaryId, int position) {
				// 举报
				Intent intent = new Intent(PersonalDiaryFragment.this.getContext(), ReportActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("type", type);
				intent.putExtra("complainedObjType", complainedObjType);
				intent.putExtra("diaryId", diaryId);
				intent.putExtra("postion", position);
				// Request code 1001 links this launch to onActivityResult, which removes the
				// reported row.
				startActivityForResult(intent, 1001);
			}
		});
		// After a delete, the whole list is reloaded from page 1 instead of one row being removed.
		this.adapter.setDeleteListener(new DiaryListAdapter.DeleteListener() {
			@Override
			public void onDeleted() {
                // 删除
				fetchDiaries(1, true);
			}
		});
		this.adapter.setLearnListener(new LearnDiaryAdapter.OnDiaryClickListener() {
			@Override
			public void onDiaryClick(int diaryId) {
                // 列表项点击进入详情
                Intent intent = new Intent(PersonalDiaryFragment.this.getActivity(), DiaryDetailActivity.class);
                intent.putExtra("diaryId", diaryId);
                startActivity(intent);
			}
		});
		this.recyclerView.setAdapter(adapter);
		this.recyclerView.setAutoLoadMore(true);
		this.recyclerView.useDefaultLoadMore();
		// Marks load-more as not empty and having more data, so reaching the end of the list can
		// trigger onLoadMore before the first response arrives.
		this.recyclerView.loadMoreFinish(false, true);
		// 数据加载
		this.recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
			// Requests the page held in pageNumber, which the last successful response advanced.
			@Override
			public void onLoadMore() {
                // 加载更多
                fetchDiaries(pageNumber, false);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is read as RESULT_FIRST_USER plus the row position. Since
		// RESULT_FIRST_USER is 1, a result of 4 removes row 3. RESULT_OK and RESULT_CANCELED fall
		// below it and change nothing.
		if (requestCode == 1001 && resultCode >= Activity.RESULT_FIRST_USER && null != this.adapter) {
			// 举报之后进行更新
			adapter.removeItem(resultCode - Activity.RESULT_FIRST_USER);
		}
	}

	/**
	 * 下载图片并保存至系统相册
	 * @param imageUrl URL
	 */
	private void downloadAndSaveImage(String imageUrl) {
		// Runs on the worker thread started in onRequestPermissionsResult; an empty URL posts no
		// message at all.
		if (!TextUtils.isEmpty(imageUrl)) {
			URL url = null;
			try {
				url = new URL(imageUrl);
				InputStream inputStream = url.openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();

				String filename = UUID.randomUUID().toString() + ".jpg";
				// insertImage writes the bitmap into the media store and returns a content URI.
				// That URI is resolved to a file path so the media scanner broadcast can carry a
				// file URI.
				String uriString = MediaStore.Images.Media.insertImage(this.getActivity().getContentResolver(), bitmap, filename, null);
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				final String path = getPathFromUri(Uri.parse(uriString), this.getActivity());
				intent.setData(Uri.fromFile(new File(path)));
				this.getActivity().sendBroadcast(intent);

				Message msg = handler.obtainMessage();
				msg.what = 33;
				handler.sendMessage(msg);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Both a bad URL and a read failure post code 34 so the dialog is dismissed with
				// the failure toast.
				handler.sendEmptyMessage(34);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(34);
			}
		}
	}

	/**
	 * 获取真实地址
	 * @param contentUri Uri
	 * @param context 上下文
	 * @return Path
	 */
	private String getPathFromUri(Uri contentUri, Context context) {
		// Queries only the DATA column for the given content URI and returns the first row's value
		// as the file path.
		String[] projection = {MediaStore.Images.Media.DATA};

		Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
		// 获取图片路径所在列的索引值
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// 将光标移至开头 ，这个很重要，不小心很容易引起越界
		cursor.moveToFirst();
		// 最后根据索引值获取图片路径
		String path = cursor.getString(column_index);
		cursor.close();

		return path;
	}

	/**
	 * 显示列表刷新/加载错误信息
	 * @param refresh 是否为刷新
	 */
	private void showRecyclerError(boolean refresh) {
		if (!refresh) {
			// 显示加载错误
			recyclerView.loadMoreError(-1,
					"请求失败");
		}
	}


	@Override
	public void onDestroyPage() {
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The isRegistered guard stops a second onCreate from registering the same subscriber
		// twice, which EventBus would reject with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Delivered on the main thread, so loadData can touch views; only fromScreen values 1 and 6
	 * trigger a reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		int from = event.getFromScreen();
		if (from == 1
				|| from == 6) {
			// 刷新数据
			loadData();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Request code 33 with a granted first permission starts the save. The dialog is shown
		// before the thread starts, so the handler has a dialog to dismiss.
		if (requestCode == 33
				&& grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// 获取权限成功
			this.progressDialog = ProgressDialog.show(this.getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
			new Thread(this.saveImageTask).start();
		}
	}
}
