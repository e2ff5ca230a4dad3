/*
 * Shows a paged list of diary entries below a header holding the user's avatar and background,
 * refreshed by swipe and extended by automatic load-more, with a title bar whose alpha and color
 * follow the scroll. initView builds the views, then the listeners, then requests the profile and
 * the first page. fetchDiaries clears or appends to diaryList, notifies the adapter, and advances
 * pageNumber. Long-pressing an image stores its URL in imageUrl, asks for storage permission if
 * needed, and downloads it on a worker thread. The worker reports back through FragmentHandler
 * with message 33 or through postSaveFailed, and request code 33 links the permission request to
 * onRequestPermissionsResult.
 */
package com.sy.sgxy.fragments;

import android.Manifest;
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.LoginSelectionPage;
import com.sy.sgxy.diary.activity.DiaryDetailActivity;
import com.sy.sgxy.diary.activity.PostLearnDiaryActivity;
import com.sy.sgxy.diary.adapter.DiaryListAdapter;
import com.sy.sgxy.diary.adapter.LearnDiaryAdapter;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.diary.bean.DiaryListData;
import com.sy.sgxy.diary.bean.DiaryListResponse;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration;
import com.sy.sgxy.widgets.MyLoadMoreView;
import com.sy.sgxy.widgets.SavePicDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import click.ViewClickListener;
import itemclick.ItemClickListener;

import util.ApiClient;
import util.DensityUtil;
import util.LoginChecker;
import util.NetworkUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.CommentService;
import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u9.c;

public class LearnDiaryFragment extends BaseFragment {
    SwipeRefreshLayout refreshLayout;
    SwipeRecyclerView recyclerView;
    LinearLayout titleBar;
    ImageView backgroundView, postIcon, avatarView;
    List<DiaryBean> diaryList;
    DiaryListAdapter adapter;

    /**
     * Total reported by the server; it is only compared with the page size of 10 after a refresh.
     */
    int totalCount;
    /**
     * Next page to request: taken from the server's returned page and then incremented after each
     * batch with rows, so it stays one past the last loaded page.
     */
    int pageNumber = 1;
    /**
     * Negative pixel thresholds for the top of the first visible item (100, 175 and 250 dp up),
     * spaced 75 dp apart, which is also the alpha divisor in onScrolled.
     */
    int nearOffset, midOffset, farOffset;

    /**
     * Written on the main thread when the save dialog confirms and read by saveImageTask on the
     * worker thread, so it must be set before the thread starts.
     */
    private String imageUrl;
    /**
     * Shown just before the worker starts and dismissed either by message 33 or by postSaveFailed.
     */
    ProgressDialog progressDialog;
    // 保存步骤
    private Handler handler = new FragmentHandler(this);
    /**
     * Keeps the fragment only through a WeakReference so queued messages do not hold it; message
     * 33 is posted by saveRemoteImage after the image is stored and the scan broadcast is sent.
     */
    static class FragmentHandler extends Handler {
        private WeakReference<LearnDiaryFragment> fragmentRef;

        public FragmentHandler(LearnDiaryFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LearnDiaryFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 33:
                    //图片保存成功后需要做的事
                    fragment.progressDialog.dismiss();
                    Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learn_diary;
    }

    @Override
    public void initView(View view) {
        initViews(view);
        initListeners();
        fetchUserInfo();

        // Page 1 with no cursor and isRefresh true makes the first load replace the list.
        pageNumber = 1;
        fetchDiaries(pageNumber, true, null);
    }

    @Override
    public void release() {
        c.c().s(this);
    }

