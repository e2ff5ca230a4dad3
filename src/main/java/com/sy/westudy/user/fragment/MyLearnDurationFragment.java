/*
 * Shows one month of the user's learning time: total and average hours, plus a per-day histogram.
 * initViews puts the current month into monthText, sets the chart title and attaches
 * MonthChooseListener. loadData then requests stats for whatever monthText holds, and the picker
 * calls loadMonthStats again for a new month. On a code-0 reply, the callback formats minute
 * totals as hours. It then passes the day records to setDayList, which expands them into one entry
 * per calendar day of the month shown in monthText before giving them to the histogram.
 */
package com.sy.westudy.user.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.learntime.bean.DayLearnTime;
import com.sy.westudy.user.bean.UserLearnDuraSumData;
import com.sy.westudy.user.bean.UserLearnDuraSumResponse;
import com.sy.westudy.widgets.chart.LearnTimeHistogramView;

import app.remote.UserApi;
import app.util.ApiClient;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyLearnDurationFragment extends BaseFragment {
    /**
     * These are public because MonthChooseListener reads and writes monthText and chartTitle and
     * calls loadMonthStats directly.
     */
    public TextView learnTimeText;
    public TextView avgTimeText;
    public TextView monthText;
    public TextView chartTitle;
    public LearnTimeHistogramView histogram;

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_learn_duration;
    }

    @Override
    public void loadData() {
        // Relies on initView having already put a yyyy-MM month into monthText.
        loadMonthStats(monthText.getText());
    }

    @Override
    public void onDestroyPage() {
    }

    public final void loadMonthStats(CharSequence month) {
        // The context is captured when the request starts and can be null if the fragment is
        // detached, so each toast first checks it.
        Context fragmentContext = getContext();
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<UserLearnDuraSumResponse> call = userApi.getLearnDurationSum(month.toString());
        call.enqueue(new Callback<UserLearnDuraSumResponse>() {
            @Override
            public void onFailure(Call<UserLearnDuraSumResponse> call, Throwable t) {
                if (fragmentContext != null) {
                    Toast.makeText(fragmentContext, "获取学习计时统计失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(Call<UserLearnDuraSumResponse> call,
                                   Response<UserLearnDuraSumResponse> response) {
                UserLearnDuraSumResponse learnDuraSumResponse = response.body();
                if (learnDuraSumResponse != null && learnDuraSumResponse.getCode() == 0) {
                    UserLearnDuraSumData sumData = learnDuraSumResponse.getData();
                    if (sumData != null) {
                        int sumMonthTime = sumData.getSumMonthTime();
                        DecimalFormat df = new DecimalFormat("0.0");
                        // For example, 130 minutes gives 130 / 60f = 2.166…, shown as "2.2h". The
                        // average below uses the same one-decimal format.
                        String hourStr = df.format(sumMonthTime / 60f);
                        learnTimeText.setText(hourStr + "h");
                        Integer avgMonthTime = sumData.getAvgMonthTime();
                        String hour = df.format(avgMonthTime / 60f);
                        avgTimeText.setText(hour + "h");
                        List<DayLearnTime> dayLearnTimeList = sumData.getDayLearnTimeList();
                        // A null day list becomes an empty one, so setDayList still produces a
                        // placeholder for every day.
                        if (dayLearnTimeList == null) {
                            dayLearnTimeList = new ArrayList<>();
                        }
                        setDayList(dayLearnTimeList);
                    }
                } else {
                    //获取学习时间统计失败
                    if (fragmentContext != null) {
                        Toast.makeText(fragmentContext, "获取学习计时统计失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    @Override
    public void initView(View inflate) {
        initViews(inflate);
    }

    public final void initViews(View inflate) {
        learnTimeText = inflate.findViewById(R.id.learn_time);
        avgTimeText = inflate.findViewById(R.id.ava_learn_time);
        monthText = inflate.findViewById(R.id.month);
        chartTitle = inflate.findViewById(R.id.chart_title);
        String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
        monthText.setText(month);
        chartTitle.setText("我在" + month.split("-")[0] + "年" + month.split("-")[1] + "月每日学习时间分布");

        histogram = inflate.findViewById(R.id.histogram);
        // The listener holds this fragment so it can update monthText and chartTitle and reload
        // stats after a pick.
        inflate.findViewById(R.id.choose_month).setOnClickListener(new MonthChooseListener(this));

        histogram = inflate.findViewById(R.id.histogram);


    }

    public final void setDayList(List<DayLearnTime> dataList) {
        List<DayLearnTime> list = new ArrayList<>();
        // The month comes from monthText, not from the request, so the bars match whatever month
        // is displayed when the reply arrives.
        String curYearMonth = monthText.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        try {
            Date date = sdf.parse(curYearMonth);
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            //获取本月的天数
            int days = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < days; i++) {
                String day = "";
                // i starts at 0, so days 1 to 9 (i <= 8) get a leading zero: i = 4 gives "05", and
                // i = 9 gives "10".
                if (i <= 8) {
                    day = "0" + (i + 1);
                } else {
                    day = String.valueOf(i + 1);
                }
                if (dataList.size() > 0) {
                    for (int j = 0; j < dataList.size(); j++) {
                        DayLearnTime ldi = dataList.get(j);
                        // Characters 8 and 9 are the day part of a yyyy-MM-dd value. The first
                        // record whose day matches is used for that day.
                        if (day.equals(ldi.getYearMonthsDay().substring(8, 10))) {
                            list.add(ldi);
                            break;
                        } else {
                            // A placeholder is added only after the last record fails to match, so
                            // each day adds exactly one entry, either a match or an empty
                            // DayLearnTime.
                            if (j == dataList.size() - 1) {
                                list.add(new DayLearnTime());
                            }
                        }
                    }
                } else {
                    // With no records at all, every day gets an empty DayLearnTime.
                    list.add(new DayLearnTime());
                }

            }
            histogram.setDataList(list);
        } catch (ParseException e) {
            // If monthText cannot be parsed, the histogram is left unchanged.
            e.printStackTrace();
        }
    }

}
