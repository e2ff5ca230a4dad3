/*
 * Lets the user pick or type a learning target and save it. init wires up the header, the text
 * field and a wrapping flexbox list, then loadTargets fills the shared targets list from the
 * server by flattening each group's entries. Tapping a recommended item makes it the only
 * selection and copies its name into the field. The text watcher enables the header's right text
 * as a save button only while the field is non-empty. saveTarget posts the text with the cached
 * user id; on success it stores the text locally and restarts MainActivity as a fresh task.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.AddTargetResponse;
import com.sy.westudy.user.bean.TargetBean;
import com.sy.westudy.user.bean.TargetData;
import com.sy.westudy.user.bean.TargetResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import app.util.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.remote.UserApi;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateLearnTargetActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public RecommendTargetAdapter adapter;
    /**
     * Shared backing list for the adapter. loadTargets replaces its contents, and the adapter
     * reads it by position.
     */
    public List<TargetBean> targets;
    public EditText targetEdit;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_create_learn_target;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // The header's right text acts as the save button. It starts grey and unclickable because
        // the field starts empty, and the text watcher below changes colour and clickability
        // together.
        TextView rightText = header.getTvRight();
        rightText.setTextColor(Color.parseColor("#9C9C9C"));
        rightText.setOnClickListener(new SaveTargetClickListener(this));
        rightText.setClickable(false);
        targetEdit = findViewById(R.id.target_edit);
        targetEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // 输入为空时保存按钮置灰且不可点击
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    rightText.setTextColor(Color.BLACK);
                    rightText.setClickable(true);
                } else {
                    rightText.setTextColor(Color.parseColor("#9C9C9C"));
                    rightText.setClickable(false);
                }
            }
        });
        recyclerView = findViewById(R.id.target_recycler);
        targets = new ArrayList<>();
        // Items flow in rows and wrap onto new lines. The override always reports vertical
        // scrolling as available.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter = new RecommendTargetAdapter();
        recyclerView.setAdapter(adapter);

        // Called last so the adapter and list exist before the asynchronous response arrives and
        // calls notifyDataSetChanged.
        loadTargets();
    }

    public final void loadTargets() {
        // Retrofit delivers these callbacks asynchronously. A null body or any non-zero code is
        // treated as failure and shows a toast.
        ApiClient.getInstance().create(UserApi.class).getTargetItems(1).enqueue(new Callback<TargetResponse>() {
            @Override
            public void onResponse(Call<TargetResponse> call, Response<TargetResponse> response) {
                TargetResponse targetResponse = response.body();
                if (targetResponse == null || targetResponse.getCode() != 0) {
                    Toast.makeText(getApplicationContext(), "获取目标列表失败", Toast.LENGTH_LONG).show();
                    return;
                }
                List<TargetData> data = targetResponse.getData();
                // A null or empty data list leaves any targets already shown untouched. Otherwise
                // each group's targetVOList is appended in order, so groups of 3 and 2 items give
                // 5 chips.
                if (data != null && data.size() > 0) {
                    targets.clear();
                    for (TargetData targetData : data) {
                        targets.addAll(targetData.getTargetVOList());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<TargetResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取目标列表失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void saveTarget() {
        String inputTarget = targetEdit.getText().toString();
        SharedPreferences cache = SharedPreUtil.getInstance().getPreferences();
        // Falls back to -1 when no user id is cached, and that value is still sent as userId.
        long userId = cache.getLong("pOCXx_uid", -1);
        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
            param.put("targetName", inputTarget);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = param.toString();
        // Sent as a UTF-8 JSON object, e.g. {"userId":42,"targetName":"text"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().create(UserApi.class).addTarget(body)
                .enqueue(new Callback<AddTargetResponse>() {
                    @Override
                    public void onResponse(Call<AddTargetResponse> call, Response<AddTargetResponse> response) {
                        AddTargetResponse targetResponse = response.body();
                        if (targetResponse == null || targetResponse.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "保存目标失败", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The text is read from the field again here, so whatever the field holds
                        // when the response arrives is cached under "target", not inputTarget.
                        cache.edit().putString("target", targetEdit.getText().toString()).apply();
                        Intent intent = new Intent(CreateLearnTargetActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this activity and everything beneath
                        // it, so MainActivity becomes the only screen and back does not return
                        // here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<AddTargetResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "保存目标失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Single-selection adapter over targets. Which item is highlighted is kept in
     * selectedPositions, keyed by adapter position.
     */
    public class RecommendTargetAdapter extends RecyclerView.Adapter<RecommendTargetAdapter.TargetViewHolder> {
        // 记录被选中的位置
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();

        @NonNull
        @Override
        public TargetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CreateLearnTargetActivity.this).inflate(R.layout.layout_exam_target_item, parent, false);
            return new TargetViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TargetViewHolder holder, int position) {
            TargetBean bean = targets.get(position);
            holder.titleView.setText(bean.getTargetName());
            // A new listener captures this bind's position and bean, so a recycled view reports
            // the item it currently shows.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position, bean));

            // SparseBooleanArray.get returns false for absent keys, so every position that was
            // never selected gets the normal background.
            if (selectedPositions.get(position)) {
                holder.titleView.setBackgroundResource(R.drawable.diary_topic_item_choose);
            } else {
                holder.titleView.setBackgroundResource(R.drawable.diary_topic_item_normal);
            }
        }

        @Override
        public int getItemCount() {
            return targets.size();
        }

        /**
         * Clearing first keeps at most one position selected. The full refresh redraws both the
         * old and new highlight, so moving from 2 to 5 repaints both.
         */
        public final void selectPosition(int position) {
            selectedPositions.clear();
            selectedPositions.put(position, true);
            notifyDataSetChanged();
        }

        public class TargetViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public TargetViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.exam_item);
            }
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }
    /**
     * Sends the save-button click to saveTarget on the activity it was given.
     */
    public class SaveTargetClickListener implements View.OnClickListener {
        private final CreateLearnTargetActivity activity;

        @Override
        public void onClick(View v) {
            activity.saveTarget();
        }

        public SaveTargetClickListener(CreateLearnTargetActivity activity) {
            this.activity = activity;
        }
    }
    public class ItemClickListener implements View.OnClickListener {
        private final CreateLearnTargetActivity.RecommendTargetAdapter adapter;
        private final int position;
        private final TargetBean bean;

        public void onClick(View view) {
            adapter.selectPosition(position);
            // Setting the text fires the text watcher, which enables the save button for a
            // non-empty name.
            targetEdit.setText(bean.getTargetName());
        }
        public ItemClickListener(CreateLearnTargetActivity.RecommendTargetAdapter adapter, int position, TargetBean bean){
            this.adapter = adapter;
            this.position = position;
            this.bean = bean;
        }
    }
}
