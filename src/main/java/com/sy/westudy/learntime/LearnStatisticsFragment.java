/*
 * Shows a user's study-time statistics as two rows of overview figures and one chart area. What
 * the chart area shows depends on the selected range tab (day, week, month, year or custom) and on
 * a per-range style flag that the change-style button reads and flips. Each range is fetched
 * asynchronously through LearnTimeApi with Retrofit, and the first successful response for a range
 * is kept in a field so later tab visits can redraw without a new request. The apply* methods
 * write the total-time text and then call a chart builder or clear the chart; the pie, bar and
 * stacked builders also refill the legend RecyclerView through LegendAdapter. Sharing captures the
 * share ScrollView into shareBitmap and saves it to the media store on a worker thread once
 * storage permission is held; SaveResultHandler then dismisses the progress dialog and acts on the
 * pending share flags on its looper.
 */
package com.sy.westudy.learntime;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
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
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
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
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.learntime.bean.LearnChartBean;
import com.sy.westudy.learntime.bean.LearnChartData;
import com.sy.westudy.learntime.bean.LearnChartResponse;
import com.sy.westudy.learntime.bean.LearnChartWeekData;
import com.sy.westudy.learntime.bean.LearnChartWeekResponse;
import com.sy.westudy.learntime.bean.LearnOverviewBean;
import com.sy.westudy.learntime.bean.LearnOverviewResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ChooseRangeDateDialog;
import com.sy.westudy.widgets.GridSpacingItemDecoration;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;
import tabentity.SimpleTabEntity;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import app.remote.LearnTimeApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.LogUtils;
import app.util.QqShareUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Fragment whose setup runs in a fixed order: initView builds the views and charts first, then the
 * tabs, then asks for the overview. The first day-chart request is issued at the end of initViews,
 * and its callback writes into the charts and text views looked up there, so nothing that draws
 * may be moved after that call.
 */
public class LearnStatisticsFragment extends BaseFragment {
    /**
     * The first three TextViews show the all-time overview (item 0 of the overview response). The
     * next three show today's overview (item 1).
     */
    public TextView totalTimesText;
    public TextView totalDurationText;
    public TextView totalAvgText;
    public TextView todayTimesText;
    public TextView todayDurationText;
    public TextView todayAvgText;
    public PieChart pieChart;
    public BarChart barChart;
    public BarChart stackChart;
    public LineChart lineChart;
    public LegendAdapter legendAdapter;
    public RecyclerView legendRecycler;
    public TextView totalTimeText;
    public CommonTabLayout tabLayout;
    /**
     * Gates the change-style button: while false, every click is handed to ChartTabClickListener
     * and no chart is switched or refetched.
     */
    public boolean isVip;
    public View changeStyleButton;
    /**
     * Tab titles; the position in this array is the tab index that onTabSelect and the
     * change-style button dispatch on: 0 day, 1 week, 2 month, 3 year, 4 custom.
     */
    public String[] rangeTabTitles = {"天", "周", "月", "年", "自定义"};
    public ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
    /**
     * Cached day response, stored only by the first successful fetchChartData callback with type 1
     * and never cleared in this class; later day-tab visits draw from it instead of refetching.
     */
    public LearnChartData dayData;
    /**
     * Day-tab style flag: true selects the pie chart, false the bar chart. onTabSelect only reads
     * it; the change-style button draws the style the flag currently names and then flips it.
     */
    public boolean pieMode = true;
    /**
     * Cached week-so-far response (Monday through today), stored by the first successful
     * fetchChartData callback with type 2 and drawn as a pie.
     */
    public LearnChartData weekRangeData;
    /**
     * Week-tab style flag. In onTabSelect, true shows the pie of weekRangeData and false shows the
     * stacked chart; the change-style button draws the stacked chart when it is true, then flips
     * it.
     */
    public boolean weekBarMode = true;
    /**
     * Cached response of getLearnChartByWeek: a list of maps from weekday name to per-item
     * minutes, plus per-item totals used for the stacked-chart legend.
     */
    public LearnChartWeekData stackedWeekData;
    public LearnChartData monthData;
    /**
     * Read by the change-style button on the month tab: true draws this month's line chart (type
     * 3), false draws the year's (type 4).
     */
    public boolean monthBarMode = true;
    public LearnChartData yearData;
    public boolean yearBarMode = true;
    public boolean weekStackMode = true;
    /**
     * Custom-range response, stored only by the first successful callback with type -1; each new
     * dialog selection is still fetched and drawn.
     */
    public LearnChartData customData;
    /**
     * Weekday names in Monday-first order. They are matched against the keys of the week response
     * maps, and their index is also the stacked chart's x value, so index 0 labels the bar at x =
     * 0.
     */
    public String[] weekdayNames = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /**
     * Capture of the share ScrollView, set by the share button and cleared by cancel. The save
     * path and the two share buttons need it: the share buttons return early while it is null, and
     * saveShareImage then only dismisses the dialog.
     */
    public Bitmap shareBitmap;
    public View shareLayout;
    public ImageView sharePicView;
    public View shareQrView;
    public ScrollView sharePicScroll;
    /**
     * Pending actions set by a button just before checkSavePermission. SaveResultHandler reads and
     * clears them after a save completes; if permission is denied nothing runs, so they stay set
     * until the next successful save.
     */
    public boolean wxSharePending;
    public boolean pendingQqShare;
    public boolean pendingAlbumToast;
    /**
     * File path of the last image saved by saveShareImage, resolved from the media store uri and
     * handed to the share utilities.
     */
    public String savedImagePath;
    public IUiListener shareListener;
    /**
     * Progress dialog shown right before each save thread starts. It is dismissed by
     * SaveResultHandler or, when there is no capture, by the runnable posted from saveShareImage.
     */
    public ProgressDialog saveProgressDialog;
    /**
     * Body of the worker thread started by checkSavePermission and onRequestPermissionsResult; a
     * new Thread is created for each request.
     */
    public Runnable saveImageTask = new Runnable() {
        @Override
        public void run() {
            LearnStatisticsFragment.this.saveShareImage();
        }
    };
    /**
     * Handler created at field initialisation with the no-argument constructor, so it is bound to
     * the looper of the thread that constructs the fragment. saveShareImage sends to it from the
     * worker thread so that dialog, toast and share calls run on that looper.
     */
    public Handler saveResultHandler = new SaveResultHandler(this);

