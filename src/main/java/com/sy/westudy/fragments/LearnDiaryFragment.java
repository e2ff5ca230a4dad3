/*
 * Shows a paged list of diary posts from the moments API in a list with swipe-to-refresh and auto
 * load-more, and sends taps to the detail, report, posting and login screens. initView binds the
 * views, wires the listeners, requests the user's homepage and loads page 1. Each load response
 * rewrites the shared diaries list, notifies the adapter and advances pageNumber, which later
 * load-more and retry calls reuse. A MessageEvent with fromScreen 0 reloads page 1, and a report
 * screen result removes an item by position. Saving an image runs on a worker thread once
 * permission request 33 is granted, and reports back through a Handler message whose what is 33.
 */
package com.sy.westudy.fragments;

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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.diary.adapter.DiaryListAdapter;
import com.sy.westudy.diary.adapter.LearnDiaryAdapter;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.sy.westudy.widgets.MyLoadMoreView;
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

import listener.OnViewClickListener;

import app.remote.MomentsApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.NetworkUtil;
import app.util.TokenUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnDiaryFragment extends BaseFragment {
    private SwipeRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private List<DiaryBean> diaries;
    private DiaryListAdapter adapter;
    private int pageNumber = 1;//当前请求的页码，每次刷新、加载更多或加载失败重试都可能会使用到这个参数
    /**
     * Overwritten by each successful response; only the refresh path compares it against the page
     * size of 10.
     */
    private int total;//总的日记数量
    private ImageView scrollToTopButton;
    private ImageView postButton;
    /**
     * Pixel thresholds set in bindViews from 100, 175 and 250 dp, made negative so they can be
     * compared with a child's top edge as the list scrolls up.
     */
    private int startOffset;
    private int halfOffset;
    private int fullOffset;
    private ProgressDialog progressDialog;//下载图片的进度提示框
    /**
     * Read by saveImageTask on its worker thread, so it must be set before the permission callback
     * starts that task.
     */
    private String imageUrl;//下载的图片url

    @Override
    public int getLayoutId() {
        return R.layout.layout_learn_diary_fragment;
    }

    @Override
    public void initView(View rootView) {
        // Views must be bound and the diaries list created before setupListeners runs, because it
        // hands that list to the adapter and attaches listeners to the bound views.
        bindViews(rootView);
        setupListeners();
        loadUserInfo();
        pageNumber = 1;
        // Loading page 1 with refresh set clears the list before filling it.
        loadDiaries(pageNumber, true, null);
    }

    @Override
    public void onDestroyPage() {
        // Pairs with the registration in onCreate, so EventBus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        Log.e("learn_circle", "diary数据加载！");
        // Requests page 1 as a refresh without resetting the pageNumber field; the response sets
        // that field from the server's page number, and nextPageNumber then moves it on.
        loadDiaries(1, true, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps register from being called a second time, which
            // EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events with fromScreen 0 are handled: the list reloads from page 1 and jumps to the
        // top without waiting for the response.
        if (event.getFromScreen() == 0) {
            loadData();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the first requested permission is granted, a blocking progress dialog is shown and
        // the save runs on a new thread; a denial does nothing.
        if (requestCode == 33) {//用户选择了权限再继续操作
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
                new Thread(saveImageTask).start();
            }
        }
    }

    /**
     * Delivers the save-finished message on the handler's own thread, and holds the fragment
     * weakly so a queued message does not keep it alive.
     */
    private static class SaveImageHandler extends Handler {
        private WeakReference<LearnDiaryFragment> fragmentRef;

        public SaveImageHandler(LearnDiaryFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final LearnDiaryFragment diaryFragment = fragmentRef.get();
            final int message = msg.what;
            // A what of 33 is the only message handled: it closes the progress dialog opened in
            // onRequestPermissionsResult and confirms the save with a toast.
            if (message == 33) {
                diaryFragment.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads imageUrl when it runs, not when it is created, so it uses the value set just before
     * the thread starts.
     */
    private Runnable saveImageTask = new Runnable() {
        @Override
        public void run() {
            saveImageFromUrl(imageUrl);
        }
    };

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, here
     * the thread constructing the fragment, so handleMessage runs there and not on the save
     * thread.
     */
    private Handler handler = new SaveImageHandler(this);

    /**
     * Fetches one page of 10 diaries, sending lastDiary's createTime when one is given. A refresh
     * replaces the list and stops the spinner, while load-more appends and tells the footer
     * whether more may follow. A null body, a non-zero code, null data, null rows and a network
     * failure all end in onLoadFinished.
     */
    private void loadDiaries(@Nullable Integer pageNumber, final boolean refresh, @Nullable DiaryBean lastDiary) {
        ApiClient.getInstance().create(MomentsApi.class).getMomentsIndex(pageNumber, 10,
                lastDiary == null ? null : lastDiary.getCreateTime()).enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                DiaryListResponse diaryListResponse = response.body();
                if (diaryListResponse != null && diaryListResponse.getCode() == 0) {
                    DiaryListData diaryListData = diaryListResponse.getData();
                    if (diaryListData != null) {
                        total = diaryListData.getTotal();
                        // Stores the page number the server returns, and nextPageNumber below then
                        // advances it, so once page 2 arrives the next request asks for page 3.
                        LearnDiaryFragment.this.pageNumber = diaryListData.getPageNumber();
                        List<DiaryBean> newDiaries = diaryListData.getRows();
                        if (newDiaries != null) {
                            if (refresh) {
                                diaries.clear();
                                diaries.addAll(newDiaries);
                                refreshLayout.setRefreshing(false);
                                int pageSize=10;
                                // With the fixed page size of 10, a total of 10 or fewer means the
                                // first page holds everything, so load-more is closed as non-empty
                                // with nothing more. For example, a total of 7 closes it and a
                                // total of 25 leaves it open.
                                if (pageSize>=total) {
                                    recyclerView.loadMoreFinish(false,false);
                                }
                            } else {
                                diaries.addAll(newDiaries);
                                // An empty appended page marks the data as used up through
                                // loadMoreFinish(true, false); any non-empty page keeps load-more
                                // open.
                                if (newDiaries.size()>0) {
                                    recyclerView.loadMoreFinish(false,true);
                                } else {
                                    recyclerView.loadMoreFinish(true,false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Advances pageNumber by one; the value it returns from before the
                            // increment is not used here.
                            nextPageNumber();
                        } else {
                            onLoadFinished(refresh);
                        }
                    } else {
                        onLoadFinished(refresh);
                    }
                } else {
                    onLoadFinished(refresh);
                }
            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                onLoadFinished(refresh);
            }
        });
    }

    private void loadUserInfo() {
        ApiClient.getInstance().create(UserApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                    NetworkUtil.onUserInfoLoaded(getActivity());
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A failed refresh only stops the spinner and keeps the old list. A failed load-more shows the
     * retry footer, whose listener calls loadDiaries again with the same pageNumber.
     */
    private void onLoadFinished(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败，点击重试");
        }
    }

    private int nextPageNumber() {
        // Post-increment returns the current page and leaves the field one higher, so 2 is
        // returned and 3 is stored.
        return pageNumber++;
    }

    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.list_diary);
        scrollToTopButton = rootView.findViewById(R.id.btn_scroll_to_top);
        postButton = rootView.findViewById(R.id.post_diary);
        // Converts the 10 dp gap to pixels for the decoration that separates items vertically.
        int space = DensityUtil.dpToPx(getActivity(), 10);
        ColoredSpaceItemDecoration itemDecoration = new ColoredSpaceItemDecoration(space, LinearLayoutManager.VERTICAL, false);
        itemDecoration.setDividerColor(Color.parseColor("#f9f9f9"));
        recyclerView.addItemDecoration(itemDecoration);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setProgressViewOffset(false, DensityUtil.dpToPx(getContext(), 100), DensityUtil.dpToPx(getContext(), 130));//设置下拉时圆圈的位置
        // This one list instance is shared with the adapter and changed in place by loadDiaries,
        // so it must not be replaced after setupListeners runs.
        diaries = new ArrayList<>();
        // On a screen where 1 dp is 3 px, these come to -300, -525 and -750 px.
        startOffset = -DensityUtil.dpToPx(getContext(), 100);
        halfOffset = -DensityUtil.dpToPx(getContext(), 175);
        fullOffset = -DensityUtil.dpToPx(getContext(), 250);
    }

    private void setupListeners() {
        recyclerView.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType) {
                // Item taps only act for logged-out users, sending them to the login selection
                // screen; taps by logged-in users do nothing here.
                if (!TokenUtil.isLoggedIn()) {
                Intent intent = new Intent(getActivity(), LoginSelectionPage.class);
                getActivity().startActivity(intent);
            }
        }
    });


            adapter =new DiaryListAdapter(getActivity(),diaries);
        adapter.setItemActionListener(new DiaryListAdapter.ItemActionListener() {
        @Override
        public void onAction( long userId, int type, int complainedObjType, int diaryId, int postion) {

            Intent intent=new Intent(getContext(), ReportActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("type", type);
            intent.putExtra("complainedObjType", complainedObjType);
            intent.putExtra("diaryId", diaryId);
            intent.putExtra("postion", postion);
            // Request code 1001 ties this screen to onActivityResult, which treats the result code
            // less RESULT_FIRST_USER as the adapter position to remove; a cancel (0) removes none.
            startActivityForResult(intent,1001);
            Log.e("555555555",postion+"");
        }
    });
            adapter.setLearnListener(new LearnDiaryAdapter.OnDiaryClickListener() {
        @Override
        public void onDiaryClick(int id) {
            // Diary clicks from the adapter open the detail screen with the clicked diary's id.
            Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
            intent.putExtra("diaryId", id);
            startActivity(intent);
        }
    });

            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(-1) is false only at the very top, where the scroll-to-top
            // button is hidden.
            if (!recyclerView.canScrollVertically(-1)) {
                scrollToTopButton.setVisibility(View.GONE);
            } else {
                scrollToTopButton.setVisibility(View.VISIBLE);
            }
        }
    })
                ;
                scrollToTopButton.setOnClickListener(this::scrollToTop);
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //刷新时重新允许上拉加载更多
            recyclerView.loadMoreFinish(false, true);
            // Resetting to 1 before the request makes the refresh fetch the first page.
            pageNumber = 1;
            loadDiaries(pageNumber, true, null);
        }
    });

            recyclerView.setAutoLoadMore(true);

            // This footer shows the load-more state and offers a retry after an error.
            MyLoadMoreView loadMoreView = new MyLoadMoreView(getActivity());
            loadMoreView.setLoadErrRetryListener(new MyLoadMoreView.OnRetryListener() {
        @Override
        public void onRetry() {
            // The first item's createTime is what gets sent, as in onLoadMore; an empty list sends
            // none.
            loadDiaries(pageNumber, false, diaries.isEmpty() ? null : diaries.get(0));
        }
    });

            // The same view is added as the footer and registered as the load-more view, so
            // loadMoreFinish and loadMoreError calls update it.
            recyclerView.addFooterView(loadMoreView);
            recyclerView.setLoadMoreView(loadMoreView);

            // Opens load-more as non-empty with more to come, until the first response decides
            // otherwise.
            recyclerView.loadMoreFinish(false,true);

            recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadDiaries(pageNumber, false, diaries.isEmpty() ? null : diaries.get(0));
        }
    })
                ;

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // The cast requires the list's layout manager to be a LinearLayoutManager.
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            View topChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            int top = topChildView.getTop();
            System.out.println("============================>" + firstVisibleItemPosition + "|" + top);
            int startStatusBarColor = getResources().getColor(R.color.transparent);

            int startTitleColor = getResources().getColor(R.color.white);

            // Once the first item has scrolled away, top is pinned to fullOffset and the white and
            // black colours are chosen, as when the list is fully scrolled.
            if (firstVisibleItemPosition > 0) {
                top = fullOffset;
                startStatusBarColor = getResources().getColor(R.color.white);
                startTitleColor = getResources().getColor(R.color.black);
            }

            // Alpha ramps over a 75 dp band. It stays 1 above startOffset, is (top - halfOffset) /
            // 75 dp between startOffset and halfOffset, and is (halfOffset - top) / 75 dp below
            // halfOffset. For example, a top of -150 dp gives 25/75, about 0.33, and a top of -250
            // dp gives 1.
            float alpha = 1.0f;
            if (top < halfOffset) {
                alpha = (0 - top + halfOffset) * 1f / DensityUtil.dpToPx(getContext(), 75);
                startStatusBarColor = getResources().getColor(R.color.white);
                startTitleColor = getResources().getColor(R.color.black);
            } else if (top < startOffset) {
                alpha = (0 - halfOffset + top) * 1f / DensityUtil.dpToPx(getContext(), 75);
            }

            // Alpha is clamped to the range 0 to 1 only inside this log line.
            System.out.println("=============alpha===============>" + halfOffset + "|" + alpha + "|" + Math.max(Math.min(alpha, 1f), 0f));
        }
    });

            postButton.setOnClickListener(new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            Intent postIntent = new Intent(getActivity(), PostLearnDiaryActivity.class);
            startActivity(postIntent);
        }
    });
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the report screen started with 1001 whose code is at least
        // RESULT_FIRST_USER count, so RESULT_OK, which is -1, also leaves the list unchanged.
        if(requestCode==1001 && resultCode>=Activity.RESULT_FIRST_USER){
            // The adapter is created in setupListeners, so a result that arrives before initView
            // has run is ignored.
            if(null!=adapter){
                // The report screen's result code, less its RESULT_FIRST_USER offset, is the
                // position of the item to remove.
                adapter.removeItem(resultCode - Activity.RESULT_FIRST_USER);
            }
        }
    }

    private void scrollToTop(View v) {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Looks up the file path stored in the DATA column for a media content URI, reading only the
     * first row of the result.
     */
    private String getImagePath(Uri uri, Context context) {
        String pathArray[] = new String[]{
                MediaStore.Images.Media.DATA
        };
        Cursor cursor = context.getContentResolver().query(uri, pathArray, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    /**
     * Runs on the save thread. It downloads and decodes the image, inserts it into MediaStore
     * under a random .jpg title, resolves the new entry's file path, and broadcasts a media scan
     * for that file.
     */
    private void saveImageFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                InputStream in = new URL(url).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // A random UUID gives each saved image a different title.
                String fileName = UUID.randomUUID().toString() + ".jpg";
                String insertedUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, fileName, null);
                Intent intent_for_scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String pathToMedia = getImagePath(Uri.parse(insertedUrl), getActivity());
                Uri localUri = Uri.fromFile(new File(pathToMedia));
                intent_for_scan.setData(localUri);
                getActivity().sendBroadcast(intent_for_scan);
                // The what-33 message is posted only after every step above succeeds; on a
                // malformed URL or an I/O error the stack trace is printed and no message is
                // posted.
                Message message = handler.obtainMessage();
                message.what = 33;
                handler.sendMessage(message);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
