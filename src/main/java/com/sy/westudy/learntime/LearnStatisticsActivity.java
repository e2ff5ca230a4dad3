/*
 * Shows a learner's study time statistics: two summary rows of counts, durations and averages,
 * plus a chart area that day/week/month/year/custom tabs switch between pie, bar, stacked bar and
 * line charts. initViewsAndEvents runs init (views, chart setup, click listeners, first day
 * request), then setupTabs, then fetchOverview. A tab either reuses a cached LearnChartData or
 * LearnChartWeekData field or requests it through Retrofit; the callback caches the first result
 * and calls the matching render method, which writes the total text and then builds the chart or
 * shows the empty text. Most builders also fill the PieLegendAdapter grid. For sharing, the Bitmap
 * in shareBitmap is saved to the media store on a worker thread, and SaveImageHandler then
 * finishes the work on the main thread and runs any pending share.
 */
package com.sy.westudy.learntime;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.learntime.bean.LearnChartBean;
import com.sy.westudy.learntime.bean.LearnChartData;
import com.sy.westudy.learntime.bean.LearnChartResponse;
import com.sy.westudy.learntime.bean.LearnChartWeekData;
import com.sy.westudy.learntime.bean.LearnChartWeekResponse;
import com.sy.westudy.learntime.bean.LearnOverviewBean;
import com.sy.westudy.learntime.bean.LearnOverviewResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.sy.westudy.widgets.ChooseRangeDateDialog;
import com.sy.westudy.widgets.GridSpacingItemDecoration;

import app.remote.LearnTimeApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.LogUtils;
import app.util.QqShareUtil;

import tabentity.SimpleTabEntity;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import aspect.AspectManager;
import closure.CloseClosure;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import closure.ShareClosure;

/**
 * 学习时长统计页面
 */
public class LearnStatisticsActivity extends BaseActivity {
    /**
     * Summary text views. fetchOverview fills the total* views from the first overview bean and
     * the today* views from the second.
     */
    public TextView totalTimesText, totalDurationText, totalAvgText;
    public TextView todayTimesText, todayDurationText, todayAvgText;
    /**
     * The four charts share one area, and the tab handler toggles their visibility so that one is
     * shown at a time. The day tab uses dayBarChart in bar mode. The week tab uses stackBarChart
     * in stack mode.
     */
    public PieChart pieChart;
    public BarChart dayBarChart, stackBarChart;
    public LineChart lineChart;
    public TextView totalTimeText;
    public RecyclerView legendRecycler;
    public PieLegendAdapter legendAdapter;
    /**
     * Tab positions 0 to 4 follow the order of tabTitles, and onTabSelect switches on those
     * positions, so reordering the array also changes which range each tab requests.
     */
    public CommonTabLayout tabLayout;
    public String[] tabTitles = {"天", "周", "月", "年", "自定义"};
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public View changeStyleView, qrView;
    /**
     * Every mode flag starts true, so the day and week tabs open as pies. onTabSelect reads
     * dayPieMode and weekPieMode. The static setters let the listener classes flip the flags from
     * outside the activity.
     */
    public boolean dayPieMode = true, weekPieMode = true, monthPieMode = true, yearPieMode = true, customPieMode = true;
    /**
     * Per-range caches. The fetch callbacks store data only while the field is still null, so the
     * first successful response stays cached and later tab switches render it without a request.
     */
    public LearnChartData dayData, weekData, monthData, yearData, customData;
    /**
     * Cached per-day, per-item breakdown for the week stacked chart. It is loaded by
     * fetchWeekOverview and drawn by renderStackChart.
     */
    public LearnChartWeekData weekOverviewData;
    /**
     * These strings do two jobs. They are matched exactly against the day keys in the week
     * response, and they are the x-axis labels, where index 0 (Monday) is the first bar.
     */
    public String[] weekdayNames = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /**
     * The two constants share a value, but one is a permission request code and the other is a
     * Message.what, so they never meet in the same channel.
     */
    private static final int RQC_PERMISSION_SAVE = 0x22;
    private static final int WHAT_SAVE_FINISH = 0x22;
    public ScrollView shareScroll;
    public View shareLayout;
    public ImageView sharePicView;
    public ProgressDialog progressDialog;
    /**
     * Stays null or empty until a save completes. shareOrLoad uses its emptiness to decide whether
     * it must save first or can share the existing file.
     */
    public String savedImagePath;
    public Bitmap shareBitmap;
    /**
     * Deferred actions for when a save finishes. SaveImageHandler consumes each flag once and
     * resets it to false.
     */
    public boolean pendingWechatShare, pendingQqShare, saveToastPending;
    public IUiListener shareListener;

    /**
     * 配置饼状图
     */
    public final void setupPieChart() {
        pieChart = (PieChart) findViewById(R.id.chart_pie);
        // 是否展示百分比 不设置时  默认为float  型 1.11111111 显示 1.11
        pieChart.setUsePercentValues(true);
        // 描述(右下角)   设置饼状图描述
        Description description = pieChart.getDescription();
        // 是否展示  默认为是
        description.setEnabled(false);
        // 配置展示区域  左上右下 偏移量
        pieChart.setExtraOffsets(20, 10, 20, 10);
        // 滑动减速摩擦系数 0-1 越小阻力越大
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // 圆洞显示
        pieChart.setDrawHoleEnabled(true);
        // 圆洞背景
        pieChart.setHoleColor(Color.WHITE);
        // 圆洞边界背景 包裹圆洞
        pieChart.setTransparentCircleColor(Color.WHITE);
        // An alpha of zero hides the transparent ring, even though setTransparentCircleRadius
        // below still gives it a radius of 61.
        pieChart.setTransparentCircleAlpha(0);

        // 圆洞半径尺寸
        pieChart.setHoleRadius(47f);
        // 圆边界半径尺寸
        pieChart.setTransparentCircleRadius(61f);

        // 饼图中间的文字展示设置
        pieChart.setDrawCenterText(false);
        // 设置占比数据开始于起始点
        pieChart.setRotationAngle(0);
        // 可进行XY轴的触摸旋转 关闭是一直从固定角度开始 进度饼状图推荐
        pieChart.setRotationEnabled(true);
        // 手指点触  高亮显示划过区域中心
        pieChart.setHighlightPerTapEnabled(true);

        // 饼图线条文字及颜色修改
        pieChart.setEntryLabelColor(Color.parseColor("#666666"));
        // Entry labels are drawn on the chart, while values are turned off in buildPieChart. The
        // labels carry the "name:Nmin" strings built there.
        pieChart.setEntryLabelTextSize(9f);
    }