    @Override
    public void loadData() {
        Log.e("learn_circle","diary数据加载！");
        fetchDiaries(1, true, null);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.swipe_recycler_view);
        // 创建header view
        View headerView = getLayoutInflater().inflate(R.layout.header_diary_list, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 300)
        ));

        backgroundView = headerView.findViewById(R.id.background_image);
        avatarView = headerView.findViewById(R.id.avatar_view);

        // SwipeRecyclerView自带的接口
        recyclerView.d(headerView);

        // 配置列表样式
        int height = DensityUtil.dp2px(getActivity(), 10);
        ColoredSpaceItemDecoration itemDecoration = new ColoredSpaceItemDecoration(height,
                LinearLayout.VERTICAL, false);
        itemDecoration.setColor(Color.parseColor("#f9f9f9"));
        recyclerView.addItemDecoration(itemDecoration);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // The refresh spinner starts 100 dp down and rests at 130 dp instead of at the list's top
        // edge.
        refreshLayout.setProgressViewOffset(false,
                DensityUtil.dp2px(getContext(), 100),
                DensityUtil.dp2px(getContext(), 130));

        diaryList = new ArrayList<>();

        titleBar = (LinearLayout) view.findViewById(R.id.title_bar);
        postIcon = (ImageView) titleBar.findViewById(R.id.icon_post);

        nearOffset = DensityUtil.dp2px(getContext(), 100) * -1;
        midOffset = DensityUtil.dp2px(getContext(), 175) * -1;
        farOffset = DensityUtil.dp2px(getContext(), 250) * -1;
    }

    private void initListeners() {
        // Item taps only send a logged-out user to the login page; opening a diary goes through
        // the adapter's learn listener.
        recyclerView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!LoginChecker.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginSelectionPage.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        // 初始化adapter，把数据源传递过去
        adapter = new DiaryListAdapter(getActivity(), diaryList);
        adapter.setImageLongClickListener(new DiaryListAdapter.ImageLongClickListener() {
            @Override
            public void onLongClick(String url, FragmentActivity context) {
                SavePicDialog dialog = new SavePicDialog();
                dialog.setOnSaveListener(new SavePicDialog.OnSaveListener() {
                    @Override
                    public void onSave() {
                        imageUrl = url;
                        saveImageWithPermission();
                    }
                });
                dialog.show(context.getSupportFragmentManager(), "SavePicDialog");
            }
        });

        adapter.setLearnListener(new LearnDiaryAdapter.DiaryClickListener() {
            @Override
            public void onDiaryClick(int position) {
                Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
                // The diaryId extra carries the int the adapter passes as position.
                intent.putExtra("diaryId", position);
                startActivity(intent);
            }
        });
        //把适配器给RecyclerView
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is reset to "not empty, has more" before page 1 reloads, so an end
                // reached earlier does not block paging after the refresh.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                fetchDiaries(pageNumber, true, null);
            }
        });

        recyclerView.setAutoLoadMore(true);
        MyLoadMoreView myLoadMoreView = new MyLoadMoreView(getActivity());
        myLoadMoreView.setLoadErrRetryListener(new MyLoadMoreView.LoadErrRetryListener() {
            @Override
            public void onRetry() {
                // Retries the same pageNumber that failed, with the first item's createTime as the
                // cursor, or no cursor if the list is empty.
                fetchDiaries(pageNumber, false, diaryList.isEmpty() ? null : diaryList.get(0));
            }
        });

        recyclerView.c(myLoadMoreView);
        recyclerView.setLoadMoreView(myLoadMoreView);
        // Starts in the has-more state so auto load-more can fire before the first response
        // arrives.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more sends the current pageNumber plus the first item's createTime,
                // which is the same cursor on every page until a refresh changes the first item.
                fetchDiaries(pageNumber, false, diaryList.isEmpty() ? null : diaryList.get(0));
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // While position 0 is the first visible item, its top offset drives the fade; once
                // first > 0, top is pinned to farOffset so the bar is fully shown with the header
                // color.
                int cnt = recyclerView.getLayoutManager().findViewByPosition(first).getTop();
                System.out.println("============================>" + first + "|" + cnt);
                int top = cnt, color = getResources().getColor(R.color.transparent), textColor = getResources().getColor(R.color.headerColor);
                if (first > 0) {
                    top = farOffset;
                    color = getResources().getColor(R.color.headerColor);
                    textColor = getResources().getColor(R.color.white);
                }

                // Alpha is 1 while top is at or above nearOffset. It falls as (top -
                // midOffset)/75dp to 0 at midOffset, then rises as (midOffset - top)/75dp with the
                // header color. For example, top = -212.5 dp gives (−175 + 212.5)/75 = 0.5.
                float alpha = 1;
                if (top < midOffset) {
                    alpha = 1.0f * (0 - top + midOffset) / DensityUtil.dp2px(getContext(), 75);
                    color = getResources().getColor(R.color.headerColor);
                    textColor = getResources().getColor(R.color.white);
                } else if (top < nearOffset) {
                    alpha = 1.0f * (0 - midOffset + top) / DensityUtil.dp2px(getContext(), 75);
                }
                System.out.println("=============alpha===============>" + midOffset + "|" + alpha + "|"+Math.max(Math.min(alpha,1),0));
                // The value is clamped to [0,1] because past farOffset the formula goes above 1.
                titleBar.setAlpha(Math.max(Math.min(alpha,1),0));
                titleBar.setBackgroundColor(color);
            }
        });

        ((View) postIcon.getParent()).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(getActivity(), PostLearnDiaryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Avatar and background load only when the code is 0 and the network is available; any other
     * code, or a failure, shows the same toast.
     */
    private void fetchUserInfo() {
        ApiClient.getInstance().create(UserApi.class).getPersonalInfo().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse myResponse = response.body();
                if (myResponse != null && myResponse.getCode() == 0) {
                    if (NetworkUtil.isAvailable(getActivity())) {
                        Glide.with(getActivity())
                                .load(myResponse.getData().getAvatarUrl()).into(avatarView);
                        Glide.with(getActivity())
                                .load(myResponse.getData().getBackgroundUrl()).into(backgroundView);
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // 分页加载日记列表
    private void fetchDiaries(Integer pageNumber, boolean isRefresh, DiaryBean lastData) {
        // Stays null when lastData is null, which is the case on every refresh.
        Long lastCreateTime = null;
        if (lastData != null) {
            lastCreateTime = lastData.getCreateTime();
        }

        ApiClient.getInstance().create(CommentService.class).getDiaryList(pageNumber, 10, lastCreateTime).enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                DiaryListResponse result = response.body();
                if (result != null && result.getCode() == 0) {
                    DiaryListData data = result.getData();
                    if (data != null) {
                        totalCount = data.getTotal();
                        // The parameter shadows the field, so the qualified name updates the
                        // field; the server's page replaces it before the increment below, so
                        // after page 3 the next request asks for page 4.
                        LearnDiaryFragment.this.pageNumber = data.getPageNumber();
                        List<DiaryBean> rows = data.getRows();

                        if (rows != null) {
                            if (isRefresh) {
                                diaryList.clear();
                                diaryList.addAll(rows);

                                refreshLayout.setRefreshing(false);
                                // 结束上拉刷新...
                                if (10 >= totalCount) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                diaryList.addAll(rows);

                                // A non-empty page keeps paging, and an empty one marks the end;
                                // the total is not consulted on this path.
                                if (rows.size() > 0) {
                                    recyclerView.loadMoreFinish(false, true);
                                } else {
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            }
                            adapter.notifyDataSetChanged();

                            // Runs only when rows were received, so a failed or empty-bodied load
                            // asks for the same page next time.
                            LearnDiaryFragment.this.pageNumber++;
                        } else {
                            // Null rows, null data, a non-zero code and a transport failure all
                            // end through the same handler.
                            onLoadFinished(isRefresh);
                        }
                    } else {
                        onLoadFinished(isRefresh);
                    }
                } else {
                    onLoadFinished(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                onLoadFinished(isRefresh);
            }
        });
    }

    /**
     * A failed refresh only stops the spinner and keeps the old list; a failed load-more shows a
     * retry row whose tap calls fetchDiaries with the same page.
     */
    private void onLoadFinished(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败，点击重试");
        }
    }

    // 保存图片
    private void saveImageWithPermission() {
        //申请WRITE_EXTERNAL_STORAGE权限
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    33);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(saveImageTask).start();
        }
    }

    private Runnable saveImageTask = new Runnable() {
        @Override
        public void run() {
            saveRemoteImage(imageUrl);
        }
    };

    // 开始保存图片
    private void saveRemoteImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            InputStream input = new java.net.URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            //保存图片后发送广播通知更新数据库
            String uuid = UUID.randomUUID().toString();
            // A random UUID name keeps repeated saves of the same URL from sharing one title.
            String name = uuid + ".jpg";
            String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, name, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(getImagePath(Uri.parse(path), getActivity())));
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
            Message msg = handler.obtainMessage();
            msg.what = 33;
            handler.sendMessage(msg);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            postSaveFailed();
        } catch (IOException e2) {
            e2.printStackTrace();
            postSaveFailed();
        }
    }

    private void postSaveFailed() {
        // The Runnable goes to the handler created with the fragment, so the dismissal and toast
        // run on that thread's looper and not on the worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries the DATA column of the content URI returned by insertImage and reads it from the
     * first row, giving the file path used in the scan broadcast.
     */
    public String getImagePath(Uri uri, Context context) {
        String imagePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn,
                null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        imagePath = cursor.getString(columnIndex);
        cursor.close();
        return imagePath;
    }

    //注册eventbus
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!c.c().j(this)) {
            c.c().q(this);
        }
    }

    //真正的消息处理机制
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFromScreen() == 0) {
            loadData();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant of the first requested permission starts the save; imageUrl still holds the
        // URL chosen before the request.
        if (requestCode == 33) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
                new Thread(saveImageTask).start();
            }
        }
    }

}
