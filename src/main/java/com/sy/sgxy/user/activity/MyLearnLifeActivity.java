/*
 * Shows the learn-life records for one day, chosen by a today/yesterday tab, previous and next day
 * buttons, or a date picker. The selected day is held only as "yyyy-MM-dd" text in dateText. Every
 * path writes that text and then passes it to fetchLearnLife, and addDays and the picker parse it
 * back, so the format must match everywhere. fetchLearnLife queries UserApi asynchronously and
 * either refills learnLifeList in place for the adapter or swaps the list out for the empty view.
 * init, run through initViewsAndEvents, must come before any handler, since they all use the views
 * it finds.
 */
package com.sy.sgxy.user.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.learntime.tablayout.SegmentTabLayout;
import com.sy.sgxy.user.adapters.LearnLifeAdapter;
import com.sy.sgxy.user.bean.LearnLifeBean;
import com.sy.sgxy.user.bean.LearnLifeResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import tabselect.OnTabSelectListener;

import itemclick.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import network.ApiClient;

import api.UserApi;

import retrofit2.Response;

import statusbar.StatusBarUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public class MyLearnLifeActivity extends BaseActivity {

    // 成员变量说明
    public SegmentTabLayout tabLayout; // TabLayout控件，用于切换不同类型的内容
    /**
     * setDateByTab maps index 0 to today and any other index to yesterday.
     */
    public String[] tabTitles = {"今天", "昨天"}; // TabLayout的标题
    public View emptyView; // 当记录为空时显示空视图
    public TextView dateText; // 显示选中日期的TextView
    public SwipeRecyclerView recyclerView; // 用于显示记录列表的RecyclerView
    public List<LearnLifeBean> learnLifeList; // 存储记录列表的数据
    public LearnLifeAdapter adapter; // 适配器，用于绑定记录列表和视图
    public long userId; // 当前用户的ID

    // 初始化主要控件和设置
    public final void init() {
        // 从SharedPreferences中获取当前用户的id，默认为-1
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

        // 获取标题头控件并设置点击事件 头部标题
        CustomBaseHeader editinfo_header = findViewById(R.id.header);
        editinfo_header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                // 返回上一个 Activity
                finish();
            }
            @Override
            public void rightClick() {

            }
        });
        // 获取空视图并设置提示文本
        emptyView = findViewById(R.id.id_empty_view);
        // getRootView climbs to the window's root, so this finds the first view with id text
        // anywhere in the window, not only inside emptyView.
        TextView emptyTextView = emptyView.getRootView().findViewById(R.id.text);
        emptyTextView.setText("暂无记录"); // 默认设置为 "暂无记录"

        // 初始化TabLayout并设置数据列表
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabData(tabTitles);
        // Both select and reselect reset the date and refetch, so tapping the active tab again
        // discards a date changed with the arrows or the picker.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setDateByTab(position);
            }

            @Override
            public void onTabReselect(int position) {
                setDateByTab(position);
            }
        });

        // 设置前一天按钮的点击事件
        findViewById(R.id.left).setOnClickListener(new PreviousDayClickListener(MyLearnLifeActivity.this));

        // 设置后一天按钮的点击事件
        findViewById(R.id.right).setOnClickListener(new NextDayClickListener(MyLearnLifeActivity.this));

        // 初始化日期显示为当天日期
        dateText = findViewById(R.id.dateText);
        // This pattern must match the one used by addDays, setDateByTab and the picker, since they
        // parse this text back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = sdf.format(new Date());

        // 显示当前日期
        dateText.setText(currentDate);

        // 设置点击事件来打开日期选择器
        dateText.setOnClickListener(new DatePickerClickListener(MyLearnLifeActivity.this));

        // 初始化RecyclerView和适配器
        recyclerView = findViewById(R.id.recycler_view);
        // Created once and handed to the adapter; fetchLearnLife clears and refills this same
        // instance instead of replacing it, so the adapter keeps seeing the data.
        learnLifeList = new ArrayList<>();

        // 设置RecyclerView的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 设置RecyclerView的item点击事件
        recyclerView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });

        // 初始化适配器并绑定列表数据
        adapter = new LearnLifeAdapter(MyLearnLifeActivity.this, learnLifeList);
        recyclerView.setAdapter(adapter);

        // 同步数据并更新UI
        fetchLearnLife(dateText.getText().toString());
    }

    @Override
    public void initViewsAndEvents() {
        // 初始化视图和事件
        init();
    }

    // 按照指定的天数调整日期并更新UI
    public final void addDays(int days) {
        String currentDate = dateText.getText().toString(); // 获取当前选定的日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            Date date = sdf.parse(currentDate); // 将字符串转换为日期对象
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date); // 设置Calendar对象为当前日期
            // Calendar carries over month and year boundaries, e.g. day 31 plus 1 gives day 1 of
            // the next month, and day 1 minus 1 gives the last day of the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, days); // 将日期加上指定的天数

            String newDate = sdf.format(calendar.getTime()); // 获取更新后的日期字符串
            // 更新TextView中的日期显示
            dateText.setText(newDate);

            // 同步数据并更新UI
            fetchLearnLife(dateText.getText().toString());
        } catch (ParseException e) {
            // On unparsable text the shown date and the list stay as they were and no request is
            // sent.
            e.printStackTrace(); // 打印异常信息
        }
    }

    // 根据选定的标签位置设置日期
    public final void setDateByTab(int position) {
        if (position == 0) {
            // 显示今天日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String today = sdf.format(new Date());
            // 显示今天日期
            dateText.setText(today);
        } else {
            // 显示昨天日期
            Calendar calendar = Calendar.getInstance();
            // Counted back from the device's current date, not from the date shown, so it is
            // always the day before today.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String yesterday = sdf.format(calendar.getTime());
            // 显示昨天日期
            dateText.setText(yesterday);
        }
        // 同步数据并更新UI
        fetchLearnLife(dateText.getText().toString());
    }

    // 获取学习生活记录
    public final void fetchLearnLife(String date) {
        // Each call starts its own request; with Retrofit on Android the callbacks run on the main
        // thread, so the views are updated directly.
        ApiClient.getInstance().create(UserApi.class).getLearnLife(date).enqueue(new retrofit2.Callback<LearnLifeResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LearnLifeResponse> call, Response<LearnLifeResponse> response) {
                // body() is null for a non-success HTTP status, which falls through to the failure
                // toast, as does any code other than 0.
                LearnLifeResponse data = response.body();
                if (data != null && data.getCode() == 0) {
                    List<LearnLifeBean> learnLifeData = data.getData();
                    if (learnLifeData != null) {
                        // An empty list only hides the RecyclerView and shows the empty view;
                        // learnLifeList keeps its earlier items while hidden.
                        if (learnLifeData.size() < 1) {
                            // 无数据
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // 有数据
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // Clear then addAll keeps the same list instance the adapter was built
                            // with; notifyDataSetChanged then redraws every row.
                            learnLifeList.clear();
                            learnLifeList.addAll(learnLifeData);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // 数据解析失败
                        Toast.makeText(getApplicationContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // 失败
                    Toast.makeText(getApplicationContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
                }
            }

            // Called on a network error or when the response can't be processed; the list and the
            // view visibility stay as before.
            @Override
            public void onFailure(retrofit2.Call<LearnLifeResponse> call, Throwable t) {
                // 失败
                Toast.makeText(getApplicationContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    // 设置状态栏的方法
    @Override
    public void setStatusBar() {
        // Tints the status bar with body_color_new, passing 0 as its alpha, then sets light mode
        // for the status bar icons.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.body_color_new), 0);
        StatusBarUtil.setLightMode(MyLearnLifeActivity.this);
    }

    // 销毁视图和事件的方法
    @Override
    public void destroyViewAndThing() {

    }

    // 获取内容视图布局的ID
    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_learn_life;
    }

    /**
     * Opens a date picker preset to the shown date. It keeps a package-visible activity field so
     * DatePickedListener can reach dateText and fetchLearnLife through it.
     */
    static class DatePickerClickListener implements View.OnClickListener {

        final MyLearnLifeActivity activity; // 主活动类的引用

        public DatePickerClickListener(MyLearnLifeActivity activity) {
            this.activity = activity;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            //显示日期
            Calendar calendar = Calendar.getInstance();
            String date = activity.dateText.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                // If the text fails to parse, calendar keeps the current time, so the picker opens
                // on today.
                calendar.setTime(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar.MONTH is zero-based, the same convention onDateSet hands back, so
            // DatePickedListener can pass it straight to Calendar.set. The same calendar and
            // format are shared with that listener.
            DatePickerDialog.newInstance(new DatePickedListener(this, calendar, sdf),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show(activity.getFragmentManager(), "Datepickerdialog");
        }

    }
}
