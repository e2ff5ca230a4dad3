/*
 * Hosts a list fragment of timed learning entries and opens a dialog for adding one, after two
 * network checks. Tapping add sends two requests at once: the content-list request updates timing
 * and contentCount, and the live-status callback reads those fields to decide whether the dialog
 * opens. Nothing orders the two responses, so the status callback sees whatever values the fields
 * hold when it runs. The dialog's listener posts the new entry. On success it dismisses the dialog
 * and, for the start-learn path, opens the detail screen and reloads the fragment.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.remote.LearnTimeApi;
import app.remote.LiveRoomApi;
import app.util.ApiClient;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.fragments.TFragment;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CreateTimeDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TimeActivity extends BaseActivity {

    /**
     * Read from shared preferences at init, with -1 when the key is absent; sent with the
     * live-status query and inside every saved entry's JSON.
     */
    public long userId;
    /**
     * A single instance placed in the container at init; it is reloaded after a start-learn save
     * succeeds.
     */
    @NotNull
    public final TFragment timeFragment = new TFragment();

    /**
     * Null until the live-status checks all pass. The success path dismisses it without a null
     * check; that path is reached through the listener attached here when the dialog is built.
     */
    @Nullable
    public CreateTimeDialog createTimeDialog;

    /**
     * Checked against the 40-entry cap before the dialog opens. An empty list resets it and timing;
     * a missing list leaves them at their previous values.
     */
    public int contentCount;

    /**
     * When true, the add flow refuses the dialog with a keep-focus toast instead of opening it.
     */
    public boolean timing;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_live_sgxy;
    }

    @Override
    public void initViewsAndEvents() {
        SharedPreferences userShared = SharedPreUtil.getInstance().getPreferences();
        // -1 marks a missing user id; it is not rejected here and is passed on to the requests
        // as-is.
        userId = userShared.getLong("pOCXx_uid", -1);

        findViewById(R.id.back).setOnClickListener(view -> finish());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, timeFragment);
        // The fragment is placed once here, and later code refreshes this same instance instead of
        // replacing it.
        transaction.commit();

        findViewById(R.id.add).setOnClickListener(v -> {
            loadContentList();
            // The list load runs alongside the status check, so on a fast status reply the gate
            // may use counts from an earlier load.
            ApiClient.getInstance().create(LiveRoomApi.class).getUserLiveStatus(null, userId).enqueue(new LiveStatusCallback(this));
        });
    }


    /**
     * Only the first entry's status is read. For example, three entries whose first has status 1
     * give timing false and contentCount 3. A null body or a failure leaves both fields untouched.
     */
    public final void loadContentList() {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnContentList().enqueue(new Callback<LearnContentListResponse>() {
            @Override
            public void onResponse(@NotNull Call<LearnContentListResponse> call, @NotNull Response<LearnContentListResponse> response) {
                LearnContentListResponse body = response.body();
                if (body != null) {
                    List<LearnContentBean> list = body.getData();
                    if (list != null) {
                        if (list.size() > 0) {
                            // a first content whose status is not 1 means a timer is running
                            int status = list.get(0).getStatus();
                            timing = status != 1;
                            contentCount = list.size();
                        } else {
                            timing = false;
                            contentCount = 0;
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<LearnContentListResponse> call, @NotNull Throwable t) {

            }
        });
    }


    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * The JSON holds content, imageUrl, model, minutes and userId. If a put throws, the error is
     * only printed and the body is sent with the fields added so far.
     */
    public final void postLearnContent(String content, int model, int min, String url, boolean inMode) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("imageUrl", url);
            json.put("model", model);
            json.put("minutes", min);
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.Companion.create(json.toString(), MediaType.Companion.get("application/json; charset=utf-8"));
        ApiClient.getInstance().create(LearnTimeApi.class).saveLearnContent(body).enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(@NotNull Call<LearnContentResponse> call, @NotNull Response<LearnContentResponse> response) {
                LearnContentResponse body = response.body();
                if (body != null) {
                    // A plain save (inMode false) only dismisses the dialog and does not reload
                    // the fragment.
                    if (body.getCode() == 0) {
                        createTimeDialog.dismiss();
                        TFragment fragment = timeFragment;
                        if (inMode) {
                            LearnContentBean data = body.getData();
                            int m = data.getModel();
                            Intent intent = new Intent(TimeActivity.this, LearnTimeDetailKotlinActivity.class);
                            intent.putExtra("contentId", data.getId());
                            intent.putExtra("learnContent", data.getContent());
                            intent.putExtra("mode", m);
                            // The min extra is sent only for model 2; other models leave it out.
                            if (m == 2) {
                                intent.putExtra("min", data.getMinutes());
                            }
                            intent.putExtra("quickStart", true);
                            intent.putExtra("bgId", data.getBackgroundId());
                            intent.putExtra("bgUrl", data.getBackgroundUrl());
                            intent.putExtra("bgText", data.getCopy());
                            intent.putExtra("inMode", data.isSteep());
                            // Brings an existing detail activity to the front if one is already in
                            // the task, rather than stacking another copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);

                            if (fragment instanceof TFragment) {
                                TFragment timeFragment = fragment;
                                // Reloads the entries before asking for a refresh, so the new
                                // entry shows when the user comes back.
                                timeFragment.loadLearnContents();
                                timeFragment.requestRefresh();
                            }
                        }
                    } else if (body.getCode() == 15102) {
                        Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                    } else if (body.getCode() == 15101) {
                        Toast.makeText(MainApplication.getInstance(), "当前学习内容已存在，请重新检查", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<LearnContentResponse> call, @NotNull Throwable t) {

            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Routes dialog actions to postLearnContent. onSave passes false, so it makes no navigation.
     * onStartLearn always passes true, whatever its own inMode argument is; the detail screen's
     * inMode extra comes from the server's isSteep value.
     */
    public static final class CreateTimeDialogListener implements CreateTimeDialog.OnTimeConfirmListener {

        private final TimeActivity activity;

        public CreateTimeDialogListener(TimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSave(@NotNull String content, int model, int minutes, @NotNull String url) {
            activity.postLearnContent(content, model, minutes, url, false);
        }

        @Override
        public void onStartLearn(@NotNull String content, int model, int minutes, @NotNull String url, boolean inMode) {
            activity.postLearnContent(content, model, minutes, url, true);
        }
    }

    /**
     * Checks, in order, that the user is out of the room, is not timing, and has fewer than 40
     * entries. Each failed check shows its own toast. A non-zero code, a null body or null data
     * shows nothing, and so does a failure.
     */
    public static final class LiveStatusCallback implements Callback<UserLiveStatusResponse> {

        private final TimeActivity activity;

        public LiveStatusCallback(TimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(@NotNull Call<UserLiveStatusResponse> call, @NotNull Response<UserLiveStatusResponse> response) {
            UserLiveStatusResponse body = response.body();
            if (body != null) {
                if (body.getCode() == 0) {
                    UserLiveStatusData data = body.getData();
                    if (data != null) {
                        // A null inRoomState counts as being in the room and falls through to the
                        // in-room toast.
                        if (data.getInRoomState() != null && data.getInRoomState() == 0) {
                            if (!activity.isTiming()) {
                                // For example, 39 entries open the dialog, while 40 shows the cap
                                // toast.
                                if (activity.contentCount < 40) {
                                    activity.createTimeDialog = new CreateTimeDialog();
                                    if (activity.createTimeDialog != null) {
                                        activity.createTimeDialog.setTimeConfirmListener(new CreateTimeDialogListener(activity));
                                    }
                                    // The show call is posted to the UI thread, and the field is
                                    // checked again when it runs.
                                    activity.runOnUiThread(() -> {
                                        if (activity.createTimeDialog != null) {
                                            activity.createTimeDialog.show(activity.getSupportFragmentManager(), "CreateTimeDialog");
                                        }
                                    });
                                } else {
                                    Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // This toast uses the activity as context, while the other toasts use
                            // the application.
                            Toast.makeText(activity, "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(@NotNull Call<UserLiveStatusResponse> call, @NotNull Throwable t) {

        }
    }

    /**
     * Read by LiveStatusCallback when it decides whether the dialog may open.
     */
    public final boolean isTiming() {
        return this.timing;
    }

    public final void setTiming(boolean timing) {
        this.timing = timing;
    }
}
