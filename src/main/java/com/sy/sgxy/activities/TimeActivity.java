/*
 * Hosts the study timer screen: a TFragment fills the container, and the add button starts the
 * task-creation flow. Tapping add refreshes the task list, which sets timing and
 * learnContentCount. It also requests the user's live status, and that callback reads those fields
 * to decide whether CreateTimeDialog may open. A submitted task is sent as JSON to
 * addLearnContent; on success the stored dialog is dismissed, and for quick start the timer detail
 * page opens and the fragment is refreshed. Server codes 15101 and 15102 show toasts, and network
 * failures are ignored.
 */
package com.sy.sgxy.activities;

import a9.a0_2;
import a9.g0_2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bun.miitmdid.R;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.fragments.TFragment;
import com.sy.sgxy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.sgxy.learntime.bean.LearnContentBean;
import com.sy.sgxy.learntime.bean.LearnContentListResponse;
import com.sy.sgxy.learntime.bean.LearnContentResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CreateTimeDialog;

import java.util.List;

import n5.ApiClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import p4.FriendApi;
import p4.LearnApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.a_2;

public final class TimeActivity extends BaseActivity {
    /**
     * Read from preferences in initViewsAndEvents, with -1 when absent. It is sent with the
     * live-status and task requests.
     */
    public long userId;
    @NotNull
    public final TFragment timerFragment = new TFragment();
    /**
     * Set by CreateTimeCheckCallback before the dialog is shown; submitLearnContent dismisses it
     * on success.
     */
    @Nullable
    public CreateTimeDialog createTimeDialog;

    /**
     * The number of tasks in the last list reply, or 0 for an empty list. It stays unchanged when
     * a request fails or has no body. CreateTimeCheckCallback refuses new tasks at 40 or more.
     */
    public int learnContentCount;

    /**
     * Read through isTiming by CreateTimeCheckCallback to block creating a task while one is being
     * timed.
     */
    public boolean timing;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_time;
    }

    @Override
    public void initViewsAndEvents() {
        this.userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);

        // Setup click listeners
        ((ImageView) findViewById(R.id.back)).setOnClickListener(view -> onBackClick(this, view));
        // The fragment is added on every initViewsAndEvents call, and replace swaps out anything
        // already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, this.timerFragment).commit();

        ((ImageView) findViewById(R.id.add)).setOnClickListener(view -> onAddClick(this, view));
    }

    public static final void onBackClick(TimeActivity timeActivity, View view) {
        timeActivity.finish();
    }

    /**
     * Both requests are enqueued independently. The status callback sees timing and
     * learnContentCount as set by whichever list reply has arrived before it.
     */
    public static final void onAddClick(TimeActivity timeActivity, View view) {
        timeActivity.loadLearnContentList();
        ApiClient.getInstance()
                .create(FriendApi.class)
                .getUserLiveStatus(null, timeActivity.userId)
                .enqueue(new CreateTimeCheckCallback(timeActivity));
    }

    /**
     * Only the first item's status decides timing: any status other than 1 counts as timing. A
     * null or empty list clears timing and learnContentCount, and failures are ignored.
     */
    public final void loadLearnContentList() {
        ApiClient.getInstance()
                .create(LearnApiService.class)
                .getLearnContentList().enqueue(new Callback<LearnContentListResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<LearnContentListResponse> call, @NotNull Response<LearnContentListResponse> response) {
                        LearnContentListResponse body = response.body();
                        if (body != null) {
                            List<LearnContentBean> list = body.getData();
                            if (list != null && list.size() > 0) {
                                // For example, a first item with status 1 in a 12-item list leaves
                                // timing false and the count at 12, while status 0 sets timing
                                // true.
                                setTiming(list.get(0).getStatus() != 1);
                                learnContentCount = list.size();
                            } else {
                                setTiming(false);
                                learnContentCount = 0;
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<LearnContentListResponse> call, @NotNull Throwable t) {
                    }
                });
    }

    public final boolean isTiming() {
        return this.timing;
    }

    /**
     * mode is sent as the JSON field model, and min as minutes. isInMode is not sent; it only
     * decides whether the detail page opens after success.
     */
    public final void submitLearnContent(String content, int mode, int min, String url, boolean isInMode) {
        JSONObject params = new JSONObject();
        try {
            params.put("content", content);
            params.put("imageUrl", url);
            params.put("model", mode);
            params.put("minutes", min);
            params.put("userId", this.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObj = params.toString();
        g0_2 body = g0_2.a.f(jsonObj, a0_2.g.b("application/json; charset=utf-8"));
        ApiClient.getInstance()
                .create(LearnApiService.class)
                .addLearnContent(body)
                .enqueue(new Callback<LearnContentResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<LearnContentResponse> call, @NotNull Response<LearnContentResponse> response) {
                        LearnContentResponse result = response.body();
                        if (result != null) {
                            // Code 0 means the task was added. The dialog is dismissed whether or
                            // not quick start applies.
                            if (result.getCode() == 0) {
                                DialogFragment dialog = createTimeDialog;
                                dialog.dismiss();
                                TFragment fragment = timerFragment;
                                // Quick start: open the timer detail page right away
                                if (isInMode) {
                                    LearnContentBean data = result.getData();
                                    int model = data.getModel();
                                    Intent intent = new Intent(TimeActivity.this, LearnTimeDetailKotlinActivity.class);
                                    intent.putExtra("contentId", data.getId());
                                    intent.putExtra("learnContent", data.getContent());
                                    intent.putExtra("mode", model);
                                    // Minutes are passed only for model 2; other modes open the
                                    // detail page without a min extra.
                                    if (model == 2) {
                                        intent.putExtra("min", data.getMinutes());
                                    }
                                    intent.putExtra("quickStart", true);
                                    intent.putExtra("bgId", data.getBackgroundId());
                                    intent.putExtra("bgUrl", data.getBackgroundUrl());
                                    intent.putExtra("bgText", data.getCopy());
                                    intent.putExtra("inMode", data.isSteep());
                                    // REORDER_TO_FRONT brings an existing detail activity forward
                                    // instead of stacking another one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    TimeActivity.this.startActivity(intent);
                                    // The refresh runs only on the quick-start path, after the
                                    // detail page has been started.
                                    if (fragment instanceof TFragment) {
                                        fragment.refreshData();
                                        fragment.refreshView();
                                    }
                                }
                            } else if (result.getCode() == 15102) {
                                Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", 1).show();
                            } else if (result.getCode() == 15101) {
                                Toast.makeText(MainApplication.getInstance(), "当前学习内容已存在，请重新检查", 1).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<LearnContentResponse> call, @NotNull Throwable t) {
                    }
                });
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.top_bar_background_color), 0);
        a_2.i(this);
    }

    public final void setTiming(boolean z) {
        this.timing = z;
    }

    @Override
    public void destroyViewAndThing() {
    }
}
