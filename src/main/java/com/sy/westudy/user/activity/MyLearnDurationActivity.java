/*
 * Shows one month of the user's study time: the monthly total and daily average in hours, a
 * per-day histogram, the user's own ranking row and a ranking list. The month label monthText is
 * the shared state. init fills it with the current month, MonthPickListener overwrites it through
 * the static accessors, and fillHistogram parses it back to know how many days to draw. Each month
 * change calls loadStudyStats, whose callback fills every section from one server response. Back
 * and month-picker clicks are handed to the AspectJ around-click advice, and each listener's
 * behaviour is in its onClickAdvice method.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.learntime.bean.DayLearnTime;
import com.sy.westudy.user.adapters.LearnSortAdapter;
import com.sy.westudy.user.bean.DayLearnSortItem;
import com.sy.westudy.user.bean.UserLearnDuraSumData;
import com.sy.westudy.user.bean.UserLearnDuraSumResponse;
import com.sy.westudy.widgets.chart.LearnTimeHistogramView;

import app.remote.UserApi;

import app.util.ApiClient;
import app.util.NetworkUtil;

import java.text.DecimalFormat;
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
import aspect.AspectManager;
import closure.MyLearnDurationBackClosure;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的学习时长
 */

public class MyLearnDurationActivity extends BaseActivity {

    /**
     * A per-day bar chart that receives exactly one entry for each day of the displayed month.
     */
    public LearnTimeHistogramView histogram;
    public RecyclerView sortRecycler;
    public TextView learnTimeText;
    public TextView avgTimeText;
    /**
     * Holds the displayed month as yyyy-MM; fillHistogram and the month picker both parse it, so
     * its text must keep that format.
     */
    public TextView monthText;
    public TextView chartTitle;
    public View myselfLayout;
    public TextView sortText;
    public ImageView sortFlag;
    public ImageView avatar;
    public TextView nameText;
    public TextView studyText;

    public LearnSortAdapter sortAdapter;
    /**
     * The list rendered by sortAdapter, refilled in place on each response.
     */
    public List<DayLearnSortItem> sortItems;

    /**
     * These static accessors let ChooseMonthClickListener and MonthPickListener reach the label,
     * the title and the reload from outside the activity.
     */
    public static TextView getMonthText(MyLearnDurationActivity activity) {
        return activity.monthText;
    }

    public static TextView getChartTitle(MyLearnDurationActivity activity) {
        return activity.chartTitle;
    }

