/*
 * Shows one day's study records in a list. The day is chosen with a today/yesterday segment
 * control, previous and next buttons, or a calendar dialog. Each of these writes a yyyy-MM-dd
 * string into dateText and then calls loadRecords with that text, which fetches the day from the
 * server and refills the records list behind the adapter. A row can be edited through a duration
 * dialog or deleted after confirmation, and both go through sendRecordRequest with option 1 for an
 * update and -1 for a delete. The static helpers let the separate listener classes reach this
 * activity's fields and methods.
 */
package com.sy.westudy.user.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.flyco.tablayout.SegmentTabLayout;
import com.sy.westudy.user.activity.ui.UpdateDurationOfStudyDialog;
import com.sy.westudy.user.adapters.LearnLifeAdapter;
import com.sy.westudy.user.bean.LearnLifeBean;
import com.sy.westudy.user.bean.LearnLifeResponse;
import com.sy.westudy.user.bean.UpdateDurationOfStudyBean;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.remote.UserApi;
import app.util.ApiClient;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习生活记录页面
 */
public class MyLearnLifeActivity extends BaseActivity {

    public LearnLifeAdapter adapter;
    public SwipeRecyclerView recyclerView;
    public SegmentTabLayout segmentTabLayout;
    public View emptyView;
    /**
     * selectDay treats index 0 as today and any other index as yesterday.
     */
    public String[] tabTitles = {"今天", "昨天"};
    /**
     * Holds the selected day as yyyy-MM-dd. Every reload and every day shift reads the date from
     * this text.
     */
    public TextView dateText;

    /**
     * Set to -1 when the preference is missing.
     */
    public long userId;
    /**
     * This is the same list instance that is given to LearnLifeAdapter. It is changed in place
     * with clear, addAll and remove so that the adapter keeps seeing the current data; assigning a
     * new list here would leave the adapter on the old one.
     */
    public List<LearnLifeBean> records;

    public static void shiftDate(MyLearnLifeActivity activity, int offset) {
        activity.shiftDateByOffset(offset);
    }

    public static TextView getDateText(MyLearnLifeActivity activity) {
        return activity.dateText;
    }

    public static void onDatePicked(MyLearnLifeActivity activity, String date) {
        activity.loadRecords(date);
    }

    public static List getRecords(MyLearnLifeActivity activity) {
        return activity.records;
    }

    public static void openUpdateDialog(MyLearnLifeActivity activity, LearnLifeBean record, int position) {
        activity.showUpdateDialog(record, position);
    }

    public static void postRecordRequest(MyLearnLifeActivity activity, Long id, Integer option, Integer duration, int position) {
        activity.sendRecordRequest(id, option, duration, position);
    }

    public static SwipeRecyclerView getRecyclerView(MyLearnLifeActivity activity) {
        return activity.recyclerView;
    }

    public static View getEmptyView(MyLearnLifeActivity activity) {
        return activity.emptyView;
    }

    public static LearnLifeAdapter getAdapter(MyLearnLifeActivity activity) {
        return activity.adapter;
    }

    public final void init() {

        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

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

        emptyView = findViewById(R.id.layout_empty);
        // Searches from the root view rather than from inside emptyView, so it relabels the first
        // view with the id text in the window hierarchy.
        TextView textView = emptyView.getRootView().findViewById(R.id.text);
        textView.setText("暂无记录");

        segmentTabLayout = findViewById(R.id.segmentTab);
        segmentTabLayout.setTabData(tabTitles);

        //tabLayout监听事件
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                onTabChanged(MyLearnLifeActivity.this, index);
            }

