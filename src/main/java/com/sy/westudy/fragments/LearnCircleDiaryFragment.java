/*
 * Shows a paged, pull-to-refresh feed of diary entries loaded ten at a time from MomentsApi and
 * lets the user open entries or adverts, report an entry, post a new diary, and save an image to
 * the gallery. initView must run first: initViews creates the shared diaryList and views,
 * setupRecyclerView hands that list to the adapter and wires refresh, load-more and click
 * listeners, and bindSocketService then connects GlobalSocketService so its live socket reaches
 * the adapter. requestDiaryList is the single loading path; it updates diaryList, pageNumber and
 * total and drives the footer state. EventBus registration in onCreate and service binding are
 * both undone in onDestroyPage. Image saving runs on a worker thread and reports back through
 * SaveImageHandler.
 */
package com.sy.westudy.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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
import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.AddSaltAdActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.PostDiaryActivity;
import com.sy.westudy.diary.adapter.DiaryListAdapter;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.sy.westudy.widgets.MyLoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import app.remote.MomentsApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.TokenUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnCircleDiaryFragment extends BaseFragment {

    /**
     * Has a MyLoadMoreView footer added in setupRecyclerView, which shows the load-more and error
     * states.
     */
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The same list instance is passed to DiaryListAdapter, so each change here must be followed
     * by notifyDataSetChanged to show up; a refresh clears and refills it, and load-more appends
     * to it.
     */
    public List<DiaryBean> diaryList;
    public DiaryListAdapter adapter;
    /**
     * Page to request next: each successful page copies the server's page number here and then
     * adds one, so a reply for page 1 leaves 2.
     */
    public int pageNumber = 1;
    /**
     * Taken from the server response; it is only compared with the page size of 10 after a
     * refresh.
     */
    public int total;
    public ImageView postButton;
    public LiveMessageSocket liveSocket;
    public ProgressDialog progressDialog;
    /**
     * Read by saveImageRunnable at the moment the save thread runs, not when the permission
     * request is made.
     */
    public String imageUrl;

    /**
     * This same instance is passed to bindService and later to unbindService; unbinding needs the
     * identical connection object.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("LearnDiaryFragment", "服务与活动成功绑定");
            GlobalSocketService globalSocketService = ((GlobalSocketService.JWebSocketClientBinder) iBinder).getService();
            liveSocket = globalSocketService.liveMessageSocket;

            // If the connection arrives before the adapter exists, the socket is only kept in
            // liveSocket and is not pushed to an adapter created later.
            if (adapter != null) {
                adapter.setMessageSocket(liveSocket);
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("LearnDiaryFragment", "服务与活动绑定断开");
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.layout_learn_circle_diary_fragment;
    }

    @Override
    public void onDestroyPage() {
        // Undoes the EventBus registration from onCreate and the binding made in
        // bindSocketService.
        EventBus.getDefault().unregister(this);
        getContext().unbindService(serviceConnection);
    }

    /**
     * Sends a fire-and-forget click statistic with fixed modular, pointSite and operationType
     * values and the given function; both callbacks are empty, so success and failure are ignored.
     */
    public final void postAdvertStat(String function) {
        JSONObject json = new JSONObject();
        try {
            json.put("modular", "advert");
            json.put("pointSite", "diary");
            json.put("function", function);
            json.put("operationType", "click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        // Uses the OkHttp 3 argument order of media type first and content second.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        ApiClient.getInstance().create(UserApi.class)
                .addBuryingPoint(body)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                    }
                });
    }

    /**
     * Requests one page of 10 with lastDiary's createTime as a cursor, or none when lastDiary is
     * null; isRefresh picks whether the rows replace or extend diaryList. A null body, a code
     * other than 0, null data, null rows or a network failure all fall through to
     * showRefreshState.
     */
    public final void requestDiaryList(Integer pageNumber, boolean isRefresh, DiaryBean lastDiary) {
        ApiClient.getInstance().create(MomentsApi.class).getMomentsIndex(pageNumber, 10, lastDiary == null ? null : lastDiary.getCreateTime()).enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                DiaryListResponse diaryListResponse = response.body();
                if (diaryListResponse != null && diaryListResponse.getCode() == 0) {
                    DiaryListData data = diaryListResponse.getData();
                    if (data != null) {
                        total = data.getTotal();
                        // The parameter pageNumber shadows the field, so the field is reached
                        // through the outer instance.
                        LearnCircleDiaryFragment.this.pageNumber = data.getPageNumber();
                        List<DiaryBean> diaries = data.getRows();

                        if (diaries != null) {
                            if (isRefresh) {
                                diaryList.clear();
                                diaryList.addAll(diaries);
                                refreshLayout.setRefreshing(false);
                                // For example, total 8 means one page holds everything, so
                                // load-more is closed with no more data; with total 25 the footer
                                // is left open.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                diaryList.addAll(diaries);
                                // An empty page on load-more closes the footer as empty with no
                                // more data, which stops further automatic loading.
                                if (diaries.size() > 0) {
                                    recyclerView.loadMoreFinish(false, true);
                                } else {
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Runs only after rows were received; on every failure branch the page
                            // number stays put, so a retry asks for the same page.
                            LearnCircleDiaryFragment.this.pageNumber++;
                        } else {
                            showRefreshState(isRefresh);
                        }
                    } else {
                        showRefreshState(isRefresh);
                    }
                } else {
                    showRefreshState(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                showRefreshState(isRefresh);
            }
        });
    }

    /**
     * A failed refresh just stops the spinner and leaves the list as it was; a failed load-more
     * puts the footer into its error state with code -1 and a "request failed, tap to retry"
     * message.
     */
    public final void showRefreshState(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败，点击重试");
        }
    }

    /**
     * Always loads page 1 as a refresh with no cursor; the field pageNumber is corrected from the
     * server's reply.
     */
    @Override
    public void loadData() {
        Log.e("learn_circle", "diary数据加载！");
        requestDiaryList(1, true, null);
    }

    @Override
    public void initView(View view) {
        // Order matters: diaryList and the views must exist before setupRecyclerView, and the
        // adapter is created before the service binding is requested.
        initViews(view);
        setupRecyclerView();
        bindSocketService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used for ReportActivity in onAction. Its result code is the
        // row offset by RESULT_FIRST_USER, so a cancel (0) is not taken for the first row.
        if (requestCode == 1001 && resultCode >= Activity.RESULT_FIRST_USER) {
            if (adapter != null) {
                adapter.removeItem(resultCode - Activity.RESULT_FIRST_USER);
            }
        }
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.diary_recycler);
        refreshLayout = view.findViewById(R.id.diary_refresh_layout);
        postButton = view.findViewById(R.id.post_diary);
        // A fresh empty list each time views are built, so previously loaded diaries are dropped.
        diaryList = new ArrayList<>();
    }
    
    public final void setupRecyclerView() {
        // 10 dp of spacing; the decoration's last argument is true only while MainActivity.adState
        // is 1.
        int space = DensityUtil.dp2px(getContext(),10);
        ColoredSpaceItemDecoration coloredSpaceItemDecoration = new ColoredSpaceItemDecoration(
                space, 1, MainActivity.adState.getState()==1);
        coloredSpaceItemDecoration.setDividerColor(Color.parseColor("#F9F9F9"));
        recyclerView.addItemDecoration(coloredSpaceItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Users who are not logged in get the login page and the tap is otherwise ignored.
                if (!TokenUtil.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginSelectionPage.class);
                    getActivity().startActivity(intent);
                    return;
                }
                if (diaryList != null && diaryList.size() > 0) {
                    // position is used as a direct index into diaryList.
                    DiaryBean diaryBean = diaryList.get(position);
                    if ("advert".equals(diaryBean.getType())) {
                        // The click statistic is sent only while adState is 1, but the advert page
                        // opens either way.
                        if (MainActivity.adState.getState() == 1) {
                            postAdvertStat(diaryBean.getAdvertType());
                        }
                        Intent intent = new Intent(getActivity(), AddSaltAdActivity.class);
                        intent.putExtra("url", diaryBean.getAdvertUrl());
                        intent.putExtra("title", diaryBean.getDiaryH5Title());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
                        intent.putExtra("diaryId", diaryBean.getId());
                        startActivity(intent);
                    }
                }
            }
        });

        // Shares diaryList with the fragment rather than holding its own copy.
        adapter = new DiaryListAdapter(getActivity(), diaryList);
        adapter.setItemActionListener(new DiaryListAdapter.ItemActionListener() {

            @Override
            public void onAction(long userId, int type, int complainedObjType, int diaryId, int postion) {
                Intent intent = new Intent(getContext(), ReportActivity.class);

                intent.putExtra("userId", userId);
                intent.putExtra("type", type);
                intent.putExtra("complainedObjType", complainedObjType);

                intent.putExtra("diaryId", diaryId);
                intent.putExtra("postion", postion);
                startActivityForResult(intent, 1001);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reopens the footer first so a previous empty or error state does not block
                // load-more after the refresh.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                requestDiaryList(pageNumber, true, null);
            }
        });

        // Scrolling to the end calls onLoadMore without a tap.
        recyclerView.setAutoLoadMore(true);
        MyLoadMoreView loadMoreView = new MyLoadMoreView(getActivity());
        loadMoreView.setLoadErrRetryListener(new MyLoadMoreView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry repeats the same request as onLoadMore: the current pageNumber, with the
                // first loaded diary as the cursor, or none while the list is empty.
                requestDiaryList(pageNumber, false, diaryList.isEmpty() ? null : diaryList.get(0));
            }
        });
        // The one footer view is both added as a footer and registered as the load-more view, so
        // it shows the loading, finished and error states.
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        // The initial state marks more data as available so that the first scroll to the end
        // triggers loading.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the first entry of diaryList as the cursor, or no cursor while the list is
                // empty.
                requestDiaryList(pageNumber, false, diaryList.isEmpty() ? null : diaryList.get(0));
            }
        });

        postButton.setOnClickListener(new listener.OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(getActivity(), PostDiaryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up the DATA column for a content URI and returns the value from the first row; the
     * cursor is closed before returning.
     */
    public final String getImagePath(Uri uri, Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imagePath = cursor.getString(columnIndex);
        cursor.close();
        return imagePath;
    }

    public final void bindSocketService() {
        Intent bindIntent = new Intent(getActivity(), GlobalSocketService.class);
        // BIND_AUTO_CREATE starts GlobalSocketService if it is not already running; the result
        // arrives in serviceConnection.
        getContext().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs on the main thread; only events with fromScreen 0 reload the feed, which reopens the
     * footer, loads page 1 and jumps to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFromScreen() == 0) {
            recyclerView.loadMoreFinish(false, true);
            loadData();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on request code 33 when the first permission was granted; a denial does
        // nothing.
        if (requestCode == 33 && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Indeterminate progress dialog stored in the field so SaveImageHandler can dismiss
            // it.
            progressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);

            // The network download and media-store write happen off the main thread.
            new Thread(saveImageRunnable).start();
        }
    }

    public Runnable saveImageRunnable = new Runnable(){
        @Override
        public void run() {
            downloadAndSaveImage(imageUrl);
        }
    };
    
    /**
     * A null or empty URL does nothing. Both exceptions are printed and send message 34, and
     * message 33 is sent only after a full save.
     */
    public final void downloadAndSaveImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                URL url = new URL(imageUrl);
                InputStream inputStream = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                // Returns the new image's content URI as a string, which is resolved to a file
                // path below for the media scan.
                String savedImageURL = MediaStore.Images.Media.insertImage(
                        getActivity().getContentResolver(),
                        bitmap,
                        UUID.randomUUID().toString() + ".jpg",
                        null
                );

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String realPath = getImagePath(Uri.parse(savedImageURL), getActivity());
                File f = new File(realPath);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);


                // What 33 reports success to the handler, which touches the dialog and shows a
                // toast on the handler's thread.
                Message message = handler.obtainMessage();
                message.what = 33;
                handler.sendMessage(message);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    public Handler handler = new SaveImageHandler(this);

    // Closes the progress dialog once the image has been saved to the gallery
    public static class SaveImageHandler extends  Handler
    {
        /**
         * Held weakly so pending messages do not keep the fragment alive; messages arriving after
         * it is collected are dropped.
         */
        public WeakReference<LearnCircleDiaryFragment> fragmentRef;

        public SaveImageHandler(LearnCircleDiaryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {

            LearnCircleDiaryFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // what == 33 reports a save and what == 34 a failure, both sent from
            // downloadAndSaveImage.
            if(msg.what == 33) {
                fragment.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 34) {
                fragment.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