    /**
     * 配置条形图
     */
    public final void setupBarChart() {
        dayBarChart = (BarChart) findViewById(R.id.chart_bar);
        dayBarChart.setDrawBarShadow(false);  // 是否显示底部 灰色阴影
        dayBarChart.setDrawValueAboveBar(false); // 是否文字显示在条形图里面
        dayBarChart.getDescription().setEnabled(false); // 描述文件
        dayBarChart.setExtraBottomOffset(20f);
        dayBarChart.setMaxVisibleValueCount(60); // 超过该数量时不绘制数值
        // 是否允许拖动图标
        dayBarChart.setDragEnabled(true);
        // Only the X axis zooms. The minute scale stays fixed while the user stretches or drags
        // across days, and the same pattern is used in the line and stacked charts.
        dayBarChart.setScaleXEnabled(true);
        dayBarChart.setScaleYEnabled(false);
        // 是否允许点触放大
        dayBarChart.setDoubleTapToZoomEnabled(false);
        dayBarChart.setPinchZoom(false);
        // 条形图背景高亮显示
        dayBarChart.setDrawGridBackground(false);
        // 设定X轴属性
        XAxis xAxis = dayBarChart.getXAxis();
        xAxis.setDrawGridLines(false);//背景竖形线
        xAxis.setDrawAxisLine(true);//X轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9E9E9E"));
        xAxis.setTextSize(10f);
        xAxis.setAxisLineColor(Color.parseColor("#EDEDED"));
        xAxis.setAxisLineWidth(0.25f);
        xAxis.setGranularity(1f);//折点
        xAxis.setDrawLabels(true);
        // 设定Y轴属性
        YAxis leftAxis = dayBarChart.getAxisLeft();
        // The axis asks for about four labels, starts at zero and leaves 15 percent headroom above
        // the tallest bar, so the value labels drawn above the bars have room.
        leftAxis.setLabelCount(4, false);
        leftAxis.setTextColor(Color.parseColor("#CCCCCC"));
        leftAxis.setTextSize(10f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGranularity(1f);
        leftAxis.setDrawAxisLine(false); //Y轴线
        leftAxis.setDrawGridLines(false); //背景横形线
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        // Axis values are truncated to whole minutes, so a tick at 37.8 reads "37min". The line
        // and stacked charts use the same formatter.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "min";
            }
        });

        // 不显示右侧Y轴
        dayBarChart.getAxisRight().setEnabled(false);

        // 设定图例属性
        Legend mLegend = dayBarChart.getLegend();
        mLegend.setEnabled(false);
    }

    /**
     * 配置折线图
     */
    public final void setupLineChart() {
        lineChart = (LineChart) findViewById(R.id.chart_line);

        // The extra right padding keeps the last x label and the end of the curve clear of the
        // view edge.
        lineChart.setExtraRightOffset(20f);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(true);
        // 是否允许拖动图标
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);
        // 是否允许点触放大
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setMaxHighlightDistance(300);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);//背景竖形线
        xAxis.setDrawAxisLine(true);//X轴线
        xAxis.setAxisLineColor(Color.parseColor("#EDEDED"));
        xAxis.setAxisLineWidth(0.25f);
        xAxis.setGranularity(1f);//折点
        xAxis.setAvoidFirstLastClipping(true);//X轴两头数字是否偏移
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9E9E9E"));
        xAxis.setTextSize(10f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);//背景横形线
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(4, false);
        leftAxis.setTextColor(Color.parseColor("#CCCCCC"));
        leftAxis.setTextSize(10f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Same whole-minute tick labels as the bar charts, so switching tabs keeps the y-axis
        // readable in the same units.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "min";
            }
        });
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * 配置层叠柱状图
     */
    public final void setupStackChart() {
        stackBarChart = (BarChart) findViewById(R.id.stack_chart_bar);
        stackBarChart.setDrawBarShadow(false);  // 是否显示底部 灰色阴影
        stackBarChart.setDrawValueAboveBar(false); // 是否文字显示在条形图里面
        stackBarChart.getDescription().setEnabled(false); // 描述文件
        stackBarChart.setExtraBottomOffset(20f);
        stackBarChart.setMaxVisibleValueCount(60); // 超过该数量时不绘制数值
        // 是否允许拖动图标
        stackBarChart.setDragEnabled(true);
        stackBarChart.setScaleXEnabled(true);
        stackBarChart.setScaleYEnabled(false);
        // 是否允许点触放大
        stackBarChart.setDoubleTapToZoomEnabled(false);
        stackBarChart.setPinchZoom(false);
        stackBarChart.setDrawGridBackground(false);
        // 设定X轴属性
        XAxis xAxis = stackBarChart.getXAxis();
        xAxis.setDrawGridLines(false);//背景竖形线
        xAxis.setDrawAxisLine(true);//X轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9E9E9E"));
        xAxis.setTextSize(10f);
        xAxis.setAxisLineColor(Color.parseColor("#EDEDED"));
        xAxis.setAxisLineWidth(0.25f);
        xAxis.setGranularity(1f);//折点
        xAxis.setDrawLabels(true);
        // 设定Y轴属性
        YAxis leftAxis = stackBarChart.getAxisLeft();
        leftAxis.setLabelCount(4, false);
        leftAxis.setTextColor(Color.parseColor("#CCCCCC"));
        leftAxis.setTextSize(10f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGranularity(1f);
        leftAxis.setDrawAxisLine(false); //Y轴线
        leftAxis.setDrawGridLines(false); //背景横形线
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "min";
            }
        });

        // 不显示右侧Y轴
        stackBarChart.getAxisRight().setEnabled(false);

        // 设定图例属性
        Legend mLegend = stackBarChart.getLegend();
        mLegend.setEnabled(false);

        // With full-bar highlighting off, a tap would select a single stacked segment.
        // buildStackChart also disables highlighting on the data itself.
        stackBarChart.setHighlightFullBarEnabled(false);
    }

    /**
     * 配置天/周/月/年/自定义标签页
     */
    public final void setupTabs() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        // Tab entities are appended on each call, so setupTabs is meant to run once.
        // initViewsAndEvents is its only caller here.
        for (String title : tabTitles) {
            tabEntities.add(new SimpleTabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        // The day tab's first data request is made by init, not by this listener, so position 0 is
        // already populated when the screen opens.
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // Dates are sent to the API as local yyyy-MM-dd strings built with the device's
                // default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String startDate = "", endDate = "";
                switch (position) {
                    case 0:
                        changeStyleView.setVisibility(View
                                .VISIBLE);
                        String currentDate = sdf.format(new Date());
                        // The day range is today to today. On a cache miss fetchDayChart renders
                        // when the response arrives. On a hit the cached data is drawn in the
                        // current mode.
                        if (null == dayData) {
                            fetchDayChart(currentDate, currentDate, 1, dayPieMode);
                        } else {
                            if (dayPieMode) {
                                renderPieChart(dayData);
                            } else {
                                renderBarChart(dayData, 1);
                            }
                        }
                        // 控制显示
                        if (dayPieMode) {
                            pieChart.setVisibility(View.VISIBLE);
                            dayBarChart.setVisibility(View.GONE);
                        } else {
                            pieChart.setVisibility(View.GONE);
                            dayBarChart.setVisibility(View.VISIBLE);
                        }
                        stackBarChart.setVisibility(View.GONE);
                        lineChart.setVisibility(View.GONE);
                        legendRecycler.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        changeStyleView.setVisibility(View
                                .VISIBLE);
                        // Works out the Monday of the current week. Calendar numbers Sunday as 1
                        // and Monday as 2, so subtracting 2 gives a Monday-based offset and
                        // Sunday's -1 wraps to 6. For example, Wednesday (4) gives 2, and two days
                        // are subtracted.
                        Calendar mCalendar = Calendar.getInstance();
                        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
                        int index = dayOfWeek - 2;
                        index = index < 0 ? index + 7 : index;
                        endDate = sdf.format(mCalendar.getTime());
                        // An offset of 0 means today is Monday, so start and end are the same date
                        // and no calendar arithmetic is needed.
                        if (index == 0) {
                            // now is monday
                            startDate = endDate;
                        } else {
                            mCalendar.add(Calendar.DATE, -index);
                            startDate = sdf.format(mCalendar.getTime());
                        }
                        // 请求数据
                        if (weekPieMode) {
                            if (null == weekData) {
                                fetchDayChart(startDate, endDate, 2, weekPieMode);
                            } else {
                                renderPieChart(weekData);
                            }
                        } else {
                            if (null == weekOverviewData) {
                                fetchWeekOverview();
                            } else {
                                renderStackChart(weekOverviewData);
                            }
                        }
                        // 控制显示
                        if (weekPieMode) {
                            pieChart.setVisibility(View.VISIBLE);
                            dayBarChart.setVisibility(View.GONE);
                            stackBarChart.setVisibility(View.GONE);
                        } else {
                            pieChart.setVisibility(View.GONE);
                            dayBarChart.setVisibility(View.GONE);
                            stackBarChart.setVisibility(View.VISIBLE);
                        }
                        lineChart.setVisibility(View.GONE);
                        legendRecycler.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // The month range runs from day 1 to the month's real last day.
                        // getActualMaximum accounts for length, so February gives 28 or 29.
                        Calendar monthStart = Calendar.getInstance();
                        monthStart.set(Calendar.DAY_OF_MONTH, 1);
                        startDate = sdf.format(monthStart.getTime());
                        Calendar monthEnd = Calendar.getInstance();
                        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        endDate = sdf.format(monthEnd.getTime());
                        if (null == monthData) {
                            // Both month and year go through fetchRangeChart and renderLineChart.
                            // The what code (3 month, 4 year) picks the cache field and the x-axis
                            // label format.
                            fetchRangeChart(startDate, endDate, 3);
                        } else {
                            renderLineChart(monthData, 3);
                        }
                        stackBarChart.setVisibility(View.GONE);
                        pieChart.setVisibility(View.GONE);
                        dayBarChart.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                        legendRecycler.setVisibility(View.GONE);
                        changeStyleView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        Calendar yearStart = Calendar.getInstance();
                        // The year range runs from day-of-year 1 to the actual maximum, which is
                        // 365 or 366, so a leap year's last day is included.
                        yearStart.set(Calendar.DAY_OF_YEAR, 1);
                        startDate = sdf.format(yearStart.getTime());
                        Calendar yearEnd = Calendar.getInstance();
                        yearEnd.set(Calendar.DAY_OF_YEAR, yearEnd.getActualMaximum(Calendar.DAY_OF_YEAR));
                        endDate = sdf.format(yearEnd.getTime());
                        if (null == yearData) {
                            fetchRangeChart(startDate, endDate, 4);
                        } else {
                            renderLineChart(yearData, 4);
                        }
                        stackBarChart.setVisibility(View.GONE);
                        pieChart.setVisibility(View.GONE);
                        dayBarChart.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                        legendRecycler.setVisibility(View.GONE);
                        changeStyleView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // The custom tab resets the line chart and total to an empty state before
                        // the picker opens. Data appears only after the user picks a range, and it
                        // then loads through fetchRangeChart with code -1.
                        stackBarChart.setVisibility(View.GONE);
                        pieChart.setVisibility(View.GONE);
                        dayBarChart.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                        legendRecycler.setVisibility(View.GONE);
                        changeStyleView.setVisibility(View.GONE);
                        totalTimeText.setText("累计专注时长：0min");
                        lineChart.setData(null);
                        lineChart.setNoDataText("没有学习数据！");
                        lineChart.invalidate();
                        showDateRangePicker();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the custom tab reopens the date picker, so the user can choose
                // another range without leaving the tab. Other reselects do nothing.
                switch (position) {
                    case 4:
                        showDateRangePicker();
                        break;
                }
            }
        });
    }

    /**
     * 渲染柱状图
     */
    public final void renderBarChart(LearnChartData beans, int what) {
        // The total is in minutes. Values of 60 or more become hours plus remainder, so 135 gives
        // "2h15min", and smaller values stay plain, so 45 gives "45min". The other render methods
        // use the same formatting.
        int total = beans.getTotal();
        String totalTime = "";
        if (total >= 60) {
            totalTime = (total / 60) + "h" + (total % 60) + "min";
        } else {
            totalTime = total + "min";
        }
        totalTimeText.setText("累计专注时长：" + totalTime);
        List<LearnChartBean> datas = beans.getList();
        // An empty or null list clears the chart and hands the legend an empty list. Without this
        // the previous range's bars and legend would stay on screen.
        if (null != datas && datas.size() > 0) {
            buildBarChart(datas, total, what);
        } else {
            dayBarChart.setData(null);
            dayBarChart.setNoDataText("没有学习数据！");
            dayBarChart.invalidate();

            legendAdapter.setLegendEntries(new ArrayList<LegendEntry>());
            legendAdapter.setTotalMinutes(total);
            legendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 渲染折线图
     */
    public final void renderLineChart(LearnChartData beans, int what) {
        // Unlike the other render methods, this one leaves the legend adapter alone, because the
        // legend grid is hidden on the month, year and custom tabs that use the line chart.
        int total = beans.getTotal();
        String totalTime = "";
        if (total >= 60) {
            totalTime = (total / 60) + "h" + (total % 60) + "min";
        } else {
            totalTime = total + "min";
        }
        totalTimeText.setText("累计专注时长：" + totalTime);
        List<LearnChartBean> datas = beans.getList();
        if (null != datas && datas.size() > 0) {
            buildLineChart(datas, what);
        } else {
            lineChart.setData(null);
            lineChart.setNoDataText("没有学习数据！");
            lineChart.invalidate();
        }
    }

    /**
     * 渲染饼图
     */
    public final void renderPieChart(LearnChartData beans) {
        // Renders the day or week pie. The total passed to buildPieChart is the divisor for each
        // slice's fraction and for the legend percentages.
        int total = beans.getTotal();
        String totalTime = "";
        if (total >= 60) {
            totalTime = (total / 60) + "h" + (total % 60) + "min";
        } else {
            totalTime = total + "min";
        }
        totalTimeText.setText("累计专注时长：" + totalTime);
        List<LearnChartBean> datas = beans.getList();
        if (null != datas && datas.size() > 0) {
            buildPieChart(datas, total);
        } else {
            pieChart.setData(null);
            pieChart.setNoDataText("没有学习数据！");
            pieChart.invalidate();

            legendAdapter.setLegendEntries(new ArrayList<LegendEntry>());
            legendAdapter.setTotalMinutes(total);
            legendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 渲染层叠柱状图
     */
    public final void renderStackChart(LearnChartWeekData data) {
        // The list holds one map per weekday entry, keyed by weekday name, each mapping item names
        // to minutes. An empty list clears the stacked chart and the legend.
        int total = data.getTotal();
        String totalTime = "";
        if (total >= 60) {
            totalTime = (total / 60) + "h" + (total % 60) + "min";
        } else {
            totalTime = total + "min";
        }
        totalTimeText.setText("累计专注时长：" + totalTime);
        List<HashMap<String, HashMap<String, Integer>>> datas = data.getList();
        if (null != datas && datas.size() > 0) {
            buildStackChart(data);
        } else {
            stackBarChart.setData(null);
            stackBarChart.setNoDataText("没有学习数据！");
            stackBarChart.invalidate();

            legendAdapter.setLegendEntries(new ArrayList<LegendEntry>());
            legendAdapter.setTotalMinutes(total);
            legendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writing to the media store is gated on the storage permission. When the permission is
     * missing, the save resumes in onRequestPermissionsResult after the user grants it.
     */
    public final void requestSaveWithPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The dialog cannot be cancelled and stays up until SaveImageHandler dismisses it once
            // the worker thread reports completion.
            progressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);//显示进度框
            new Thread(saveRunnable).start();
        } else {
            // 申请所需权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RQC_PERMISSION_SAVE);
        }
    }

    /**
     * A single runnable is shared by both the direct save path and the permission-result path, so
     * each starts a fresh Thread running saveShareBitmap.
     */
    public Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            saveShareBitmap();
        }
    };

    /**
     * Runs on a worker thread. It inserts the bitmap into the media store, resolves the returned
     * content URI to a file path, broadcasts a media scan for that file so galleries refresh, and
     * then posts WHAT_SAVE_FINISH so the UI follow-up happens on the main thread.
     */
    public final void saveShareBitmap() {
        Bitmap bmp = shareBitmap;
        if (null != bmp) {
            // A random UUID name keeps repeated saves from colliding with earlier images in the
            // gallery.
            String fileName = UUID.randomUUID().toString() + ".jpg";
            //返回文件路径通知文件系统扫描该文件，然后就会自动更新到系统相册中
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, fileName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse(url);
            // savedImagePath is assigned here, on the worker thread, before the finish message is
            // sent, so the handler and later share clicks read the path of the image just saved.
            savedImagePath = queryImagePath(uri, this);
            intent.setData(Uri.fromFile(new File(savedImagePath)));
            sendBroadcast(intent);
            Message msg = saveHandler.obtainMessage();
            msg.what = WHAT_SAVE_FINISH;
            saveHandler.sendMessage(msg);
        }
    }

    /**
     * The handler is created during activity construction with the no-argument constructor, so it
     * binds to the looper of the constructing thread, and its messages run on that thread.
     */
    public Handler saveHandler = new SaveImageHandler(this);

    /**
     * Finishes a save on the handler's thread. It holds the activity only through a WeakReference,
     * so a pending message does not keep a finished activity alive. It returns early when the
     * activity is gone or destroyed.
     */
    public static class SaveImageHandler extends Handler {
        public WeakReference<LearnStatisticsActivity> activityRef;

        public SaveImageHandler(LearnStatisticsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LearnStatisticsActivity activity = activityRef.get();
            if (null == activity || activity.isDestroyed()) {
                return;
            }
            if (msg.what == WHAT_SAVE_FINISH) {
                // Dismissal comes first so the progress dialog closes before any toast or share
                // screen appears.
                activity.progressDialog.dismiss();
                if (activity.saveToastPending) {
                    Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
                    activity.saveToastPending = false;
                }
                // The pending flags are checked as an else-if chain. If both are set,
                // pendingWechatShare is handled and cleared, while pendingQqShare stays true for a
                // later save.
                if (activity.pendingWechatShare) {
                    activity.pendingWechatShare = false;
                    QqShareUtil.shareLocalImageToQq(activity, activity.savedImagePath, activity.shareListener);
                } else if (activity.pendingQqShare) {
                    activity.pendingQqShare = false;
                    QqShareUtil.shareImageToQq(activity, activity.savedImagePath, activity.shareListener);
                }
            }
        }
    }

    /**
     * Builds a single filled line over the buckets. what is 3 for month, 4 for year and -1 for
     * custom, and it selects how the x index is turned into a label.
     */
    public final void buildLineChart(List<LearnChartBean> beans, int what) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < beans.size(); i++) {
            // The x value is the bucket's position in the list, starting at 0, and the y value is
            // its study minutes. The formatters below turn the position back into a readable
            // label.
            entries.add(new Entry((float) i, (float) beans.get(i).getStudyMinutes()));
        }
        LineDataSet set1;
        set1 = new LineDataSet(entries, "");
        // A horizontal bezier with low intensity (0.05) smooths the line only slightly, so peaks
        // stay close to their real values.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCubicIntensity(0.05f);
        set1.setDrawFilled(true);
        set1.setDrawCircles(false);
        set1.setLineWidth(3f);
        set1.setColor(Color.parseColor("#FFDD00"));
        set1.setCircleRadius(4f);
        set1.setCircleColor(Color.WHITE);
        set1.setFillColor(Color.parseColor("#FFDD00"));
        set1.setFillAlpha(100);
        set1.setHighlightEnabled(false);
        // The fill runs down to the left axis minimum, which setupLineChart fixes at 0, so the
        // shaded area covers the full height under the curve.
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return lineChart.getAxisLeft().getAxisMinimum();
            }
        });
        LineData data = new LineData(set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        lineChart.setData(data);
        // 展示区域
        if (beans.size() >= 8) {
            lineChart.setVisibleXRangeMaximum(8);
            lineChart.setVisibleXRangeMinimum(8);
        } else if (beans.size() > 0) {
            lineChart.setVisibleXRangeMaximum(beans.size() - 1);
            lineChart.setVisibleXRangeMinimum(beans.size() - 1);
        }
        // 设定X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);//X轴两头数字是否偏移
        if (beans.size() > 0) {
            // Month labels show index+1, so index 0 reads "1". Year labels add 月 in the same way,
            // so index 11 reads "12月".
            if (what == 3) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf(((int) value) + 1) ;
                    }
                });
            } else if (what == 4) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return ((int) value) + 1 + "月";
                    }
                });
            } else if (what == -1) {
                // For a custom range the first bucket's key length decides the format. A key
                // longer than seven characters, such as yyyy-MM-dd, is labelled by its third
                // dash-separated part as a day. A shorter key, such as yyyy-MM, is labelled by its
                // second part plus 月.
                if (beans.get(0).getX_coordinate().length() > 7) {
                    // day
                    xAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            int index = (int) value;
                            // The chart can ask for labels past the last bucket, for example at
                            // the edge of the visible window, so out-of-range indexes get an empty
                            // label.
                            if (index > beans.size() - 1) return "";
                            LearnChartBean bean = beans.get(index);
                            String dayStr = bean.getX_coordinate();
                            dayStr = dayStr.split("-")[2];
                            // A leading zero is stripped only when the part starts with "0", so
                            // "05" becomes "5" and "10" is left untouched.
                            dayStr = dayStr.startsWith("0") ? dayStr.replace("0", "") : dayStr;
                            return dayStr;
                        }
                    });
                } else {
                    xAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            int index = (int) value;
                            if (index > beans.size() - 1) return "";
                            LearnChartBean bean = beans.get(index);
                            String monStr = bean.getX_coordinate();
                            monStr = monStr.split("-")[1];
                            monStr = monStr.startsWith("0") ? monStr.replace("0", "") + "月" : monStr + "月";
                            return monStr;
                        }
                    });
                }
            }
        }
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineChart.invalidate();
        lineChart.animateY(500, Easing.EaseInOutQuad);// 折线图动画
    }

    /**
     * Builds the day-mode bar chart. Bars sit at x = 1..n with each bean attached as entry data,
     * so the what == 1 formatter below subtracts 1 to map an x value back to its bean.
     */
    public final void buildBarChart(List<LearnChartBean> beans, int total, int what) {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            yVals1.add(new BarEntry(i + 1, (float) beans.get(i).getStudyMinutes(), beans.get(i)));
        }
        BarDataSet set1;
        // When data already exists, only the entry values are swapped. Colors and axis formatters
        // from the first build stay in place, and only the value formatter and the code after this
        // branch run again.
        if (dayBarChart.getData() != null && dayBarChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) dayBarChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            dayBarChart.getData().notifyDataChanged();
            dayBarChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, "");
            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
            for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
            for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
            for (int c : ColorTemplate.MATERIAL_COLORS) colors.add(c);
            colors.add(ColorTemplate.getHoloBlue());
            // The random tail adds 10 extra colors with channels from 1 to 255, after the template
            // colors, so many buckets can still get distinct legend colors.
            Random random = new Random();
            for (int i = 0; i < 10; i++) {
                colors.add(Color.rgb(random.nextInt(255) + 1, random.nextInt(255) + 1, random.nextInt(255) + 1));
            }
            set1.setColors(colors);

            set1.setDrawValues(true);
            set1.setValueTextColor(getResources().getColor(R.color.base_title));
            set1.setValueTextSize(9f);
            // This overrides the setDrawValueAboveBar(false) from setupBarChart, so minute values
            // print above the bars once data exists.
            dayBarChart.setDrawValueAboveBar(true);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            BarData data = new BarData(dataSets);
            data.setHighlightEnabled(false);
            data.setBarWidth(0.6f);
            dayBarChart.setData(data);
            // 设定X轴
            XAxis xAxis = dayBarChart.getXAxis();
            xAxis.setLabelRotationAngle(-15f);
            if (what == 3) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
            } else if (what == 4) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return ((int) value) + "月";
                    }
                });
            } else if (what == 1) {
                // Used for the day bars. Each label is the bean's x_coordinate cut to at most four
                // characters, so long item names fit under a bar.
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        LearnChartBean bean = beans.get((int) value - 1);
                        String monStr = bean.getX_coordinate();
                        if (monStr.length() > 4) {
                            monStr = monStr.substring(0, 4);
                        }
                        return monStr;
                    }
                });
            }
        }
        // Bar values print as whole minutes without decimals, so 42.0 shows as "42".
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });
        // A fixed six-unit window lets about six bars show at once, and the rest scroll
        // horizontally, since only X scaling is enabled.
        dayBarChart.setVisibleXRangeMaximum(6);
        dayBarChart.setVisibleXRangeMinimum(6);
        dayBarChart.setFitBars(true);
        dayBarChart.invalidate();
        dayBarChart.animateY(500, Easing.EaseInOutQuad);// 柱形图动画
        Legend mLegend = dayBarChart.getLegend();
        mLegend.setEnabled(false);
        // 发送数据给图例适配器
        List<LegendEntry> entries = new ArrayList<>();
        // Legend colors are read from the dataset by index, so legend entry i shows the same color
        // as bar i, which the chart colors from the same list in order.
        BarDataSet legendSet = (BarDataSet) dayBarChart.getData().getDataSetByIndex(0);
        for (int i = 0; i < beans.size(); i++) {
            LearnChartBean bean = beans.get(i);
            LegendEntry entry = new LegendEntry();
            // The adapter relies on the "name:Nmin" label format. It splits on ':' and strips the
            // trailing "min" to recover minutes for the percentage.
            entry.label = bean.getX_coordinate() + ":" + bean.getStudyMinutes() + "min";
            entry.formColor = (int) legendSet.getColors().get(i);
            entries.add(entry);
        }
        legendAdapter.setLegendEntries(entries);
        legendAdapter.setTotalMinutes(total);
        legendAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the pie from the bean list. Slice labels use the same "name:Nmin" format that
     * PieLegendAdapter parses to compute percentages.
     */
    public final void buildPieChart(List<LearnChartBean> beans, int total) {
        // 准备数据
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        PieEntry entry;
        for (LearnChartBean bean : beans) {
            // Each slice value is that bean's share of the total, so 30 minutes out of 120 gives
            // 0.25. Labels hold the raw minutes, so the legend can recompute the percentage.
            entry = new PieEntry((float) bean.getStudyMinutes() / (float) total, bean.getX_coordinate() + ":" + bean.getStudyMinutes() + "min");
            entries.add(entry);
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        // 间隔
        dataSet.setSliceSpace(0f);
        // 点中区域后突出显示
        dataSet.setSelectionShift(5f);

        // 配色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Three fixed colors come first, so the first three slices look the same on every render.
        // The template colors and a random tail follow.
        colors.add(Color.parseColor("#5387F7"));
        colors.add(Color.parseColor("#44C0A8"));
        colors.add(Color.parseColor("#F99F67"));
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            colors.add(Color.rgb(random.nextInt(255) + 1, random.nextInt(255) + 1, random.nextInt(255) + 1));
        }
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(50.f);// 连接线占有扇形区域的半径比例
        dataSet.setValueLinePart1Length(0.2f);// 连接线的第一部分长度
        dataSet.setValueLinePart2Length(0.2f);// 连接线的第二部分长度
        dataSet.setValueLineColor(Color.parseColor("#CCCCCC"));
        dataSet.setValueLineWidth(1f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); // 取值显示到图外
        // Slice values are not drawn, so the PercentFormatter and value text settings below have
        // no visible effect while values stay off.
        dataSet.setDrawValues(false); // 是否显示 显示得话会显示占比数  关闭书写在描述
        // data
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
        pieChart.animateY(500, Easing.EaseInOutQuad);// 饼图动画
        // get legend

        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
        // 处理图例
        LegendEntry[] originEntries = legend.getEntries();
        List<LegendEntry> showEntries = new ArrayList<>();
        for (int i = 0; i < originEntries.length; i++) {
            if (!TextUtils.isEmpty(originEntries[i].label)) {
                showEntries.add(originEntries[i]);
            }
        }
        legendAdapter.setLegendEntries(showEntries);
        legendAdapter.setTotalMinutes(total);
        legendAdapter.notifyDataSetChanged();
    }


    /**
     * 按星期一到星期日构建层叠柱状图，每层对应一个学习项
     */
    public final void buildStackChart(LearnChartWeekData data) {
        // Builds one bar per weekday, Monday to Sunday, with one stacked layer per distinct item
        // name. It returns early on null data or when no item names are found, which leaves the
        // chart as it was.
        if (null == data) return;
        ArrayList<BarEntry> yvals1 = new ArrayList<BarEntry>();
        List<String> legendEntriesList = new ArrayList<String>();
        List<HashMap<String, HashMap<String, Integer>>> datas = data.getList();
        // Collects every item name that appears on any day, so each bar has a layer slot for every
        // item even on days where that item has no minutes.
        for (HashMap<String, HashMap<String, Integer>> map : datas) {
            HashMap<String, Integer> value = null;
            for (String key : map.keySet()) {
                value = map.get(key);
                legendEntriesList.addAll(value.keySet());
            }
        }
        // A HashSet removes duplicates, so layer order follows the set's iteration order, not the
        // response order. The same list drives stack values, colors and legend rows, which keeps
        // them aligned.
        HashSet set = new HashSet(legendEntriesList);
        legendEntriesList.clear();
        legendEntriesList.addAll(set);
        LogUtils.log("总item：", legendEntriesList.size() + "");
        if (legendEntriesList.size() < 1) return; // no item
        HashMap<String, Integer> mon = null;
        HashMap<String, Integer> tue = null;
        HashMap<String, Integer> wed = null;
        HashMap<String, Integer> thu = null;
        HashMap<String, Integer> fri = null;
        HashMap<String, Integer> sat = null;
        HashMap<String, Integer> sun = null;

        //填充mon-sun
        for (HashMap<String, HashMap<String, Integer>> map : datas) {
            for (String key : map.keySet()) {
                if (weekdayNames[0].equals(key)) {
                    mon = map.get(weekdayNames[0]);
                } else if (weekdayNames[1].equals(key)) {
                    tue = map.get(weekdayNames[1]);
                } else if (weekdayNames[2].equals(key)) {
                    wed = map.get(weekdayNames[2]);
                } else if (weekdayNames[3].equals(key)) {
                    thu = map.get(weekdayNames[3]);
                } else if (weekdayNames[4].equals(key)) {
                    fri = map.get(weekdayNames[4]);
                } else if (weekdayNames[5].equals(key)) {
                    sat = map.get(weekdayNames[5]);
                } else if (weekdayNames[6].equals(key)) {
                    sun = map.get(weekdayNames[6]);
                }
            }
        }
        List<Float> stackedValues = new ArrayList<Float>();
        HashMap<String, Integer> dayValues = null;
        Integer value = 0;
        // Exactly seven entries are built in Monday-to-Sunday order, and a missing day becomes an
        // all-zero stack, so the x positions 0..6 always line up with weekdayNames.
        for (int i = 0; i < 7; i ++) {
            if (i == 0) {
                dayValues = mon;
            } else if (i == 1) {
                dayValues = tue;
            } else if (i == 2) {
                dayValues = wed;
            } else if (i == 3) {
                dayValues = thu;
            } else if (i == 4) {
                dayValues = fri;
            } else if (i == 5) {
                dayValues = sat;
            } else {
                dayValues = sun;
            }
            // Values follow legendEntriesList order. An item absent from a day's map, or a whole
            // missing day, contributes 0 for that layer.
            for (String key : legendEntriesList) {
                if (null != dayValues) {
                    value = dayValues.get(key);
                    if (null == value) {
                        stackedValues.add(Float.valueOf(0));
                    } else {
                        stackedValues.add(Float.valueOf((float)value));
                    }
                } else {
                    stackedValues.add(Float.valueOf(0));
                }
            }
            // The list is copied into the float[] that BarEntry needs for a stacked bar, then
            // cleared so the next day starts empty.
            float[] vs = new float[stackedValues.size()];
            for (int j = 0; j < stackedValues.size(); j++) {
                vs[j] = stackedValues.get(j).floatValue();
            }
            stackedValues.clear();
            yvals1.add(new BarEntry(i, vs));
        }

        BarDataSet set1;
        List<String> legendLists = new ArrayList<String>();
        // When a stacked dataset already exists, only its values are replaced. The layer colors
        // chosen on the first build stay in place.
        if (stackBarChart.getData() != null && stackBarChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) stackBarChart.getData().getDataSetByIndex(0);
            set1.setValues(yvals1);
            stackBarChart.getData().notifyDataChanged();
            stackBarChart.notifyDataSetChanged();
        } else {
            // 初始化或者无数据
            set1 = new BarDataSet(yvals1, "");
            set1.setDrawIcons(false);
            ArrayList<Integer> colors = new ArrayList<Integer>();

            for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
            for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
            for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
            for (int c : ColorTemplate.MATERIAL_COLORS) colors.add(c);
            colors.add(ColorTemplate.getHoloBlue());
            Random random = new Random();
            for (int i = 0; i < 10; i++) {
                colors.add(Color.rgb(random.nextInt(255) + 1, random.nextInt(255) + 1, random.nextInt(255) + 1));
            }
            // The color list is cut to the item count, so there is one color per stack layer.
            // Layer i then matches legend row i below.
            set1.setColors(colors.subList(0, legendEntriesList.size()));//合理的color数量

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData barData = new BarData(dataSets);
            barData.setDrawValues(false);
            barData.setHighlightEnabled(false);
            barData.setBarWidth(0.6f);
            barData.setValueTextColor(Color.WHITE);
            stackBarChart.setData(barData);

            // Maps x positions 0..6 to the Chinese weekday names, which are the same strings used
            // as keys in the response.
            stackBarChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return weekdayNames[(int) value];
                }
            });
        }
        // 赋值图说
        stackBarChart.setVisibleXRangeMaximum(6);
        stackBarChart.setVisibleXRangeMinimum(6);
        stackBarChart.setFitBars(true);
        stackBarChart.invalidate();
        stackBarChart.animateY(500, Easing.EaseInOutQuad);// 层叠柱形图动画
        // The sub-item map supplies each item's total minutes for the legend labels. Those totals
        // come from the response, not from summing the bars.
        HashMap<String, Integer> item = data.getSubItem();
        // 发送数据给图例适配器
        List<LegendEntry> entries = new ArrayList<>();
        BarDataSet legendSet = (BarDataSet) stackBarChart.getData().getDataSetByIndex(0);
        String tmpKey = "";
        for (int i = 0; i < legendEntriesList.size(); i++) {
            LegendEntry entry = new LegendEntry();
            tmpKey = legendEntriesList.get(i);
            entry.label = tmpKey + ":" + item.get(tmpKey) + "min";
            entry.formColor = (int) legendSet.getColors().get(i);
            entries.add(entry);
        }
        legendAdapter.setLegendEntries(entries);
        // A total of 0 tells the adapter to show labels as they are, without a percentage, because
        // the stacked view has no single total to divide by.
        legendAdapter.setTotalMinutes(0);
        legendAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the range picker. On selection the data is fetched with code -1, and the style toggle
     * is shown again after the custom tab hid it.
     */
    public final void showDateRangePicker() {
        ChooseRangeDateDialog dialog = new ChooseRangeDateDialog();
        dialog.setListener(new ChooseRangeDateDialog.DateRangeSelectListener() {
            @Override
            public void onRangeSelected(String start, String end) {
                // Code -1 fills customData only when it is still null, but the response is
                // rendered each time, so a new custom range still updates the chart.
                fetchRangeChart(start, end, -1);
                changeStyleView.setVisibility(View.VISIBLE);
            }
        });
        dialog.show(getSupportFragmentManager(), "ChooseRangeDateDialog");
    }

    /**
     * The chart setups must run before the first request, because the fetch callback renders into
     * pieChart and uses legendAdapter.
     */
    public final void init() {
        totalTimesText = (TextView) findViewById(R.id.total_times);
        totalDurationText = (TextView) findViewById(R.id.total_dura);
        totalAvgText = (TextView) findViewById(R.id.total_avg);
        todayTimesText = (TextView) findViewById(R.id.today_times);
        todayDurationText = (TextView) findViewById(R.id.today_dura);
        todayAvgText = (TextView) findViewById(R.id.today_avg);
        changeStyleView = findViewById(R.id.change_chart_style);
        totalTimeText = (TextView) findViewById(R.id.choose_total_time);
        legendRecycler = (RecyclerView) findViewById(R.id.pie_legend_recycler);
        // The legend is a two-column grid with 10dp spacing between cells.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, DensityUtil.dpToPx(this, 10f), 1, false);
        legendRecycler.addItemDecoration(decoration);
        GridLayoutManager manager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        legendRecycler.setLayoutManager(manager);
        legendAdapter = new PieLegendAdapter();
        legendRecycler.setAdapter(legendAdapter);

        // These calls find the chart views and set their styling once. Later renders only attach
        // data.
        setupPieChart();
        setupBarChart();
        setupStackChart();
        setupLineChart();

        findViewById(R.id.back).setOnClickListener(new CloseClickListener(this));

        shareScroll = (ScrollView) findViewById(R.id.share_pic);
        shareLayout = findViewById(R.id.share_layout);
        sharePicView = (ImageView) findViewById(R.id.share_pic_img);
        qrView = findViewById(R.id.share_qr);
        // One shared callback for every QQ share path. It turns error, success and cancel into
        // toasts, and the error toast asks the user to install the app.
        shareListener = new IUiListener() {
            @Override
            public void onError(UiError shareError) {
                Toast.makeText(MainApplication.getInstance(), "您未安装QQ应用，无法进行分享！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(Object response) {
                Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
            }
        };
        findViewById(R.id.share).setOnClickListener(new ShowChartClickListener(this));
        ((LinearLayout) findViewById(R.id.save)).setOnClickListener(new SaveImageClickListener(this));
        ((LinearLayout) findViewById(R.id.wechat)).setOnClickListener(new SaveChartTab1ClickListener(this));

        ((LinearLayout) findViewById(R.id.wx_circle)).setOnClickListener(new SaveChartTab2ClickListener(this));
        ((LinearLayout) findViewById(R.id.qq)).setOnClickListener(new ShareClickListener(this));
        ((LinearLayout) findViewById(R.id.qzone)).setOnClickListener(new ShareFallbackClickListener(this));
        ((LinearLayout) findViewById(R.id.weibo)).setOnClickListener(new NoOpClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new ResetChartClickListener(this));
        // The VIP flag from the launching intent is passed to the style-toggle listener.
        Boolean isVip = getIntent().getBooleanExtra("isVip", false);
        changeStyleView.setOnClickListener(new ChartTabClickListener(this, isVip));
        // 默认饼图
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = sdf.format(new Date());
        // The first view is today's pie. The request starts here, so the pie appears without any
        // tab being selected.
        fetchDayChart(date, date, 1, dayPieMode);
        pieChart.setVisibility(View.VISIBLE);
        dayBarChart.setVisibility(View.GONE);
        stackBarChart.setVisibility(View.GONE);
    }

    @Override
    public void initViewsAndEvents() {
        init();
        setupTabs();
        // 加载数据
        fetchOverview();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_statistics;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RQC_PERMISSION_SAVE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);//显示进度框
                new Thread(saveRunnable).start();
            }
        }
    }

    @Override
    public void destroyViewAndThing() {

    }


    /**
     * 设置状态栏
     */
    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color
                .white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Renders the scroll view's whole content, not only the visible part. The bitmap height is the
     * sum of the child heights, and a white fill comes first so transparent areas do not turn
     * black in the image.
     */
    public Bitmap captureScrollView(ScrollView scrollView){
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight() ;
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Requests per-item minutes for a date range. what 1 caches the day and what 2 caches the
     * week, and pie decides between the pie and the day bar chart.
     */
    public final void fetchDayChart(String start, String end, int what, boolean pie) {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnChartByContent(start, end)
                .enqueue(new Callback<LearnChartResponse>() {
                    @Override
                    public void onResponse(Call<LearnChartResponse> call, Response<LearnChartResponse> response) {
                        LearnChartResponse resp = response.body();
                        if (null != resp) {
                            if (resp.getCode() == 0) {
                                LearnChartData data = resp.getData();
                                if (null != data) {
                                    // Only the first response is cached for each range, so later
                                    // data for the same tab comes from this cached copy.
                                    if (what == 1 && null == dayData) {
                                        dayData = data;
                                    }
                                    if (what == 2 && null == weekData) {
                                        weekData = data;
                                    }
                                    if (pie) {
                                        renderPieChart(data);
                                    } else {
                                        // The bar path always passes 1, so the day-label formatter
                                        // is used, whatever range was requested.
                                        renderBarChart(data, 1);
                                    }
                                }
                            }

                        }
                    }

                    // Failures are ignored. The chart keeps its previous state or its no-data
                    // text, and the cache stays null, so the next tab selection tries again.
                    @Override
                    public void onFailure(Call<LearnChartResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Requests minutes bucketed by date for month (3), year (4) or custom (-1) ranges, and always
     * draws the result as a line chart.
     */
    public final void fetchRangeChart(String start, String end, int what) {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnChartByDate(start, end)
                .enqueue(new Callback<LearnChartResponse>() {
                    @Override
                    public void onResponse(Call<LearnChartResponse> call, Response<LearnChartResponse> response) {
                        LearnChartResponse resp = response.body();
                        if (null != resp) {
                            if (resp.getCode() == 0) {
                                LearnChartData data = resp.getData();
                                if (null != data) {
                                    if (what == 3 && null == monthData) {
                                        monthData = data;
                                    }
                                    if (what == 4 && null == yearData) {
                                        yearData = data;
                                    }
                                    if (what == -1 && null == customData) {
                                        customData = data;
                                    }

                                    renderLineChart(data, what);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<LearnChartResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Unlike the other fetches, this one does not check resp.getCode(). Any non-null data body is
     * cached and rendered.
     */
    public final void fetchWeekOverview() {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnChartByWeek()
                .enqueue(new Callback<LearnChartWeekResponse>() {
                    @Override
                    public void onResponse(Call<LearnChartWeekResponse> call, Response<LearnChartWeekResponse> response) {
                        LearnChartWeekResponse resp = response.body();
                        if (null != resp) {
                            LearnChartWeekData data = resp.getData();
                            if (null != data) {
                                if (null == weekOverviewData) {
                                    weekOverviewData = data;
                                }
                                renderStackChart(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnChartWeekResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Loads the two summary rows. The first bean fills the total views and the second fills the
     * today views. Extra beans are ignored.
     */
    public final void fetchOverview() {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnTimeOverview()
                .enqueue(new Callback<LearnOverviewResponse>() {
                    @Override
                    public void onResponse(Call<LearnOverviewResponse> call, Response<LearnOverviewResponse> response) {
                        LearnOverviewResponse resp = response.body();
                        if (null != resp) {
                            if (resp.getCode() == 0) {
                                List<LearnOverviewBean> beans = resp.getData();
                                if (null != beans && beans.size() > 0) {
                                    for (int i = 0; i < beans.size(); i++) {
                                        if (i == 0) {
                                            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
                                            LearnOverviewBean bean = beans.get(i);
                                            SpannableString timesLabel = new SpannableString(String.valueOf(bean.getTimes()));
                                            // Only the number is enlarged to 20dp. For times, the
                                            // span covers the whole string.
                                            timesLabel.setSpan(span, 0, String.valueOf(bean.getTimes()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                            totalTimesText.setText(timesLabel);
                                            int duration = bean.getDuration();
                                            totalDurationText.setText(createDurationSpan(duration));
                                            float avg = bean.getAvg();
                                            SpannableString avgLabel = new SpannableString(String.valueOf(avg) + "min");
                                            // The span stops before the "min" suffix, so "12.5min"
                                            // enlarges only "12.5", which is 4 characters.
                                            avgLabel.setSpan(span, 0, String.valueOf(avg).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                            totalAvgText.setText(avgLabel);
                                        } else if (i == 1) {
                                            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
                                            LearnOverviewBean bean = beans.get(i);
                                            SpannableString timesLabel = new SpannableString(String.valueOf(bean.getTimes()));
                                            timesLabel.setSpan(span, 0, String.valueOf(bean.getTimes()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                            todayTimesText.setText(timesLabel);
                                            int duration = bean.getDuration();
                                            todayDurationText.setText(createDurationSpan(duration));
                                            float avg = bean.getAvg();
                                            SpannableString avgLabel = new SpannableString(String.valueOf(avg) + "min");
                                            avgLabel.setSpan(span, 0, String.valueOf(avg).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                            todayAvgText.setText(avgLabel);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnOverviewResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Binds legend rows of a color swatch and a label. The owner sets entries and the total, then
     * calls notifyDataSetChanged. A non-zero total makes each row show its share of that total as
     * a percentage.
     */
    public class PieLegendAdapter extends RecyclerView.Adapter<PieLegendAdapter.LegendViewHolder> {
        public List<LegendEntry> legendEntries;
        public int totalMinutes;

        @NonNull
        @Override
        public LegendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_pie_legend_item, parent, false);
            return new LegendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LegendViewHolder holder, int position) {
            if (null != legendEntries) {
                LegendEntry entry = legendEntries.get(position);
                holder.colorView.setBackgroundColor(entry.formColor);
                String srcItemStr = entry.label;
                // Zero is the "no percentage" marker that the stacked chart uses. It also keeps
                // the division below from ever seeing a zero total.
                if (totalMinutes == 0) {
                    // 层叠柱状图没有按比例说方案，保持原样
                    holder.labelView.setText(entry.label);
                } else {
                    if (!TextUtils.isEmpty(srcItemStr)) {
                        // Parses the "name:Nmin" label. For "Math:30min" the second part is
                        // "30min", removing three characters gives 30, and with a 120 minute total
                        // the row reads "Math:30min 25%".
                        String[] arr = srcItemStr.split(":");
                        String timeStr = arr[1];
                        int time = Integer.parseInt(timeStr.substring(0, timeStr.length() - 3));
                        NumberFormat percentFormat = NumberFormat.getPercentInstance();
                        // Percentages keep at most one decimal place, so 1 of 3 minutes shows as
                        // 33.3%.
                        percentFormat.setMaximumFractionDigits(1);
                        String percent = percentFormat.format((float) time / (float) totalMinutes);
                        String name = entry.label;
                        holder.labelView.setText(name + " " + percent);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return null == legendEntries ? 0 : legendEntries.size();
        }

        public void setLegendEntries(List<LegendEntry> entries) {
            legendEntries = entries;
        }

        public void setTotalMinutes(int mins) {
            totalMinutes = mins;
        }

        public class LegendViewHolder extends RecyclerView.ViewHolder {
            public View colorView ;
            public TextView labelView;
            public LegendViewHolder(@NonNull View itemView) {
                super(itemView);
                colorView = itemView.findViewById(R.id.legend_color);
                labelView = (TextView) itemView.findViewById(R.id.legend_label);
            }
        }
    }

    /**
     * Builds the duration text with only the digits enlarged. For 135, h = 2 and min = 15, giving
     * "2h15min", with spans on "2" at [0,1) and on "15" at [2,4), which skips the "h".
     */
    public final SpannableString createDurationSpan(int duration) {
        SpannableString spannableString;
        if (duration >= 60) {
            int h = duration / 60;
            int min = duration % 60;
            spannableString = new SpannableString(h + "h" + min + "min");
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, String.valueOf(h).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), String.valueOf(h).length() + 1, String.valueOf(h).length() + 1 + String.valueOf(min).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
            spannableString = new SpannableString(duration + "min");
            spannableString.setSpan(span, 0, String.valueOf(duration).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Resolves a media store content URI to a file path by reading the DATA column of the first
     * row. The saver uses it to build the file URI for the media scan broadcast and the share
     * path.
     */
    public final String queryImagePath(Uri uri, Context context) {

        // 首先通过 Uri 查出图片文件在文件系统中保存的路径
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    /**
     * Back button listener. Its click goes through AspectManager's around-advice, which receives
     * the closure and join point. closeActivity holds the real action, finishing the activity.
     */
    public static class CloseClickListener implements View.OnClickListener {

        public static JoinPoint.StaticPart clickJoinPoint = null;

        public final LearnStatisticsActivity activity;

        static {
            initJoinPoint();
        }

        /**
         * Builds the static join point that describes this listener's onClick signature, once in
         * the class initializer, so each click reuses it.
         */
        public static void initJoinPoint() {
            Factory factory = new Factory("LearnStatisticsActivity.java", CloseClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$1", "android.view.View", "v", "", "void"), 220);
        }

        public static final void closeActivity(CloseClickListener clickListener, View view, JoinPoint joinPoint) {
            clickListener.activity.finish();
        }

        public CloseClickListener(LearnStatisticsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Each click creates a runtime join point and hands a closure holding the listener,
            // the view and the join point to AspectManager. Whatever the advice throws is rethrown
            // unchecked.
            try {
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                AspectManager.aspectOf().aroundOnClick(new CloseClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast lets checked exceptions pass through onClick, which cannot
            // declare them.
            throw (T) thrown;
        }

    }

    /**
     * QQ button listener. Like CloseClickListener, it routes its click through AspectManager. The
     * action itself is shareOrLoad.
     */
    public static class ShareClickListener implements View.OnClickListener {

        public static JoinPoint.StaticPart clickJoinPoint = null;

        public final LearnStatisticsActivity activity;

        static {
            initJoinPoint();
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("LearnStatisticsActivity.java", ShareClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$7", "android.view.View", "v", "", "void"), 304);
        }

        /**
         * Without a saved image it sets the pending flag and starts a save, and SaveImageHandler
         * shares the file after the save completes. With a saved image it shares the existing file
         * right away.
         */
        public static final void shareOrLoad(ShareClickListener clickListener, View view, JoinPoint joinPoint) {
            if (TextUtils.isEmpty(LearnStatisticsActivity.getSavedImagePath(clickListener.activity))) {
                LearnStatisticsActivity.setPendingWechatShare(clickListener.activity, true);
                LearnStatisticsActivity.requestSave(clickListener.activity);
                return;
            }
            QqShareUtil.shareLocalImageToQq(clickListener.activity, LearnStatisticsActivity.getSavedImagePath(clickListener.activity), LearnStatisticsActivity.getShareListener(clickListener.activity));
        }

        public ShareClickListener(LearnStatisticsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                AspectManager.aspectOf().aroundOnClick(new ShareClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    // Static accessors for the listener classes of this screen.
    public static CommonTabLayout getTabLayout(LearnStatisticsActivity activity) {
        return activity.tabLayout;
    }

    /**
     * These static accessors give the nested listener classes, which hold only an activity
     * reference, read and write access to this screen's charts, caches, mode flags and share
     * state.
     */
    public static PieChart getPieChart(LearnStatisticsActivity activity) {
        return activity.pieChart;
    }

    public static BarChart getDayBarChart(LearnStatisticsActivity activity) {
        return activity.dayBarChart;
    }

    public static BarChart getStackBarChart(LearnStatisticsActivity activity) {
        return activity.stackBarChart;
    }

    public static LineChart getLineChart(LearnStatisticsActivity activity) {
        return activity.lineChart;
    }

    public static LearnChartData getDayData(LearnStatisticsActivity activity) {
        return activity.dayData;
    }

    public static LearnChartData getWeekData(LearnStatisticsActivity activity) {
        return activity.weekData;
    }

    public static LearnChartData getMonthData(LearnStatisticsActivity activity) {
        return activity.monthData;
    }

    public static LearnChartData getYearData(LearnStatisticsActivity activity) {
        return activity.yearData;
    }

    public static LearnChartData getCustomData(LearnStatisticsActivity activity) {
        return activity.customData;
    }

    public static boolean isDayPieMode(LearnStatisticsActivity activity) {
        return activity.dayPieMode;
    }

    public static void setDayPieMode(LearnStatisticsActivity activity, boolean value) {
        activity.dayPieMode = value;
    }

    public static boolean isWeekPieMode(LearnStatisticsActivity activity) {
        return activity.weekPieMode;
    }

    public static void setWeekPieMode(LearnStatisticsActivity activity, boolean value) {
        activity.weekPieMode = value;
    }

    public static boolean isMonthPieMode(LearnStatisticsActivity activity) {
        return activity.monthPieMode;
    }

    public static void setMonthPieMode(LearnStatisticsActivity activity, boolean value) {
        activity.monthPieMode = value;
    }

    public static boolean isYearPieMode(LearnStatisticsActivity activity) {
        return activity.yearPieMode;
    }

    public static void setYearPieMode(LearnStatisticsActivity activity, boolean value) {
        activity.yearPieMode = value;
    }

    public static boolean isCustomPieMode(LearnStatisticsActivity activity) {
        return activity.customPieMode;
    }

    public static void setCustomPieMode(LearnStatisticsActivity activity, boolean value) {
        activity.customPieMode = value;
    }

    public static LearnChartWeekData getWeekOverview(LearnStatisticsActivity activity) {
        return activity.weekOverviewData;
    }

    /**
     * The render wrappers let listeners redraw a tab from cached data without a network request.
     */
    public static void renderPie(LearnStatisticsActivity activity, LearnChartData data) {
        activity.renderPieChart(data);
    }

    public static void renderBar(LearnStatisticsActivity activity, LearnChartData data, int what) {
        activity.renderBarChart(data, what);
    }

    public static void renderLine(LearnStatisticsActivity activity, LearnChartData data, int what) {
        activity.renderLineChart(data, what);
    }

    public static void renderStack(LearnStatisticsActivity activity, LearnChartWeekData data) {
        activity.renderStackChart(data);
    }

    public static void fetchWeekOverviewFor(LearnStatisticsActivity activity) {
        activity.fetchWeekOverview();
    }

    /**
     * Starts the permission-checked save. It is used when a share needs an image file that does
     * not exist yet.
     */
    public static void requestSave(LearnStatisticsActivity activity) {
        activity.requestSaveWithPermission();
    }

    public static View getQrView(LearnStatisticsActivity activity) {
        return activity.qrView;
    }

    public static String getSavedImagePath(LearnStatisticsActivity activity) {
        return activity.savedImagePath;
    }

    public static void setSavedImagePath(LearnStatisticsActivity activity, String value) {
        activity.savedImagePath = value;
    }

    public static Bitmap getShareBitmap(LearnStatisticsActivity activity) {
        return activity.shareBitmap;
    }

    public static void setShareBitmap(LearnStatisticsActivity activity, Bitmap value) {
        activity.shareBitmap = value;
    }

    public static View getShareLayout(LearnStatisticsActivity activity) {
        return activity.shareLayout;
    }

    public static IUiListener getShareListener(LearnStatisticsActivity activity) {
        return activity.shareListener;
    }

    public static ImageView getSharePicView(LearnStatisticsActivity activity) {
        return activity.sharePicView;
    }

    public static ScrollView getShareScroll(LearnStatisticsActivity activity) {
        return activity.shareScroll;
    }

    public static void setPendingQqShare(LearnStatisticsActivity activity, boolean value) {
        activity.pendingQqShare = value;
    }

    /**
     * Marks a share to run after the next save. SaveImageHandler checks this flag first and clears
     * it.
     */
    public static void setPendingWechatShare(LearnStatisticsActivity activity, boolean value) {
        activity.pendingWechatShare = value;
    }
}