            @Override
            public void onTabReselect(int index) {
                // A reselect reloads too, so tapping the selected segment again after using the
                // arrows or the picker returns to that day.
                onTabChanged(MyLearnLifeActivity.this, index);
            }
        });

        //切换前一天
        findViewById(R.id.left).setOnClickListener(new PreviousDayClickListener(this));

        //切换后一天
        findViewById(R.id.right).setOnClickListener(new NextDayClickListener(this));

        //日期文本显示框
        dateText = findViewById(R.id.choose_date);
        // The first day shown is today, written in the same pattern that the shift and picker code
        // parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String now = sdf.format(new Date());
        dateText.setText(now);

        //日历选择器
        dateText.setOnClickListener(new DatePickClickListener(this));

        //RecyclerView
        recyclerView = findViewById(R.id.recycler);
        records = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {

            }
        });
        adapter = new LearnLifeAdapter(this, records);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new LearnLifeAdapter.ItemActionListener() {
            @Override
            public void onUpdate(int position) {
                // The position comes from the adapter and indexes records directly.
                showUpdateDialog(records.get(position), position);
            }

            @Override
            public void onDelete(int position) {
                CommonConfirmDialog dialog = new CommonConfirmDialog(MyLearnLifeActivity.this);
                dialog.setDialogTitle("是否删除学习内容？");
                dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirmClick() {
                        // The id is read before the removal below, because after it the same
                        // position would point at the next record. A delete is sent as option -1
                        // with duration 0.
                        sendRecordRequest(records.get(position).getId().longValue(), -1, 0,position);
                        // The item leaves the list and the view as soon as the request is queued.
                        records.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        //获取记录列表
        loadRecords(dateText.getText().toString());
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_learn_life;
    }

    //切换日期
    public final void shiftDateByOffset(int offset){
        // Moves the shown date by offset days. Calendar.add carries across month and year ends, so
        // the last day of a month plus 1 becomes the first day of the next month. If the text does
        // not parse, the date stays as it was and nothing is reloaded.
        String data = dateText.getText().toString();
        //定义日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(data);

            //初始化日历类
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //按偏移量移动天数
            calendar.add(Calendar.DAY_OF_MONTH,offset);
            String newTime = sdf.format(calendar.getTime());
            dateText.setText(newTime);
            // The reload reads back the text just written, so the list always matches the shown
            // date.
            loadRecords(dateText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //分段控件标签切换监听
    public static void onTabChanged(MyLearnLifeActivity activity,int index){
        // Called for both select and reselect, so a tap on either segment always reloads.
        activity.selectDay(index);
    }

    //获取某天记录
    public final void selectDay(int index) {

        //获取今天
        if (index == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String now = sdf.format(new Date());
            dateText.setText(now);

            //获取昨天
        } else {

            //初始化日历类
            Calendar calendar = Calendar.getInstance();
            //向前移动一天
            calendar.add(Calendar.DAY_OF_MONTH,-1);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String yesterday = sdf.format(calendar.getTime());
            dateText.setText(yesterday);
        }

        // Both branches end in one reload that uses the newly shown text.
        loadRecords(dateText.getText().toString());
    }

    //加载某天记录
    public final void loadRecords(String data) {

        // The request runs asynchronously; the list and the views are only touched in the
        // callback.
        ApiClient.getInstance().create(UserApi.class).getStudyInfo(data).enqueue(new Callback<LearnLifeResponse>() {
            @Override
            public void onResponse(Call<LearnLifeResponse> call, Response<LearnLifeResponse> response) {

                LearnLifeResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {

                        List<LearnLifeBean> recordList = body.getData();
                        if (recordList != null) {
                            // An empty day switches to the empty view but leaves records and the
                            // adapter as they were, so the old rows are hidden, not cleared.
                            if (recordList.size() < 1) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                records.clear();
                                records.addAll(recordList);

                                adapter.notifyDataSetChanged();
                            }
                            // Any well-formed reply, empty or not, returns here. A null body, a
                            // non-zero code or null data falls through to the failure toast below.
                            return;
                        }
                    }
                }
                Toast.makeText(MyLearnLifeActivity.this.getApplicationContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<LearnLifeResponse> call, Throwable t) {
                Toast.makeText(MyLearnLifeActivity.this.getApplicationContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    //发送更新/删除记录请求
    public final void sendRecordRequest(Long id, Integer option, Integer duration, int position) {
        // option 1 changes the duration and -1 deletes. position indexes records as they were when
        // this was called.
        ApiClient.getInstance().create(UserApi.class).updateStudyInfo(id, option, duration)
                .enqueue(new Callback<UpdateDurationOfStudyBean>() {
                    @Override
                    public void onResponse(Call<UpdateDurationOfStudyBean> call, Response<UpdateDurationOfStudyBean> response) {

                        UpdateDurationOfStudyBean body = response.body();
                        if (body != null && body.getCode() == 0) {
                            // option is unboxed for this comparison. For a delete the row was
                            // already removed before the request, so only a toast and a redraw
                            // follow.
                            if (option == 1) {
                                Toast.makeText(MyLearnLifeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // The local record takes the new minutes only after the server
                                // returns code 0; otherwise the row keeps its old value.
                                records.get(position).setStudyMinutes(duration);
                            } else {
                                Toast.makeText(MyLearnLifeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateDurationOfStudyBean> call, Throwable t) {
                        // Network failures are only logged. A reply with a non-zero code or a null
                        // body is ignored with no message.
                        Log.e("333333333333", String.valueOf(t.getMessage()));
                    }
                });
    }

    //弹出修改时长弹窗
    public final void showUpdateDialog(LearnLifeBean record, int position) {

        // The dialog opens with the record's current minutes.
        UpdateDurationOfStudyDialog durationDialog = new UpdateDurationOfStudyDialog(record.getStudyMinutes());
        durationDialog.setListener(duration -> updateAndDismiss(record, position, durationDialog, duration));
        durationDialog.show(getSupportFragmentManager(), "UpdateDurationOfStudyDialog");
    }

    /**
     * The dialog closes as soon as the request is queued, before the server replies. The row
     * changes only if that reply succeeds.
     */
    private void updateAndDismiss(LearnLifeBean record, int position, UpdateDurationOfStudyDialog durationDialog, int duration){
        sendRecordRequest(record.getId().longValue(),1,duration,position);
        //关闭弹窗
        durationDialog.dismiss();
    }
}