    @Override
    public void onDestroyPage() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_statistics;
    }

    /**
     * initViews must come first because initTabs and the overview callback use views it looks up.
     * Within initViews, the last step starts the first chart request.
     */
    @Override
    public void initView(View view) {
        initViews(view);
        initTabs(view);
        loadOverview();
    }

    /**
     * Renders the whole content of the ScrollView, not only the visible part. It must run after
     * layout, because a zero width or zero summed height makes Bitmap.createBitmap throw, which is
     * why the share button calls it from post().
     */
    public Bitmap captureScrollView(ScrollView scrollView) {
        // The height is the sum of the children's heights. For one child 2400 px tall inside a
        // 1200 px ScrollView, the bitmap is 2400 px tall, which lets the share button tell long
        // content from short.
        int totalHeight = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            totalHeight += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // -1 is Color.WHITE. Filling first makes areas the views leave undrawn come out white
        // rather than transparent.
        canvas.drawColor(-1);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Fetches content-grouped minutes for a date range and draws them. Type 1 (day) and type 2
     * (week) are cached on first success only; other types are drawn but not stored. When pieStyle
     * is false the data goes to applyDayBarChart with type 1 whatever type was passed, so bar
     * labels always come from each bean's x_coordinate.
     */
    public final void fetchChartData(String startDate, String endDate, final int type, final boolean pieStyle) {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnChartByContent(startDate, endDate).enqueue(new Callback<LearnChartResponse>() {
            @Override
            public void onResponse(Call<LearnChartResponse> call, Response<LearnChartResponse> response) {
                // Retrofit gives a null body for non-2xx responses. That case, a non-zero code,
                // null data and onFailure all leave the chart as it was, with no message to the
                // user.
                LearnChartResponse chartResponse = response.body();
                if (chartResponse != null && chartResponse.getCode() == 0) {
                    LearnChartData chartData = chartResponse.getData();
                    if (chartData != null) {
                        int mode = type;
                        // The cache is written only while empty, so a later response for the same
                        // range never replaces the first one, although it is still drawn below.
                        if (mode == 1 && dayData == null) {
                            dayData = chartData;
                        }
                        if (mode == 2 && weekRangeData == null) {
                            weekRangeData = chartData;
                        }
                        if (pieStyle) {
                            applyPieChartData(chartData);
                        } else {
                            applyDayBarChart(chartData, 1);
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
     * Fetches date-grouped minutes and draws them as a line chart. Type 3 is the current month,
     * type 4 the current year and -1 a custom range from the dialog. Each type is cached only on
     * its first success, but every response is drawn, so a second custom range replaces the chart
     * without replacing customData.
     */
    public final void fetchRangeChartData(String start, String end, final int type) {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnChartByDate(start, end).enqueue(new Callback<LearnChartResponse>() {
            @Override
            public void onResponse(Call<LearnChartResponse> call, Response<LearnChartResponse> response) {
                LearnChartResponse chartResponse = response.body();
                if (chartResponse != null && chartResponse.getCode() == 0) {
                    LearnChartData chartData = chartResponse.getData();
                    if (chartData != null) {
                        int i = type;
                        if (i == 3 && monthData == null) {
                            monthData = chartData;
                        }
                        if (i == 4 && yearData == null) {
                            yearData = chartData;
                        }
                        if (i == -1 && customData == null) {
                            customData = chartData;
                        }
                        applyLineChartData(chartData, type);
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnChartResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the per-weekday, per-item minutes for the stacked chart. Unlike the other requests,
     * the response code is not checked; any non-null body with non-null data is cached (first time
     * only) and drawn.
     */
    public final void requestWeekStats() {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnChartByWeek().enqueue(new Callback<LearnChartWeekResponse>() {
            @Override
            public void onResponse(Call<LearnChartWeekResponse> call, Response<LearnChartWeekResponse> response) {
                LearnChartWeekResponse weekResponse = response.body();
                if (weekResponse != null) {
                    LearnChartWeekData weekData = weekResponse.getData();
                    if (weekData != null) {
                        if (stackedWeekData == null) {
                            stackedWeekData = weekData;
                        }
                        applyStackedChart(weekData);
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnChartWeekResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fills the two overview rows. Item 0 feeds the all-time row and item 1 the today row; further
     * items are ignored. An empty or null list returns early and leaves the text views as they
     * are.
     */
    public final void loadOverview() {
        ApiClient.getInstance().create(LearnTimeApi.class).getLearnTimeOverview().enqueue(new Callback<LearnOverviewResponse>() {
            @Override
            public void onResponse(Call<LearnOverviewResponse> call, Response<LearnOverviewResponse> response) {
                LearnOverviewResponse overview = response.body();
                if (overview != null && overview.getCode() == 0) {
                    List<LearnOverviewBean> items = overview.getData();
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if (i == 0) {
                            // AbsoluteSizeSpan(20, true) is 20dp and covers only the number, so
                            // the number shows larger than the unit. Flag 17 is
                            // Spanned.SPAN_INCLUSIVE_EXCLUSIVE. For times 12 the text "12" is
                            // spanned over [0, 2).
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
                            LearnOverviewBean item = items.get(i);
                            SpannableString text = new SpannableString(String.valueOf(item.getTimes()));
                            text.setSpan(sizeSpan, 0, String.valueOf(item.getTimes()).length(), 17);
                            totalTimesText.setText(text);
                            int dur = item.getDuration();
                            // formatDurationSpan enlarges only the digits, e.g. 125 minutes shows
                            // as "2h5min" with "2" and "5" at 20dp.
                            totalDurationText.setText(formatDurationSpan(dur));
                            float avg = item.getAvg();
                            // The span covers only the number: an avg of 2.5 gives "2.5min" with
                            // [0, 3) enlarged. The average prints as Java's float text, so whole
                            // values keep ".0", e.g. "3.0min".
                            SpannableString avgSpan = new SpannableString(String.valueOf(avg) + "min");
                            avgSpan.setSpan(sizeSpan, 0, String.valueOf(avg).length(), 17);
                            totalAvgText.setText(avgSpan);
                        } else if (i == 1) {
                            // Same layout as the all-time row, written into the today views.
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
                            LearnOverviewBean item = items.get(i);
                            SpannableString text = new SpannableString(String.valueOf(item.getTimes()));
                            text.setSpan(sizeSpan, 0, String.valueOf(item.getTimes()).length(), 17);
                            todayTimesText.setText(text);
                            int dur = item.getDuration();
                            todayDurationText.setText(formatDurationSpan(dur));
                            float avg = item.getAvg();
                            SpannableString avgSpan = new SpannableString(String.valueOf(avg) + "min");
                            avgSpan.setSpan(sizeSpan, 0, String.valueOf(avg).length(), 17);
                            todayAvgText.setText(avgSpan);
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
     * Maps a media store content uri to a file path by reading the "_data" column of its first
     * row. The uri must resolve to a row: a null cursor or a missing column throws, since
     * getColumnIndexOrThrow raises IllegalArgumentException when the column is absent.
     */
    public final String getRealPathFromUri(Uri uri, Context context) {
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    /**
     * Looks up every view and wires every button, so it must run before any chart is drawn or any
     * tab callback fires. It ends by issuing the first day request and showing the pie chart.
     */
    public final void initViews(View view) {
        totalTimesText = view.findViewById(R.id.total_times);
        totalDurationText = view.findViewById(R.id.total_dura);
        totalAvgText = view.findViewById(R.id.total_avg);
        todayTimesText = view.findViewById(R.id.today_times);
        todayDurationText = view.findViewById(R.id.today_dura);
        todayAvgText = view.findViewById(R.id.today_avg);
        changeStyleButton = view.findViewById(R.id.change_chart_style);
        totalTimeText = view.findViewById(R.id.choose_total_time);
        legendRecycler = view.findViewById(R.id.pie_legend_recycler);
        // The first argument, 2, matches the two columns of the GridLayoutManager below. The 10dp
        // spacing is converted to pixels for the current screen density.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, DensityUtil.dp2px(getContext(), 10.0f), 1, false);
        legendRecycler.addItemDecoration(decoration);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        legendRecycler.setLayoutManager(layoutManager);
        legendAdapter = new LegendAdapter();
        legendRecycler.setAdapter(legendAdapter);
        // All four charts are configured here, before any request, because fetchChartData at the
        // end of this method and every later callback draw into them.
        initPieChart(view);
        initBarChart(view);
        initStackChart(view);
        initLineChart(view);
        view.findViewById(R.id.back).setVisibility(View.GONE);
        sharePicScroll = view.findViewById(R.id.share_pic);
        shareLayout = view.findViewById(R.id.share_layout);
        sharePicView = view.findViewById(R.id.share_pic_img);
        shareQrView = view.findViewById(R.id.share_qr);
        // Shared by both share calls in SaveResultHandler. Every error, whatever its cause, shows
        // the same not-installed toast.
        shareListener = new IUiListener() {
            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(Object response) {
                Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(UiError shareError) {
                Toast.makeText(MainApplication.getInstance(), "您未安装QQ应用，无法进行分享！", Toast.LENGTH_LONG).show();
            }
        };
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ScrollView is made visible first, and the capture is posted so it runs after
                // the next layout pass has measured the ScrollView and its child; capturing right
                // away could see a zero size.
                sharePicScroll.setVisibility(View.VISIBLE);
                sharePicScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        shareBitmap = captureScrollView(sharePicScroll);
                        // 实例化Bitmap作为ScrollView的背景
                        if (sharePicScroll.getChildAt(0).getHeight() >= sharePicScroll.getHeight()) {
                            // Content at least as tall as the ScrollView becomes its background;
                            // shorter content is shown instead in sharePicView, which cancel hides
                            // again.
                            sharePicScroll.setBackground(new BitmapDrawable(null, shareBitmap));
                            sharePicScroll.invalidate(); // 重绘
                        } else {
                            sharePicView.setVisibility(View.VISIBLE);
                            sharePicView.setImageBitmap(shareBitmap);
                        }
                    }
                });
            }
        });
        ((LinearLayout) view.findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes SaveResultHandler show the saved-to-album toast after the save.
                // Unlike the share buttons, this path does not check shareBitmap; saveShareImage
                // handles the null case itself.
                pendingAlbumToast = true;
                checkSavePermission();
            }
        });
        ((LinearLayout) view.findViewById(R.id.wechat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareBitmap == null) {
                    return;
                }
                // When this flag is set, SaveResultHandler passes the saved file to
                // QqShareUtil.shareImageToQq.
                wxSharePending = true;
                checkSavePermission();
            }
        });
        ((LinearLayout) view.findViewById(R.id.wx_circle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((LinearLayout) view.findViewById(R.id.qq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareBitmap == null) {
                    return;
                }
                // Handled in SaveResultHandler before wxSharePending, through
                // QqShareUtil.shareLocalImageToQq.
                pendingQqShare = true;
                checkSavePermission();
            }
        });
        ((LinearLayout) view.findViewById(R.id.qzone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((LinearLayout) view.findViewById(R.id.weibo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the capture makes the save and share buttons do nothing useful until
                // the next share tap. The pending flags are not touched.
                shareBitmap = null;
                sharePicView.setVisibility(View.GONE);
                sharePicScroll.setVisibility(View.GONE);
            }
        });
        // The VIP flag is read once, when the views are built.
        isVip = SharedPreUtil.getInstance().getPreferences().getBoolean("isVip", false);
        changeStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // non-VIP: the chart switch's own listener, which offers VIP
                if (!isVip) {
                    new LearnStatisticsFragment$ChartTabClickListener(LearnStatisticsFragment.this).onClick(v);
                    return;
                }
                // Week tab: here a true weekBarMode draws the stacked chart and false draws the
                // week-so-far pie, the opposite of how onTabSelect reads the same flag. The flag
                // is flipped after drawing.
                if (isVip && tabLayout.getCurrentTab() == 1) {
                    if (weekBarMode) {
                        if (stackedWeekData == null) {
                            requestWeekStats();
                        } else {
                            applyStackedChart(stackedWeekData);
                        }
                        pieChart.setVisibility(View.GONE);
                        barChart.setVisibility(View.GONE);
                        stackChart.setVisibility(View.VISIBLE);
                    } else {
                        if (weekRangeData == null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Calendar calendar = Calendar.getInstance();
                            // Calendar field 7 is DAY_OF_WEEK, with Sunday = 1 through Saturday =
                            // 7. On Wednesday (4) the offset is 2, so the range starts two days
                            // back; on Sunday (1) it is -1 + 7 = 6, giving the previous Monday.
                            int offset = calendar.get(7) - 2;
                            if (offset < 0) {
                                offset += 7;
                            }
                            String today = format.format(calendar.getTime());
                            String weekStart;
                            if (offset == 0) {
                                weekStart = today;
                            } else {
                                calendar.add(Calendar.DATE, -offset);
                                weekStart = format.format(calendar.getTime());
                            }
                            fetchChartData(weekStart, today, 2, weekBarMode);
                        } else {
                            applyPieChartData(weekRangeData);
                        }
                        pieChart.setVisibility(View.VISIBLE);
                        barChart.setVisibility(View.GONE);
                        stackChart.setVisibility(View.GONE);
                    }
                    lineChart.setVisibility(View.GONE);
                    legendRecycler.setVisibility(View.VISIBLE);
                    weekBarMode = !weekBarMode;
                    return;
                }
                // Month tab: a true monthBarMode draws the current month (type 3), false draws the
                // current year (type 4). Both flags are flipped afterwards.
                if (isVip && tabLayout.getCurrentTab() == 2) {
                    if (monthBarMode) {
                        if (monthData == null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Calendar calendar = Calendar.getInstance();
                            // Field 5 is DAY_OF_MONTH. The start is day 1, and a fresh Calendar
                            // set to getActualMaximum gives the last day, e.g. 28 or 29 in
                            // February and 31 in a 31-day month.
                            calendar.set(5, 1);
                            String start = format.format(calendar.getTime());
                            calendar = Calendar.getInstance();
                            calendar.set(5, calendar.getActualMaximum(5));
                            String end = format.format(calendar.getTime());
                            fetchRangeChartData(start, end, 3);
                        } else {
                            applyLineChartData(monthData, 3);
                        }
                        stackChart.setVisibility(View.GONE);
                        pieChart.setVisibility(View.GONE);
                        barChart.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                        legendRecycler.setVisibility(View.GONE);
                    } else {
                        if (yearData == null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Calendar calendar = Calendar.getInstance();
                            // Field 6 is DAY_OF_YEAR, so the range runs from day 1 to
                            // getActualMaximum, which is 365 or 366.
                            calendar.set(6, 1);
                            String start = format.format(calendar.getTime());
                            calendar = Calendar.getInstance();
                            calendar.set(6, calendar.getActualMaximum(6));
                            String end = format.format(calendar.getTime());
                            fetchRangeChartData(start, end, 4);
                        } else {
                            applyLineChartData(yearData, 4);
                        }
                        stackChart.setVisibility(View.GONE);
                        pieChart.setVisibility(View.GONE);
                        barChart.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                        legendRecycler.setVisibility(View.GONE);
                    }
                    monthBarMode = !monthBarMode;
                    yearBarMode = !yearBarMode;
                    return;
                }
                // Year tab: both branches draw the year line chart, from yearData when cached or
                // through a new type 4 request.
                if (isVip && tabLayout.getCurrentTab() == 3) {
                    if (yearBarMode) {
                        if (yearData == null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(6, 1);
                            String start = format.format(calendar.getTime());
                            calendar = Calendar.getInstance();
                            calendar.set(6, calendar.getActualMaximum(6));
                            String end = format.format(calendar.getTime());
                            fetchRangeChartData(start, end, 4);
                        } else {
                            applyLineChartData(yearData, 4);
                        }
                        stackChart.setVisibility(View.GONE);
                        pieChart.setVisibility(View.GONE);
                        barChart.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                        legendRecycler.setVisibility(View.GONE);
                    } else {
                        if (yearData == null) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(6, 1);
                            String start = format.format(calendar.getTime());
                            calendar = Calendar.getInstance();
                            calendar.set(6, calendar.getActualMaximum(6));
                            String end = format.format(calendar.getTime());
                            fetchRangeChartData(start, end, 4);
                        } else {
                            applyLineChartData(yearData, 4);
                        }
                        stackChart.setVisibility(View.GONE);
                        pieChart.setVisibility(View.GONE);
                        barChart.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                        legendRecycler.setVisibility(View.GONE);
                    }
                    yearBarMode = !yearBarMode;
                    return;
                }
                // Day tab: the cache is used when present; otherwise fetchChartData receives
                // pieMode and draws pie or bar itself when the response arrives.
                if (isVip && tabLayout.getCurrentTab() == 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String today = format.format(new Date());
                    if (dayData == null) {
                        fetchChartData(today, today, 1, pieMode);
                    } else if (pieMode) {
                        applyPieChartData(dayData);
                    } else {
                        applyDayBarChart(dayData, 1);
                    }
                    if (pieMode) {
                        pieChart.setVisibility(View.VISIBLE);
                        barChart.setVisibility(View.GONE);
                    } else {
                        pieChart.setVisibility(View.GONE);
                        barChart.setVisibility(View.VISIBLE);
                    }
                    stackChart.setVisibility(View.GONE);
                    lineChart.setVisibility(View.GONE);
                    legendRecycler.setVisibility(View.VISIBLE);
                    pieMode = !pieMode;
                }
            }
        });
        // initTabs sets tab 0 before it registers its listener, so no tab callback fires at
        // startup. This request is what fills the first screen: today's content breakdown as a
        // pie.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = dateFormat.format(new Date());
        fetchChartData(today, today, 1, pieMode);
        pieChart.setVisibility(View.VISIBLE);
        barChart.setVisibility(View.GONE);
        stackChart.setVisibility(View.GONE);
    }

    /**
     * Shared setup for the day bar chart. Value and x-axis formatters that depend on the data type
     * are attached later in buildBarChart.
     */
    public final void initBarChart(View view) {
        barChart = view.findViewById(R.id.chart_bar);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.getDescription().setEnabled(false);
        barChart.setExtraBottomOffset(20.0f);
        // Per MPAndroidChart, bar value labels are drawn only while fewer than 60 entries are
        // visible.
        barChart.setMaxVisibleValueCount(60);
        barChart.setDragEnabled(true);
        barChart.setScaleXEnabled(true);
        // Only horizontal zoom and drag are allowed, so the y axis always starts at 0 and keeps
        // its scale.
        barChart.setScaleYEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9E9E9E"));
        xAxis.setTextSize(10.0f);
        xAxis.setAxisLineColor(Color.parseColor("#EDEDED"));
        xAxis.setAxisLineWidth(0.25f);
        xAxis.setGranularity(1.0f);
        xAxis.setDrawLabels(true);
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setLabelCount(4, false);
        axisLeft.setTextColor(Color.parseColor("#CCCCCC"));
        axisLeft.setTextSize(10.0f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setGranularity(1.0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setSpaceTop(15.0f);
        axisLeft.setAxisMinimum(0.0f);
        // The y-axis value is truncated toward zero before "min" is appended: 12.7 becomes
        // "12min".
        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return ((int) value) + "min";
            }
        });
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
    }

    /**
     * Shared setup for the month, year and custom line chart. buildLineChart installs the x-axis
     * formatter for each data type.
     */
    public final void initLineChart(View view) {
        lineChart = view.findViewById(R.id.chart_line);
        lineChart.setExtraRightOffset(20.0f);
        // Color 0 is fully transparent, so the layout's background shows through.
        lineChart.setBackgroundColor(0);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setMaxHighlightDistance(300.0f);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#EDEDED"));
        xAxis.setAxisLineWidth(0.25f);
        xAxis.setGranularity(1.0f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9E9E9E"));
        xAxis.setTextSize(10.0f);
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setGranularity(1.0f);
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setLabelCount(4, false);
        axisLeft.setTextColor(Color.parseColor("#CCCCCC"));
        axisLeft.setTextSize(10.0f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Same truncating minute formatter as the bar and stacked charts.
        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return ((int) value) + "min";
            }
        });
        lineChart.getAxisRight().setEnabled(false);
    }

    /**
     * Pie chart for the day and week views. setUsePercentValues makes the chart express slices as
     * shares of their sum; -1 is white for the hole.
     */
    public final void initPieChart(View view) {
        pieChart = view.findViewById(R.id.chart_pie);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(20.0f, 10.0f, 20.0f, 10.0f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(-1);
        pieChart.setTransparentCircleColor(-1);
        // With alpha 0 the transparent circle around the hole is not drawn, even though its radius
        // is set.
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setHoleRadius(47.0f);
        pieChart.setTransparentCircleRadius(61.0f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0.0f);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setEntryLabelColor(Color.parseColor("#666666"));
        pieChart.setEntryLabelTextSize(9.0f);
    }

    /**
     * Stacked weekly bar chart, configured like the day bar chart.
     * setHighlightFullBarEnabled(false) targets single stack segments rather than whole bars,
     * though buildStackedChart turns highlighting off on its data.
     */
    public final void initStackChart(View view) {
        stackChart = view.findViewById(R.id.stack_chart_bar);
        stackChart.setDrawBarShadow(false);
        stackChart.setDrawValueAboveBar(false);
        stackChart.getDescription().setEnabled(false);
        stackChart.setExtraBottomOffset(20.0f);
        stackChart.setMaxVisibleValueCount(60);
        stackChart.setDragEnabled(true);
        stackChart.setScaleXEnabled(true);
        stackChart.setScaleYEnabled(false);
        stackChart.setDoubleTapToZoomEnabled(false);
        stackChart.setPinchZoom(false);
        stackChart.setDrawGridBackground(false);
        XAxis xAxis = stackChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9E9E9E"));
        xAxis.setTextSize(10.0f);
        xAxis.setAxisLineColor(Color.parseColor("#EDEDED"));
        xAxis.setAxisLineWidth(0.25f);
        xAxis.setGranularity(1.0f);
        xAxis.setDrawLabels(true);
        YAxis axisLeft = stackChart.getAxisLeft();
        axisLeft.setLabelCount(4, false);
        axisLeft.setTextColor(Color.parseColor("#CCCCCC"));
        axisLeft.setTextSize(10.0f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setGranularity(1.0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setSpaceTop(15.0f);
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return ((int) value) + "min";
            }
        });
        stackChart.getAxisRight().setEnabled(false);
        stackChart.getLegend().setEnabled(false);
        stackChart.setHighlightFullBarEnabled(false);
    }

    /**
     * Builds the five tabs from rangeTabTitles and installs the selection handler. Each tab switch
     * shows one chart, hides the others and draws from a cache or starts a request.
     */
    public final void initTabs(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        for (String title : rangeTabTitles) {
            tabEntries.add(new SimpleTabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabEntries);
        // Called before the listener is set, so it triggers no onTabSelect; the initial chart
        // comes from initViews.
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                // Only the custom tab reacts to reselection, so tapping it again reopens the date
                // dialog to choose another range.
                if (position == 4) {
                    showDateRangeDialog();
                }
            }

            @Override
            public void onTabSelect(int position) {
                Calendar calendar;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Nested position checks: 0 is handled in the final else, 1 to 3 in the inner else
                // branches, 4 in the innermost if. Any other position falls through every branch
                // and changes nothing.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                if (position == 4) {
                                    // The custom tab starts empty: the line chart is cleared, the
                                    // total reads "0min" and the style button is hidden until the
                                    // dialog's callback shows it. If the dialog closes without a
                                    // choice, the empty state stays.
                                    pieChart.setVisibility(View.GONE);
                                    barChart.setVisibility(View.GONE);
                                    lineChart.setVisibility(View.VISIBLE);
                                    legendRecycler.setVisibility(View.GONE);
                                    stackChart.setVisibility(View.GONE);
                                    changeStyleButton.setVisibility(View.GONE);
                                    totalTimeText.setText("累计专注时长：0min");
                                    lineChart.setData(null);
                                    lineChart.setNoDataText("没有学习数据！");
                                    lineChart.invalidate();
                                    showDateRangeDialog();
                                }
                            } else {
                                calendar = Calendar.getInstance();
                                calendar.set(6, 1);
                                String start = format.format(calendar.getTime());
                                calendar = Calendar.getInstance();
                                calendar.set(6, calendar.getActualMaximum(6));
                                String end = format.format(calendar.getTime());
                                // The year range is computed on every visit but used only when
                                // yearData is not cached yet.
                                if (yearData == null) {
                                    fetchRangeChartData(start, end, 4);
                                } else {
                                    applyLineChartData(yearData, 4);
                                }
                                stackChart.setVisibility(View.GONE);
                                pieChart.setVisibility(View.GONE);
                                barChart.setVisibility(View.GONE);
                                lineChart.setVisibility(View.VISIBLE);
                                legendRecycler.setVisibility(View.GONE);
                                changeStyleButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            calendar = Calendar.getInstance();
                            calendar.set(5, 1);
                            String start = format.format(calendar.getTime());
                            calendar = Calendar.getInstance();
                            calendar.set(5, calendar.getActualMaximum(5));
                            String end = format.format(calendar.getTime());
                            // The month range is computed on every visit but used only when
                            // monthData is not cached yet.
                            if (monthData == null) {
                                fetchRangeChartData(start, end, 3);
                            } else {
                                applyLineChartData(monthData, 3);
                            }
                            stackChart.setVisibility(View.GONE);
                            pieChart.setVisibility(View.GONE);
                            barChart.setVisibility(View.GONE);
                            lineChart.setVisibility(View.VISIBLE);
                            legendRecycler.setVisibility(View.GONE);
                            changeStyleButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        changeStyleButton.setVisibility(View.VISIBLE);
                        calendar = Calendar.getInstance();
                        // days since Monday
                        int offset = calendar.get(7) - 2;
                        if (offset < 0) {
                            offset += 7;
                        }
                        String today = format.format(calendar.getTime());
                        String weekStart;
                        if (offset == 0) {
                            weekStart = today;
                        } else {
                            calendar.add(Calendar.DATE, -offset);
                            weekStart = format.format(calendar.getTime());
                        }
                        // Here a true weekBarMode draws the week-so-far pie and false draws the
                        // stacked chart, matching the visibility switch below.
                        if (weekBarMode) {
                            if (weekRangeData == null) {
                                // weekBarMode is true in this branch, so fetchChartData draws the
                                // response as a pie.
                                fetchChartData(weekStart, today, 2, weekBarMode);
                            } else {
                                applyPieChartData(weekRangeData);
                            }
                        } else {
                            if (stackedWeekData == null) {
                                requestWeekStats();
                            } else {
                                applyStackedChart(stackedWeekData);
                            }
                        }
                        if (weekBarMode) {
                            pieChart.setVisibility(View.VISIBLE);
                            barChart.setVisibility(View.GONE);
                            stackChart.setVisibility(View.GONE);
                        } else {
                            pieChart.setVisibility(View.GONE);
                            barChart.setVisibility(View.GONE);
                            stackChart.setVisibility(View.VISIBLE);
                        }
                        lineChart.setVisibility(View.GONE);
                        legendRecycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    changeStyleButton.setVisibility(View.VISIBLE);
                    String today = format.format(new Date());
                    // Only the first day response is cached, so the day view shows the data of its
                    // first load for the life of this fragment instance.
                    if (dayData == null) {
                        fetchChartData(today, today, 1, pieMode);
                    } else {
                        if (pieMode) {
                            applyPieChartData(dayData);
                        } else {
                            applyDayBarChart(dayData, 1);
                        }
                    }
                    if (pieMode) {
                        pieChart.setVisibility(View.VISIBLE);
                        barChart.setVisibility(View.GONE);
                    } else {
                        pieChart.setVisibility(View.GONE);
                        barChart.setVisibility(View.VISIBLE);
                    }
                    stackChart.setVisibility(View.GONE);
                    lineChart.setVisibility(View.GONE);
                    legendRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Writes the total text and draws the day bar chart, or clears the chart and legend when the
     * list is empty. The total uses whole hours and remaining minutes: 135 gives "2h15min" and 45
     * gives "45min". In the empty case the total is still given to the legend adapter, but with no
     * entries nothing is listed.
     */
    public final void applyDayBarChart(LearnChartData weekData, int type) {
        int total = weekData.getTotal();
        String totalText;
        if (total >= 60) {
            totalText = String.valueOf(total / 60) + "h" + String.valueOf(total % 60) + "min";
        } else {
            totalText = String.valueOf(total) + "min";
        }
        totalTimeText.setText("累计专注时长：" + totalText);
        List<LearnChartBean> beans = weekData.getList();
        if (beans != null && beans.size() > 0) {
            buildBarChart(beans, total, type);
        } else {
            barChart.setData(null);
            barChart.setNoDataText("没有学习数据！");
            barChart.invalidate();
            // An empty entry list makes getItemCount return 0, so the legend grid is cleared
            // rather than showing the previous chart's rows.
            legendAdapter.setLegendEntries(new ArrayList<LegendEntry>());
            legendAdapter.setTotalMinutes(total);
            legendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same total text as the other apply methods, then builds or clears the line chart. The legend
     * is not touched, because every caller that shows the line chart also hides legendRecycler.
     */
    public final void applyLineChartData(LearnChartData weekData, int type) {
        int total = weekData.getTotal();
        String totalText;
        if (total >= 60) {
            totalText = String.valueOf(total / 60) + "h" + String.valueOf(total % 60) + "min";
        } else {
            totalText = String.valueOf(total) + "min";
        }
        totalTimeText.setText("累计专注时长：" + totalText);
        List<LearnChartBean> beans = weekData.getList();
        if (beans != null && beans.size() > 0) {
            buildLineChart(beans, type);
        } else {
            lineChart.setData(null);
            lineChart.setNoDataText("没有学习数据！");
            lineChart.invalidate();
        }
    }

    /**
     * Same total text, then builds or clears the pie. The total is passed on so the legend can
     * show each item's share.
     */
    public final void applyPieChartData(LearnChartData weekData) {
        int total = weekData.getTotal();
        String totalText;
        if (total >= 60) {
            totalText = String.valueOf(total / 60) + "h" + String.valueOf(total % 60) + "min";
        } else {
            totalText = String.valueOf(total) + "min";
        }
        totalTimeText.setText("累计专注时长：" + totalText);
        List<LearnChartBean> beans = weekData.getList();
        if (beans != null && beans.size() > 0) {
            buildPieChart(beans, total);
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
     * Same total text, taken from the week response's total; the list checked is the per-day map
     * list that buildStackedChart walks.
     */
    public final void applyStackedChart(LearnChartWeekData weekData) {
        int total = weekData.getTotal();
        String totalText;
        if (total >= 60) {
            totalText = String.valueOf(total / 60) + "h" + String.valueOf(total % 60) + "min";
        } else {
            totalText = String.valueOf(total) + "min";
        }
        totalTimeText.setText("累计专注时长：" + totalText);
        List<HashMap<String, HashMap<String, Integer>>> weekList = weekData.getList();
        if (weekList != null && weekList.size() > 0) {
            buildStackedChart(weekData);
        } else {
            stackChart.setData(null);
            stackChart.setNoDataText("没有学习数据！");
            stackChart.invalidate();
            legendAdapter.setLegendEntries(new ArrayList<LegendEntry>());
            legendAdapter.setTotalMinutes(total);
            legendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws one point per bean at x = index (0, 1, 2, ...) with the bean's minutes as y. The x
     * labels depend on type: 3 shows index + 1, 4 shows index + 1 followed by 月, and -1 reads the
     * bean's own x_coordinate.
     */
    public final void buildLineChart(final List<LearnChartBean> beans, int type) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < beans.size(); i++) {
            entries.add(new Entry(i, (float) beans.get(i).getStudyMinutes()));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setCubicIntensity(0.05f);
        dataSet.setDrawFilled(true);
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(3.0f);
        dataSet.setColor(Color.parseColor("#FFDD00"));
        dataSet.setCircleRadius(4.0f);
        dataSet.setCircleColor(-1);
        dataSet.setFillColor(Color.parseColor("#FFDD00"));
        dataSet.setFillAlpha(100);
        dataSet.setHighlightEnabled(false);
        // The fill area goes down to the left axis minimum, which initLineChart fixes at 0, so the
        // shaded area always reaches the x axis.
        dataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet set, LineDataProvider dataProvider) {
                return lineChart.getAxisLeft().getAxisMinimum();
            }
        });
        LineData lineData = new LineData(dataSet);
        lineData.setValueTextSize(9.0f);
        lineData.setDrawValues(false);
        lineChart.setData(lineData);
        // At most 8 x units are visible at a time and the rest is reached by dragging. With 5
        // beans the points sit at x 0 to 4, so the range is 4 and all points fit; 1 bean gives a
        // range of 0.
        if (beans.size() >= 8) {
            lineChart.setVisibleXRangeMaximum(8.0f);
            lineChart.setVisibleXRangeMinimum(8.0f);
        } else if (beans.size() > 0) {
            lineChart.setVisibleXRangeMaximum(beans.size() - 1);
            lineChart.setVisibleXRangeMinimum(beans.size() - 1);
        }
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        if (beans.size() > 0) {
            if (type == 3) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // Month data: x index 0 is labelled "1", index 29 is labelled "30".
                        return String.valueOf(((int) value) + 1);
                    }
                });
            } else if (type == 4) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return (((int) value) + 1) + "月";
                    }
                });
            } else if (type == -1) {
                // The first coordinate's length decides the label style for the whole chart:
                // longer than 7 characters is treated as year-month-day and labelled by the day,
                // otherwise as year-month and labelled by the month.
                if (beans.get(0).getX_coordinate().length() > 7) {
                    xAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            int index = (int) value;
                            // The axis can request labels beyond the last entry, e.g. while
                            // dragging, so such indexes get an empty label instead of an
                            // out-of-range lookup.
                            if (index > beans.size() - 1) {
                                return "";
                            }
                            String day = beans.get(index).getX_coordinate().split("-")[2];
                            // Only values with a leading zero are changed, so "05" becomes "5"
                            // while "10", "20" and "30" are left as they are.
                            if (day.startsWith("0")) {
                                day = day.replace("0", "");
                            }
                            return day;
                        }
                    });
                } else {
                    xAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            int index = (int) value;
                            if (index > beans.size() - 1) {
                                return "";
                            }
                            String month = beans.get(index).getX_coordinate().split("-")[1];
                            // Same leading-zero handling for months: "03" gives "3月" and "11"
                            // gives "11月".
                            if (month.startsWith("0")) {
                                month = month.replace("0", "") + "月";
                            } else {
                                month = month + "月";
                            }
                            return month;
                        }
                    });
                }
            }
        }
        lineChart.getLegend().setEnabled(false);
        lineChart.invalidate();
        lineChart.animateY(500, Easing.EaseInOutQuad);
    }

    /**
     * Bars are placed at x = i + 1, so the first bean sits at x = 1; each BarEntry also carries
     * its bean as data. The legend lists each bean with the color at the same index in the data
     * set.
     */
    public final void buildBarChart(final List<LearnChartBean> beans, int total, final int type) {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i = 0; i < beans.size(); i++) {
            entries.add(new BarEntry(i + 1, (float) beans.get(i).getStudyMinutes(), beans.get(i)));
        }
        BarDataSet barDataSet;
        // When the chart already holds data, only the values are swapped. The colors and x-axis
        // formatter from the first build stay, so the type of a later call does not change the
        // labels.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(entries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            barDataSet = new BarDataSet(entries, "");
            ArrayList<Integer> colors = new ArrayList<Integer>();
            // The library palettes are followed by the holo blue and 10 random colors whose
            // channels each lie in 1..255. A color is chosen by bar index, and the same index is
            // used for the legend below.
            for (int color : ColorTemplate.VORDIPLOM_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.JOYFUL_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.COLORFUL_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.LIBERTY_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.PASTEL_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.MATERIAL_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            colors.add(Integer.valueOf(ColorTemplate.getHoloBlue()));
            Random random = new Random();
            for (int i = 0; i < 10; i++) {
                colors.add(Integer.valueOf(Color.rgb(random.nextInt(255) + 1, random.nextInt(255) + 1, random.nextInt(255) + 1)));
            }
            barDataSet.setColors(colors);
            barDataSet.setDrawValues(true);
            barDataSet.setValueTextColor(getResources().getColor(R.color.base_title));
            barDataSet.setValueTextSize(9.0f);
            barChart.setDrawValueAboveBar(true);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(barDataSet);
            BarData barData = new BarData(dataSets);
            barData.setHighlightEnabled(false);
            barData.setBarWidth(0.6f);
            barChart.setData(barData);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setLabelRotationAngle(-15.0f);
            // Type 3 labels the bar at x = 5 as "5" and type 4 as "5月"; for these types x equals
            // the 1-based bar position.
            if (type == 3) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return String.valueOf((int) value);
                    }
                });
            } else if (type == 4) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return ((int) value) + "月";
                    }
                });
            } else if (type == 1) {
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // x starts at 1, so value - 1 is the bean index. Labels longer than 4
                        // characters are cut to their first 4.
                        String label = beans.get((int) value - 1).getX_coordinate();
                        if (label.length() > 4) {
                            label = label.substring(0, 4);
                        }
                        return label;
                    }
                });
            }
        }
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });
        // A fixed window of 6 x units; days with more bars are reached by dragging.
        barChart.setVisibleXRangeMaximum(6.0f);
        barChart.setVisibleXRangeMinimum(6.0f);
        barChart.setFitBars(true);
        barChart.invalidate();
        barChart.animateY(500, Easing.EaseInOutQuad);
        barChart.getLegend().setEnabled(false);
        ArrayList<LegendEntry> legendEntries = new ArrayList<LegendEntry>();
        // The data set is read back from the chart, so this also works in the reuse path where
        // barDataSet came from the existing data.
        BarDataSet chartDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
        for (int i = 0; i < beans.size(); i++) {
            LearnChartBean item = beans.get(i);
            LegendEntry entry = new LegendEntry();
            entry.label = item.getX_coordinate() + ":" + item.getStudyMinutes() + "min";
            entry.formColor = chartDataSet.getColors().get(i);
            legendEntries.add(entry);
        }
        legendAdapter.setLegendEntries(legendEntries);
        // With a non-zero total, the adapter appends each bar's share of it; a label "A:30min"
        // with total 120 gives "A:30min 25%".
        legendAdapter.setTotalMinutes(total);
        legendAdapter.notifyDataSetChanged();
    }

    /**
     * Each slice value is the bean's minutes divided by total, e.g. 30 of 120 gives 0.25. The
     * slice label doubles as the legend text "name:<minutes>min" that LegendAdapter parses back.
     */
    public final void buildPieChart(List<LearnChartBean> beans, int total) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (LearnChartBean item : beans) {
            entries.add(new PieEntry((float) item.getStudyMinutes() / total, item.getX_coordinate() + ":" + item.getStudyMinutes() + "min"));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0.0f);
        dataSet.setSelectionShift(5.0f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Three fixed colors come first, so the first three slices always get the same colors,
        // followed by the library palettes, holo blue and random colors.
        colors.add(Integer.valueOf(Color.parseColor("#5387F7")));
        colors.add(Integer.valueOf(Color.parseColor("#44C0A8")));
        colors.add(Integer.valueOf(Color.parseColor("#F99F67")));
        for (int color : ColorTemplate.PASTEL_COLORS) {
            colors.add(Integer.valueOf(color));
        }
        for (int color : ColorTemplate.LIBERTY_COLORS) {
            colors.add(Integer.valueOf(color));
        }
        for (int color : ColorTemplate.JOYFUL_COLORS) {
            colors.add(Integer.valueOf(color));
        }
        for (int color : ColorTemplate.COLORFUL_COLORS) {
            colors.add(Integer.valueOf(color));
        }
        for (int color : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(Integer.valueOf(color));
        }
        colors.add(Integer.valueOf(ColorTemplate.getHoloBlue()));
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            colors.add(Integer.valueOf(Color.rgb(random.nextInt(255) + 1, random.nextInt(255) + 1, random.nextInt(255) + 1)));
        }
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(50.0f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setValueLineColor(Color.parseColor("#CCCCCC"));
        dataSet.setValueLineWidth(1.0f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Values on the slices are off; the percentages appear only in the legend rows built
        // below.
        dataSet.setDrawValues(false);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11.0f);
        pieData.setValueTextColor(-16777216);
        pieChart.setData(pieData);
        // Passing null clears any highlighted slice left over from earlier data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        pieChart.animateY(500, Easing.EaseInOutQuad);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
        // The chart's legend entries are rebuilt from the new data when setData runs, even though
        // the legend is disabled on screen; entries with empty labels are dropped before handing
        // them to the adapter.
        LegendEntry[] chartEntries = legend.getEntries();
        ArrayList<LegendEntry> legendEntries = new ArrayList<LegendEntry>();
        for (int i = 0; i < chartEntries.length; i++) {
            if (!TextUtils.isEmpty(chartEntries[i].label)) {
                legendEntries.add(chartEntries[i]);
            }
        }
        legendAdapter.setLegendEntries(legendEntries);
        legendAdapter.setTotalMinutes(total);
        legendAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one stacked bar per weekday, Monday at x = 0 through Sunday at x = 6, with one stack
     * segment per distinct item name found in any day. The HashSet gives the names an arbitrary
     * but, within one call, fixed order, and that order is used for the stack segments, the colors
     * and the legend alike.
     */
    public final void buildStackedChart(LearnChartWeekData weekData) {
        if (weekData == null) {
            return;
        }
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        List<String> itemNames = new ArrayList<String>();
        List<HashMap<String, HashMap<String, Integer>>> weekList = weekData.getList();
        Iterator<HashMap<String, HashMap<String, Integer>>> iterator = weekList.iterator();
        while (iterator.hasNext()) {
            for (HashMap<String, Integer> dayItems : iterator.next().values()) {
                itemNames.addAll(dayItems.keySet());
            }
        }
        HashSet<String> uniqueNames = new HashSet<String>(itemNames);
        itemNames.clear();
        itemNames.addAll(uniqueNames);
        LogUtils.log("总item：", "" + itemNames.size());
        // Without any item names the method returns early, so the stacked chart and legend keep
        // their previous content.
        if (itemNames.size() < 1) {
            return;
        }
        HashMap<String, Integer> monday = null;
        HashMap<String, Integer> tuesday = null;
        HashMap<String, Integer> wednesday = null;
        HashMap<String, Integer> thursday = null;
        HashMap<String, Integer> friday = null;
        HashMap<String, Integer> saturday = null;
        HashMap<String, Integer> sunday = null;
        // Days are found by matching map keys against weekdayNames; keys that match no name are
        // ignored. If a day appears in several maps, the last one wins.
        for (HashMap<String, HashMap<String, Integer>> dayMap : weekList) {
            for (String key : dayMap.keySet()) {
                if (weekdayNames[0].equals(key)) {
                    monday = dayMap.get(weekdayNames[0]);
                } else if (weekdayNames[1].equals(key)) {
                    tuesday = dayMap.get(weekdayNames[1]);
                } else if (weekdayNames[2].equals(key)) {
                    wednesday = dayMap.get(weekdayNames[2]);
                } else if (weekdayNames[3].equals(key)) {
                    thursday = dayMap.get(weekdayNames[3]);
                } else if (weekdayNames[4].equals(key)) {
                    friday = dayMap.get(weekdayNames[4]);
                } else if (weekdayNames[5].equals(key)) {
                    saturday = dayMap.get(weekdayNames[5]);
                } else if (weekdayNames[6].equals(key)) {
                    sunday = dayMap.get(weekdayNames[6]);
                }
            }
        }
        ArrayList<Float> stackValues = new ArrayList<Float>();
        for (int day = 0; day < 7; day++) {
            HashMap<String, Integer> dayItems;
            if (day == 0) {
                dayItems = monday;
            } else if (day == 1) {
                dayItems = tuesday;
            } else if (day == 2) {
                dayItems = wednesday;
            } else if (day == 3) {
                dayItems = thursday;
            } else if (day == 4) {
                dayItems = friday;
            } else if (day == 5) {
                dayItems = saturday;
            } else {
                dayItems = sunday;
            }
            // Every bar gets one value per item, with 0 where the day has no entry or no map. For
            // items [A, B] and Monday {A: 30}, Monday's stack is [30, 0].
            for (String name : itemNames) {
                if (dayItems != null) {
                    Integer minutes = dayItems.get(name);
                    if (minutes != null) {
                        stackValues.add((float) minutes.intValue());
                    } else {
                        stackValues.add(0.0f);
                    }
                } else {
                    stackValues.add(0.0f);
                }
            }
            float[] values = new float[stackValues.size()];
            for (int i = 0; i < stackValues.size(); i++) {
                values[i] = stackValues.get(i);
            }
            // The list is reused as a per-day buffer, so it is cleared once its values have been
            // copied into the entry's array.
            stackValues.clear();
            entries.add(new BarEntry(day, values));
        }
        new ArrayList<>();
        // When data already exists only the entries are swapped, and colors and formatter stay
        // from the first build. A later week with more items than the first would then reuse a
        // shorter color list.
        if (stackChart.getData() != null && stackChart.getData().getDataSetCount() > 0) {
            BarDataSet existingSet = (BarDataSet) stackChart.getData().getDataSetByIndex(0);
            existingSet.setValues(entries);
            stackChart.getData().notifyDataChanged();
            stackChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setDrawIcons(false);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int color : ColorTemplate.VORDIPLOM_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.JOYFUL_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.COLORFUL_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.LIBERTY_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.PASTEL_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            for (int color : ColorTemplate.MATERIAL_COLORS) {
                colors.add(Integer.valueOf(color));
            }
            colors.add(Integer.valueOf(ColorTemplate.getHoloBlue()));
            Random random = new Random();
            for (int i = 0; i < 10; i++) {
                colors.add(Integer.valueOf(Color.rgb(random.nextInt(255) + 1, random.nextInt(255) + 1, random.nextInt(255) + 1)));
            }
            // The color list is trimmed to the item count, so stack segment i takes color i,
            // matching the legend loop below.
            dataSet.setColors(colors.subList(0, itemNames.size()));
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(dataSet);
            BarData barData = new BarData(dataSets);
            barData.setDrawValues(false);
            barData.setHighlightEnabled(false);
            barData.setBarWidth(0.6f);
            barData.setValueTextColor(-1);
            stackChart.setData(barData);
            stackChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // x runs from 0 to 6, one bar per weekday, so the cast value indexes
                    // weekdayNames directly.
                    return weekdayNames[(int) value];
                }
            });
        }
        stackChart.setVisibleXRangeMaximum(6.0f);
        stackChart.setVisibleXRangeMinimum(6.0f);
        stackChart.setFitBars(true);
        stackChart.invalidate();
        stackChart.animateY(500, Easing.EaseInOutQuad);
        // Per-item weekly totals from the response supply the minutes in each legend label.
        HashMap<String, Integer> subItem = weekData.getSubItem();
        ArrayList<LegendEntry> legendEntries = new ArrayList<LegendEntry>();
        BarDataSet chartDataSet = (BarDataSet) stackChart.getData().getDataSetByIndex(0);
        for (int i = 0; i < itemNames.size(); i++) {
            LegendEntry entry = new LegendEntry();
            String name = itemNames.get(i);
            entry.label = name + ":" + subItem.get(name) + "min";
            entry.formColor = chartDataSet.getColors().get(i);
            legendEntries.add(entry);
        }
        legendAdapter.setLegendEntries(legendEntries);
        // A total of 0 makes LegendAdapter show the labels without percentages.
        legendAdapter.setTotalMinutes(0);
        legendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 34, as issued by checkSavePermission, is handled. 0 is
        // PackageManager.PERMISSION_GRANTED; on denial nothing is shown and the pending flags stay
        // set.
        if (requestCode == 34 && grantResults.length > 0 && grantResults[0] == 0) {
            saveProgressDialog = ProgressDialog.show(getContext(), "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(this.saveImageTask).start();
        }
    }

    /**
     * Starts the save right away when write storage permission is already held; otherwise it asks
     * for it, and onRequestPermissionsResult starts the same save on a grant.
     */
    public final void checkSavePermission() {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            saveProgressDialog = ProgressDialog.show(getContext(), "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(this.saveImageTask).start();
            return;
        }
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 34);
    }

    /**
     * Runs on the worker thread started for saveImageTask. It saves shareBitmap to the media
     * store, asks the media scanner to index the file, stores its path in savedImagePath, and then
     * sends message 34 to SaveResultHandler.
     */
    public final void saveShareImage() {
        // With no capture, only the progress dialog is dismissed; no save message is sent.
        if (shareBitmap == null) {
            final ProgressDialog dialog = saveProgressDialog;
            saveResultHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            return;
        }
        // A random UUID name keeps repeated saves from using the same title.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        // insertImage returns the content uri of the new image as a string, which is parsed and
        // resolved to a file path just below.
        String imageUri = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), shareBitmap, fileName, null);
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // savedImagePath is written before the message is sent, so the handler's share calls see
        // the new file's path.
        savedImagePath = getRealPathFromUri(Uri.parse(imageUri), getContext());
        File imageFile = new File(savedImagePath);
        scanIntent.setData(Uri.fromFile(imageFile));
        getActivity().sendBroadcast(scanIntent);
        Message message = saveResultHandler.obtainMessage();
        // 34 is the value SaveResultHandler checks for; other message values are ignored there.
        message.what = 34;
        saveResultHandler.sendMessage(message);
    }

    /**
     * Formats minutes as hours and minutes with 20dp digits. For 125: hour 2, min 5, text
     * "2h5min", spans [0, 1) over "2" and [2, 3) over "5", skipping the "h". Below 60, e.g. 45, it
     * gives "45min" with [0, 2) enlarged.
     */
    public final SpannableString formatDurationSpan(int minutes) {
        SpannableString spannableString;
        if (minutes >= 60) {
            int hour = minutes / 60;
            int min = minutes % 60;
            spannableString = new SpannableString(hour + "h" + min + "min");
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, String.valueOf(hour).length(), 17);
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), String.valueOf(hour).length() + 1, String.valueOf(hour).length() + 1 + String.valueOf(min).length(), 17);
        } else {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
            spannableString = new SpannableString(minutes + "min");
            spannableString.setSpan(sizeSpan, 0, String.valueOf(minutes).length(), 17);
        }
        return spannableString;
    }

    /**
     * Opens the range picker. Each chosen range is fetched as type -1 and drawn on the line chart,
     * and the style button, hidden when the custom tab was selected, is shown again.
     */
    public final void showDateRangeDialog() {
        ChooseRangeDateDialog dialog = new ChooseRangeDateDialog();
        dialog.setListener(new ChooseRangeDateDialog.DateRangeSelectListener() {
            @Override
            public void onRangeSelected(String start, String end) {
                fetchRangeChartData(start, end, -1);
                changeStyleButton.setVisibility(View.VISIBLE);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "ChooseRangeDateDialog");
    }

    /**
     * Receives the end of a save on the handler's looper. It holds the fragment only weakly, so a
     * message still queued does not keep a closed screen alive.
     */
    public static class SaveResultHandler extends Handler {
        public WeakReference<LearnStatisticsFragment> fragmentRef;

        public SaveResultHandler(LearnStatisticsFragment fragment) {
            fragmentRef = new WeakReference<LearnStatisticsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            LearnStatisticsFragment fragment = fragmentRef.get();
            // If the fragment has been collected, or its activity is gone or destroyed, the
            // message is dropped, leaving the dialog and flags as they are.
            if (null == fragment || null == fragment.getActivity() || fragment.getActivity().isDestroyed()) {
                return;
            }
            if (message.what == 34) {
                fragment.saveProgressDialog.dismiss();
                // The album toast is independent of the share flags and can be shown together with
                // a share.
                if (fragment.pendingAlbumToast) {
                    Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
                    fragment.pendingAlbumToast = false;
                }
                // QQ is checked first and returns, so if both share flags are set, only the QQ
                // share runs and wxSharePending stays set for the next save.
                if (fragment.pendingQqShare) {
                    fragment.pendingQqShare = false;
                    QqShareUtil.shareLocalImageToQq(fragment.getActivity(), fragment.savedImagePath, fragment.shareListener);
                    return;
                }
                if (fragment.wxSharePending) {
                    fragment.wxSharePending = false;
                    QqShareUtil.shareImageToQq(fragment.getActivity(), fragment.savedImagePath, fragment.shareListener);
                }
            }
        }
    }

    /**
     * Adapter for the two-column legend grid. The chart builders set its entries and total and
     * then call notifyDataSetChanged; it keeps no other state.
     */
    public class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.LegendViewHolder> {
        public List<LegendEntry> legendEntries;
        /**
         * Minutes used to compute each row's percentage; 0 means labels are shown without one.
         */
        public int totalMinutes;

        @Override
        @NonNull
        public LegendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LearnStatisticsFragment.this.getLayoutInflater().inflate(R.layout.layout_pie_legend_item, parent, false);
            return new LegendViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull LegendViewHolder holder, int position) {
            // Entries are only set through setLegendEntries, and getItemCount returns 0 while they
            // are null, so rows are bound only when a list exists.
            if (legendEntries != null) {
                LegendEntry entry = legendEntries.get(position);
                // The color swatch uses the same color index as the chart segment or bar the entry
                // was built for.
                holder.getColorView().setBackgroundColor(entry.formColor);

                String label = entry.label;
                if (totalMinutes == 0) {
                    // no total given: show the label without a percentage
                    holder.getLabelView().setText(entry.label);
                } else {
                    if (!TextUtils.isEmpty(label)) {
                        // label is "name:<minutes>min"
                        String minutes = label.split(":")[1];
                        // The label format "name:<minutes>min" is parsed back: "A:30min" splits to
                        // "30min", dropping the last three characters gives 30, and with a total
                        // of 120 the percent formatter, capped at one fraction digit, gives 25%.
                        int min = Integer.parseInt(minutes.substring(0, minutes.length() - 3));
                        NumberFormat nf = NumberFormat.getPercentInstance();
                        nf.setMaximumFractionDigits(1);
                        String percent = nf.format((float) min / totalMinutes);
                        holder.getLabelView().setText(entry.label + " " + percent);
                    }
                }
            }
        }

        public void setLegendEntries(List<LegendEntry> entries) {
            this.legendEntries = entries;
        }

        public void setTotalMinutes(int totalMinutes) {
            this.totalMinutes = totalMinutes;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows no rows before the first chart is
            // drawn.
            return legendEntries == null ? 0 : legendEntries.size();
        }

        public class LegendViewHolder extends RecyclerView.ViewHolder {

            public View colorView;
            public TextView labelView;

            /**
             * Looks up the swatch and label views of layout_pie_legend_item once per holder;
             * onBindViewHolder reuses them.
             */
            public LegendViewHolder(@NonNull View itemView) {
                super(itemView);
                colorView = itemView.findViewById(R.id.legend_color);
                labelView = (TextView) itemView.findViewById(R.id.legend_label);
            }

            private View getColorView() {
                return colorView;
            }

            private TextView getLabelView() {
                return labelView;
            }
        }
    }

    // Static accessors for the listener classes of this screen.
    public static CommonTabLayout getTabLayout(LearnStatisticsFragment fragment) {
        return fragment.tabLayout;
    }

    public static PieChart getPieChart(LearnStatisticsFragment fragment) {
        return fragment.pieChart;
    }

    public static BarChart getBarChart(LearnStatisticsFragment fragment) {
        return fragment.barChart;
    }

    public static BarChart getStackChart(LearnStatisticsFragment fragment) {
        return fragment.stackChart;
    }

    public static LineChart getLineChart(LearnStatisticsFragment fragment) {
        return fragment.lineChart;
    }

    public static LearnChartData getDayData(LearnStatisticsFragment fragment) {
        return fragment.dayData;
    }

    public static LearnChartData getWeekRangeData(LearnStatisticsFragment fragment) {
        return fragment.weekRangeData;
    }

    public static LearnChartData getMonthData(LearnStatisticsFragment fragment) {
        return fragment.monthData;
    }

    public static LearnChartData getYearData(LearnStatisticsFragment fragment) {
        return fragment.yearData;
    }

    public static LearnChartData getCustomData(LearnStatisticsFragment fragment) {
        return fragment.customData;
    }

    public static LearnChartWeekData getStackedWeekData(LearnStatisticsFragment fragment) {
        return fragment.stackedWeekData;
    }

    /**
     * Returns the VIP flag as read in initViews; it is not read from preferences again.
     */
    public static boolean isVip(LearnStatisticsFragment a) {
        return a.isVip;
    }

    /**
     * The mode accessors read and write the same flags that onTabSelect and the change-style
     * button use, so setting one from outside changes what the next click or tab switch draws.
     */
    public static boolean isPieMode(LearnStatisticsFragment fragment) {
        return fragment.pieMode;
    }

    public static void setPieMode(LearnStatisticsFragment fragment, boolean value) {
        fragment.pieMode = value;
    }

    public static boolean isWeekBarMode(LearnStatisticsFragment fragment) {
        return fragment.weekBarMode;
    }

    public static void setWeekBarMode(LearnStatisticsFragment fragment, boolean value) {
        fragment.weekBarMode = value;
    }

    public static boolean isMonthBarMode(LearnStatisticsFragment fragment) {
        return fragment.monthBarMode;
    }

    public static void setMonthBarMode(LearnStatisticsFragment fragment, boolean value) {
        fragment.monthBarMode = value;
    }

    public static boolean isYearBarMode(LearnStatisticsFragment fragment) {
        return fragment.yearBarMode;
    }

    public static void setYearBarMode(LearnStatisticsFragment fragment, boolean value) {
        fragment.yearBarMode = value;
    }

    public static boolean isWeekStackMode(LearnStatisticsFragment fragment) {
        return fragment.weekStackMode;
    }

    public static void setWeekStackMode(LearnStatisticsFragment fragment, boolean value) {
        fragment.weekStackMode = value;
    }

    /**
     * The static apply and trigger methods forward to the instance methods, so the same cache and
     * visibility rules apply.
     */
    public static void applyDayBarChart(LearnStatisticsFragment fragment, LearnChartData data, int type) {
        fragment.applyDayBarChart(data, type);
    }

    public static void applyLineChartData(LearnStatisticsFragment fragment, LearnChartData data, int type) {
        fragment.applyLineChartData(data, type);
    }

    public static void applyPieChartData(LearnStatisticsFragment fragment, LearnChartData data) {
        fragment.applyPieChartData(data);
    }

    public static void applyStackedChart(LearnStatisticsFragment fragment, LearnChartWeekData data) {
        fragment.applyStackedChart(data);
    }

    /**
     * Starts the same permission check and save as the save button, but without setting any
     * pending flag, so only the dialog appears and no toast or share follows.
     */
    public static void triggerSaveImage(LearnStatisticsFragment fragment) {
        fragment.checkSavePermission();
    }

    public static void triggerWeekStats(LearnStatisticsFragment fragment) {
        fragment.requestWeekStats();
    }

    public static String getSavedImagePath(LearnStatisticsFragment fragment) {
        return fragment.savedImagePath;
    }

    public static void setSavedImagePath(LearnStatisticsFragment fragment, String value) {
        fragment.savedImagePath = value;
    }

    public static IUiListener getShareListener(LearnStatisticsFragment fragment) {
        return fragment.shareListener;
    }

    public static Bitmap getShareBitmap(LearnStatisticsFragment fragment) {
        return fragment.shareBitmap;
    }

    public static void setShareBitmap(LearnStatisticsFragment fragment, Bitmap value) {
        fragment.shareBitmap = value;
    }

    /**
     * Returns the same shareBitmap field as getShareBitmap and getSnapshotBitmap.
     */
    public static Bitmap getCurrentBitmap(LearnStatisticsFragment fragment) {
        return fragment.shareBitmap;
    }

    public static Bitmap getSnapshotBitmap(LearnStatisticsFragment fragment) {
        return fragment.shareBitmap;
    }

    public static View getShareLayout(LearnStatisticsFragment fragment) {
        return fragment.shareLayout;
    }

    public static ScrollView getSharePicScroll(LearnStatisticsFragment fragment) {
        return fragment.sharePicScroll;
    }

    public static ImageView getSharePicView(LearnStatisticsFragment fragment) {
        return fragment.sharePicView;
    }

    public static View getShareQrView(LearnStatisticsFragment fragment) {
        return fragment.shareQrView;
    }

    public static void setAlbumToastPending(LearnStatisticsFragment fragment, boolean value) {
        fragment.pendingAlbumToast = value;
    }

    public static void setQqSharePending(LearnStatisticsFragment fragment, boolean value) {
        fragment.pendingQqShare = value;
    }

    public static void setWxSharePending(LearnStatisticsFragment fragment, boolean value) {
        fragment.wxSharePending = value;
    }
}