    public static void reloadStudyStats(MyLearnDurationActivity activity, String ditc) {
        activity.loadStudyStats(ditc);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_learn_duration;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        learnTimeText = findViewById(R.id.learn_time);
        avgTimeText = findViewById(R.id.ava_learn_time);
        monthText = findViewById(R.id.month);
        chartTitle = findViewById(R.id.chart_title);
        myselfLayout = findViewById(R.id.myself_layout);
        sortText = findViewById(R.id.sort_text);
        avatar = findViewById(R.id.avatar);
        nameText = findViewById(R.id.name);
        sortFlag = findViewById(R.id.sort_flag);
        studyText = findViewById(R.id.study_text);
        // A back click goes through BackClickListener, whose advice body closes the screen.
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String ditc = sdf.format(new Date());
        monthText.setText(ditc);
        String year = ditc.split("-")[0];
        String month = ditc.split("-")[1];
        String title = year + "年" + month + "月每日学习时间分布";
        chartTitle.setText(title);
        // The request starts before sortItems, sortAdapter and histogram are assigned below, and
        // the callback uses all three. This works because Retrofit delivers the callback on the
        // main thread, which happens only after init returns.
        loadStudyStats(ditc);

        sortRecycler = findViewById(R.id.sort_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        sortRecycler.setLayoutManager(layoutManager);
        sortItems = new ArrayList<>();
        // The cast holds because sortItems was just created as an ArrayList; the adapter receives
        // that same list instance.
        sortAdapter = new LearnSortAdapter((ArrayList<DayLearnSortItem>) sortItems, this);
        sortRecycler.setAdapter(sortAdapter);

        findViewById(R.id.choose_month).setOnClickListener(new ChooseMonthClickListener(this));
        histogram = findViewById(R.id.histogram);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * 获取月度学习时间统计
     */
    public final void loadStudyStats(String ditc) {
        // Requests totals for the given yyyy-MM month; the response drives every section of the
        // screen.
        ApiClient.getInstance().create(UserApi.class).getLearnDurationSum(ditc).enqueue(new Callback<UserLearnDuraSumResponse>() {
            @Override
            public void onFailure(Call<UserLearnDuraSumResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取学习计时统计失败", Toast.LENGTH_LONG).show();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<UserLearnDuraSumResponse> call, Response<UserLearnDuraSumResponse> response) {
                // Drops a response that arrives after the activity is destroyed, when its views
                // should no longer be touched.
                if (isDestroyed()) return;
                UserLearnDuraSumResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    UserLearnDuraSumData data = body.getData();
                    if (data != null) {
                        // The server values are minutes; dividing by 60 and formatting to one
                        // decimal gives hours, so 100 minutes becomes 1.666… and shows as 1.7h.
                        int min = data.getSumMonthTime();
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        float time = ((float) min / 60);
                        String sum = decimalFormat.format(time);
                        learnTimeText.setText(sum + "h");
                        float avaTime = ((float) data.getAvgMonthTime() / 60);
                        String avaStr = decimalFormat.format(avaTime);
                        avgTimeText.setText(avaStr + "h");
                        List<DayLearnTime> list = data.getDayLearnTimeList();
                        // A missing day list still redraws the histogram, with every day empty.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        fillHistogram(list);

                        //个人的排名信息
                        DayLearnSortItem myself = data.getMyself();
                        if (myself != null) {
                            myselfLayout.setVisibility(View.VISIBLE);
                            int index = myself.getIndex();
                            sortText.setText(index + ".");
                            // Ranks 1 to 3 get a medal image; any higher rank hides it.
                            if (index <= 3) {
                                if (index == 1) {
                                    sortFlag.setImageResource(R.mipmap.daka_sort_1);
                                } else if (index == 2) {
                                    sortFlag.setImageResource(R.mipmap.daka_sort_2);
                                } else if (index == 3) {
                                    sortFlag.setImageResource(R.mipmap.daka_sort_3);
                                }
                                sortFlag.setVisibility(View.VISIBLE);
                            } else {
                                sortFlag.setVisibility(View.GONE);
                            }
                            // The avatar is loaded only when a network is available; otherwise the
                            // previous image stays.
                            if (NetworkUtil.isAvailable(MyLearnDurationActivity.this)) {
                                Glide.with(MyLearnDurationActivity.this).load(myself.getFriendHead()).into(avatar);
                            }
                            nameText.setText(myself.getFriendName());
                            float studyTime = ((float) myself.getLearnMinutes() / 60);
                            String study = decimalFormat.format(studyTime);
                            studyText.setText(study + "h");
                        } else {//排名信息为空，界面隐藏
                            myselfLayout.setVisibility(View.GONE);
                        }

                        //排行榜的列表数据
                        List<DayLearnSortItem> sortList = data.getFriendLearnInfoList();
                        // A null or empty ranking list clears the previous month's entries.
                        sortItems.clear();
                        if (sortList != null) {
                            sortItems.addAll(sortList);
                        }
                        sortAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null body or a non-zero code shows the same toast as a network failure.
                    Toast.makeText(getApplicationContext(), "获取学习计时统计失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //根据每天的时间，填充柱状图
    public final void fillHistogram(List<DayLearnTime> dayList) {
        // Builds one entry per day of the month in monthText: the server entry whose day matches,
        // or an empty DayLearnTime for a day without one.
        List<DayLearnTime> dayLearnTimes = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        try {
            Date date = sdf.parse(monthText.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The number of days in that month, for example 28 for a non-leap February or 31 for
            // January.
            int days = calendar.getActualMaximum(Calendar.DATE);
            for (int i = 0; i < days; i++) {
                String day = "";
                // Indices 0 to 8 are days 1 to 9 and get a leading zero, so day 5 becomes 05 and
                // matches the server's two-digit day.
                if (i <= 8) {
                    day = "0" + (i + 1);
                } else {
                    day = String.valueOf(i + 1);
                }
                if (dayList.size() > 0) {
                    for (int j = 0; j < dayList.size(); j++) {
                        DayLearnTime dayLearnTime = dayList.get(j);
                        // Characters 8 and 9 are the day in a yyyy-MM-dd string; only the day is
                        // compared, not the year or month.
                        String distPic = dayLearnTime.getYearMonthsDay().substring(8, 10);
                        // The first matching entry wins; reaching the last entry without a match
                        // adds a blank day instead.
                        if (day.equals(distPic)) {
                            dayLearnTimes.add(dayLearnTime);
                            break;
                        } else if (j == dayList.size() - 1) {
                            dayLearnTimes.add(new DayLearnTime());
                        }
                    }
                } else {
                    // With no server data, every day is blank.
                    dayLearnTimes.add(new DayLearnTime());
                }
            }
            histogram.setDataList(dayLearnTimes);
        } catch (ParseException e) {
            // If the label cannot be parsed, the histogram keeps its previous data.
            e.printStackTrace();
        }
    }

    /**
     * Works like ChooseMonthClickListener: the click goes to the around-click advice with a join
     * point, and onClickAdvice closes the activity.
     */
    public static class BackClickListener implements View.OnClickListener {

        public final MyLearnDurationActivity activity;

        public BackClickListener(MyLearnDurationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                // Needs onClickStaticPart, which the static initializer sets when the class loads.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager.aspectOf().aroundClick(new MyLearnDurationBackClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Rethrows whatever the advice throws, checked or unchecked, without wrapping it.
                throw rethrow(throwable);
            }
        }

        public static JoinPoint.StaticPart onClickStaticPart = null;

        public static void initJoinPoints() {
            Factory joinPointFactory = new Factory("MyLearnDurationActivity.java", BackClickListener.class);
            onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyLearnDurationActivity$1", "android.view.View", "v", "", "void"), 88);
        }

        static {
            initJoinPoints();
        }

        public static final void onClickAdvice(BackClickListener backClickListener, View v, JoinPoint joinPoint) {
            backClickListener.activity.finish();
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }
}
