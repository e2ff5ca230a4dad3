/*
 * Topic screen: it shows a topic's header, follow button and a paged list of diaries posted under
 * it. init wires the views and listeners, then starts the topic-detail request and the first page
 * load in parallel. The two Retrofit callbacks share pageNumber and totalCount to drive the list's
 * load-more footer, and the attention flag, which requestAttention flips, to style the follow
 * button. Saving an image runs on a background thread after the storage permission is granted. It
 * reports back through SaveImageHandler, which closes progressDialog.
 */
package com.sy.westudy.diary.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.adapter.DiaryListAdapter;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.TopicDetailData;
import com.sy.westudy.diary.bean.TopicDetailResponse;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.remote.MomentsApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryTopicActivity extends BaseActivity {
    /**
     * Used both as the permission request code and as the what of the save-succeeded message, so
     * it ties the permission result to the handler's success branch.
     */
    private static final int SAVE_DIARY_IMG = 33;
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public int topicId;
    public List<DiaryBean> diaries;
    public DiaryListAdapter adapter;
    /**
     * Next page to request. Each successful load sets it from the server's page number and then
     * increments it.
     */
    public int pageNumber = 1;
    /**
     * Total row count reported by the server. It is compared with pageNumber * 10 to decide
     * whether more pages exist.
     */
    public int totalCount;
    /**
     * Stays -1 when no uid is stored; it is sent as-is in the detail and follow requests.
     */
    public long userId;
    public String topicName;
    public TextView topicInfoView;
    public CustomBaseHeader header;
    public TextView headerTextView;
    /**
     * True when the user follows the topic. The detail response sets it, each successful follow or
     * unfollow flips it, and AttentionClickListener reads it to choose between the dialog and a
     * direct follow.
     */
    public boolean attention;
    public ImageView attentionIcon;
    public TextView attentionText;
    /**
     * URL that the save thread downloads; when empty or null, the save does nothing.
     */
    public String topic;
    public ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper even when the save thread sends them.
     */
    public Handler handler = new SaveImageHandler(this);

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_topic;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        userId = preferences.getLong("pOCXx_uid", -1);
        // -1 when the intent carries no topicId; it is used unchecked in every request.
        topicId = getIntent().getIntExtra("topicId", -1);
        recyclerView = findViewById(R.id.topic_recycler);
        refreshLayout = findViewById(R.id.diary_refresh_layout);
        diaries = new ArrayList<>();
        topicInfoView = findViewById(R.id.topic_info);
        headerTextView = findViewById(R.id.header_text);

        header = findViewById(R.id.header);
        // 10 dp of #F9F9F9 space between rows, converted to pixels for this screen's density.
        int i = DensityUtil.dp2px(this, 10F);
        ColoredSpaceItemDecoration colorItemDecoration = new ColoredSpaceItemDecoration(i, 1, false);
        colorItemDecoration.setDividerColor(Color.parseColor("#F9F9F9"));
        recyclerView.addItemDecoration(colorItemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if(diaries != null && diaries.size() > 0) {
                    Intent intent = new Intent(DiaryTopicActivity.this, DiaryDetailActivity.class);
                    intent.putExtra("diaryId", diaries.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        adapter = new DiaryListAdapter(this, diaries);
        adapter.setItemActionListener(new DiaryListAdapter.ItemActionListener() {
            @Override
            public void onAction(long uid, int action, int objType, int objId, int postion) {
                // The result comes back to onActivityResult under request code 1001, which hands
                // it to the adapter. The report screen returns postion offset by RESULT_FIRST_USER
                // as its result code, so a cancel (0) is not taken for the first row.
                Intent intent = new Intent(DiaryTopicActivity.this, ReportActivity.class);
                intent.putExtra("userId", uid);
                intent.putExtra("type", action);
                intent.putExtra("complainedObjType", objType);
                intent.putExtra("diaryId", objId);
                intent.putExtra("postion", postion);
                startActivityForResult(intent, 1001);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the footer to "not empty, more to load" so a footer that showed "no more"
                // or an error can load again after the refresh.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                loadDiaries(pageNumber, true);
            }
        });

        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener(){

            @Override
            public void onLoadMore() {
                // pageNumber has already been advanced past the last loaded page, so this asks for
                // the next one.
                loadDiaries(pageNumber, false);
            }
        });

        // The back and follow clicks go through listener classes that route each click through
        // AspectManager before acting.
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        attentionIcon = findViewById(R.id.add);
        attentionText = findViewById(R.id.attention_text);
        findViewById(R.id.layout_attention).setOnClickListener(new AttentionClickListener(this));
        requestTopicDetail();
        // Page 1 is loaded as a refresh, so the list is replaced and the 10-or-fewer check can
        // close the footer.
        loadDiaries(1, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (-1) and RESULT_CANCELED (0) are below RESULT_FIRST_USER (1) and remove
        // nothing; a result code of 4 removes row 3.
        if (requestCode == 1001 && resultCode >= RESULT_FIRST_USER && adapter != null) {
            adapter.removeItem(resultCode - RESULT_FIRST_USER);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; on a denial nothing happens and no dialog is
        // shown.
        if(requestCode == SAVE_DIARY_IMG && grantResults.length > 0) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Indeterminate progress dialog, shown before the thread starts so
                // SaveImageHandler has a dialog to dismiss.
                progressDialog = ProgressDialog.show(DiaryTopicActivity.this, "保存图片", "图片正在保存中，请稍等...", true);
                // The download runs off the main thread because it does network I/O.
                new Thread(saveImageRunnable).start();
            }
        }
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Requests the topic's diaries 10 per page. Refresh replaces the list and stops the pull
     * spinner; load-more appends and updates the footer.
     */
    public final void loadDiaries(Integer page, final boolean refresh) {
        MomentsApi momentsApi = ApiClient.getInstance().create(MomentsApi.class);
        momentsApi.getLearningCirclePage(topicId, page, 10).enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                DiaryListResponse listResponse = response.body();
                // Failures, a null body, a non-zero code, null data or null rows reach
                // setErrorRequest.
                if(listResponse != null && listResponse.getCode() == 0) {
                    DiaryListData diaryListData = listResponse.getData();
                    if(diaryListData != null) {
                        totalCount = diaryListData.getTotal();
                        // Taken from the server's echo and incremented after the rows are applied.
                        // Example with total 25: page 1 leaves pageNumber 2; page 2 has 10 rows
                        // and 20 < 25, so more remain; page 3 has 5 rows and 30 < 25 is false, so
                        // the footer shows no more.
                        pageNumber = diaryListData.getPageNumber();
                        List<DiaryBean> diaryList = diaryListData.getRows();
                        if(diaryList != null) {
                            if(refresh) {
                                diaries.clear();
                                diaries.addAll(diaryList);
                                refreshLayout.setRefreshing(false);
                                // With 10 or fewer rows in total everything fits on page 1, so the
                                // footer is closed. With more, it keeps the "has more" state set
                                // before the load.
                                if(10 >= totalCount) {
                                    recyclerView.loadMoreFinish(false,false);
                                }
                            } else {
                                diaries.addAll(diaryList);
                                if(diaryList.size() > 0) {
                                    recyclerView.loadMoreFinish(false, pageNumber * 10 < totalCount);
                                } else {
                                    // An empty page marks the footer as empty but still reports
                                    // whether more pages exist.
                                    recyclerView.loadMoreFinish(true,  pageNumber * 10 < totalCount);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Runs only after rows were applied, so a failed load leaves
                            // pageNumber unchanged and a retry asks for the same page.
                            pageNumber++;
                        } else {
                            setErrorRequest(refresh);
                        }
                    } else {
                        setErrorRequest(refresh);
                    }
                } else {
                    setErrorRequest(refresh);
                }
            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                setErrorRequest(refresh);
            }
        });
    }

    /**
     * On a refresh, only the spinner stops and the list is kept. On load-more, the footer shows an
     * error with code -1.
     */
    public final void setErrorRequest(boolean refresh) {
        if(refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(- 1, "请求失败");
        }
    }

    public final void requestTopicDetail() {
        // Body sent as JSON with the topic id and user id.
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("id", topicId);
            requestObj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = requestObj.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        MomentsApi momentsApi = ApiClient.getInstance().create(MomentsApi.class);
        momentsApi.getTopicDetail(body).enqueue(new Callback<TopicDetailResponse>() {
            @Override
            public void onResponse(Call<TopicDetailResponse> call, Response<TopicDetailResponse> response) {
                TopicDetailResponse topicDetailResponse = response.body();
                // A null body or a non-zero code is ignored with no message; only null data or a
                // network failure shows the toast.
                if(topicDetailResponse != null && topicDetailResponse.getCode() == 0) {
                    TopicDetailData topicDetail = topicDetailResponse.getData();
                    if(topicDetail != null) {
                        topicName = topicDetail.getTopic();
                        header.setHeaderTitle("#" + topicName);
                        // The topic_info format string is filled with the diary count and then the
                        // follow count.
                        topicInfoView.setText(String.format(getString(R.string.topic_info), topicDetail.getDiaryCount(), topicDetail.getAttentionCount()));
                        attention = topicDetail.isAttention();
                        // Followed: the plus icon is hidden and the grey "已关注" label is shown. Not
                        // followed: the icon is shown with the gold "关注" label. requestAttention
                        // uses the same styling.
                        if(attention) {
                            attentionIcon.setVisibility(View.GONE);
                            attentionText.setText("已关注");
                            attentionText.setTextColor(Color.parseColor("#D7D7D7"));
                        } else {
                            attentionIcon.setVisibility(View.VISIBLE);
                            attentionText.setText("关注");
                            attentionText.setTextColor(Color.parseColor("#CB8E00"));
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "获取话题信息失败", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<TopicDetailResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取话题信息失败", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * addAttention true follows the topic and false unfollows it. On success the button is
     * restyled and attention is flipped. Callers pass true only when attention is false, and false
     * only when it is true, so the flip leaves attention equal to addAttention.
     */
    public final void requestAttention(final boolean addAttention) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("id", topicId);
            requestObj.put("userId", userId);
            requestObj.put("attention", addAttention);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = requestObj.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        MomentsApi momentsApi = ApiClient.getInstance().create(MomentsApi.class);
        momentsApi.followTopic(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse attentionResp = response.body();
                // Any failure shows a toast and leaves both the button and attention unchanged.
                if(attentionResp != null && attentionResp.getCode() == 0) {
                    if(addAttention) {
                        attentionIcon.setVisibility(View.GONE);
                        attentionText.setText("已关注");
                        attentionText.setTextColor(Color.parseColor("#D7D7D7"));
                        Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_LONG).show();
                    } else {
                        attentionIcon.setVisibility(View.VISIBLE);
                        attentionText.setText("关注");
                        attentionText.setTextColor(Color.parseColor("#CB8E00"));
                        Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_LONG).show();
                    }

                    attention = !attention;
                } else {
                    Toast.makeText(getApplicationContext(), "请求失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "请求失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Dismisses the progress dialog once the image has been saved.
    public static class SaveImageHandler extends Handler {
        /**
         * Held weakly so a message still queued does not keep a finished activity alive.
         */
        public WeakReference<DiaryTopicActivity> activityRef;

        public SaveImageHandler(DiaryTopicActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message m) {
            DiaryTopicActivity activity = activityRef.get();
            // The save-completion message and the failure message 34 are acted on.
            if(m.what == SAVE_DIARY_IMG) {
                activity.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
            } else if(m.what == 34) {
                activity.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads topic when it runs, not when it is created.
     */
    public Runnable saveImageRunnable = new Runnable() {
        @Override
        public void run() {
            downloadAndSaveImage(topic);
        }
    };

    /**
     * Looks up the DATA column for a media content Uri and returns the file path from its first
     * row.
     */
    public final String getRealPathFromUri(Uri contentUri, Context context) {

        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Runs on a background thread. An empty or null URL does nothing and posts no completion
     * message; a bad URL, an I/O error or data that is not an image posts message 34.
     */
    public final void downloadAndSaveImage(String topic) {
        if(!TextUtils.isEmpty(topic)) {
            try {
                URL url = new URL(topic);
                // The stream is read completely by decodeStream before it is closed.
                InputStream inputStream = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                // A random UUID name makes each save a new gallery entry instead of replacing an
                // earlier one.
                String bitmapName= UUID.randomUUID().toString() + ".jpg";
                String uriStr = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, bitmapName, null);
                // Data that does not decode as an image gives a null bitmap, which the media store
                // does not insert: the failure message ends the dialog.
                if (uriStr == null) {
                    handler.sendEmptyMessage(34);
                    return;
                }
                // The scanner broadcast points at the saved file's path so the gallery picks up
                // the new image.
                Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(getRealPathFromUri(Uri.parse(uriStr), this));
                Uri uri=Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);

                // Success is reported only after the image is inserted and the scan is requested.
                Message callbackMsg = handler.obtainMessage();
                callbackMsg.what = SAVE_DIARY_IMG;
                handler.sendMessage(callbackMsg);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            }

        }
    }
}
