/*
 * Handles clicks on the chart-type toggle of the learning statistics screen. onClick wraps the
 * listener, the clicked view and a fresh join point in a closure and passes it to AspectManager's
 * aroundOnClick. switchChartTab takes those same three values and holds the chart logic. For users
 * who are not VIP it only opens a purchase dialog. Otherwise it flips a per-tab mode flag, redraws
 * that tab's data and leaves one chart view visible, with all state kept in the activity behind
 * static accessors.
 */
package com.sy.westudy.learntime;

import android.view.View;

import aspect.AspectManager;

import closure.ChartTabClosure;

import com.sy.westudy.widgets.JumpToBuyVipDialog;

import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChartTabClickListener implements View.OnClickListener {

    /**
     * Shared by every instance. The static initializer fills it once, before any onClick builds a
     * join point from it.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;

    public final LearnStatisticsActivity activity;
    /**
     * Fixed when the listener is built, so a later change of VIP status is not seen. It is unboxed
     * in switchChartTab and so must not be null.
     */
    public final Boolean isVip;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ChartTabClickListener.class);
        // Records an execution of a void onClick(View v) method. This signature is what the aspect
        // receives through each join point.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$11", "android.view.View", "v", "", "void"), 353);
    }

    /**
     * Each tab has its own flag, so each tab remembers its choice. Example: on tab 0 with the day
     * flag true, a click sets it false, renders the day data as a bar chart with 1 and shows only
     * the day bar chart. A second click sets it true and shows the pie again.
     */
    public static final void switchChartTab(ChartTabClickListener clickListener, View view, JoinPoint joinPoint) {
        // Free users get only the dialog: no flag is toggled and no chart changes, and the return
        // stops the code below.
        if (!clickListener.isVip) {
            JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
            dialog.setTitle("切换图表");
            dialog.setDescription("免费用户仅限饼图，开通 VIP 解锁更多图表类型。");
            dialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
                @Override
                public void onBuy() {
                    // Only the buy choice is reported, as a Umeng event with the activity as
                    // context.
                    MobclickAgent.onEvent(clickListener.activity, "LIVE_VIP_B");
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show(clickListener.activity.getSupportFragmentManager(), "JumpToBuyVipDialog");
            return;
        }
        // The current tab is read again in each condition. Tabs 0 to 4 have branches; any other
        // index matches none, so nothing changes.
        if (LearnStatisticsActivity.getTabLayout(clickListener.activity).getCurrentTab() == 0) {
            // Toggle first, then read back, so the branch below follows the new value.
            LearnStatisticsActivity.setDayPieMode(clickListener.activity, !LearnStatisticsActivity.isDayPieMode(clickListener.activity));
            if (LearnStatisticsActivity.isDayPieMode(clickListener.activity)) {
                LearnStatisticsActivity.renderPie(clickListener.activity, LearnStatisticsActivity.getDayData(clickListener.activity));
                // Every branch sets all four chart views, one VISIBLE and the rest GONE, so the
                // previous chart is hidden.
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            } else {
                LearnStatisticsActivity.renderBar(clickListener.activity, LearnStatisticsActivity.getDayData(clickListener.activity), 1);
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsActivity.getTabLayout(clickListener.activity).getCurrentTab() == 1) {
            LearnStatisticsActivity.setWeekPieMode(clickListener.activity, !LearnStatisticsActivity.isWeekPieMode(clickListener.activity));
            if (LearnStatisticsActivity.isWeekPieMode(clickListener.activity)) {
                LearnStatisticsActivity.renderPie(clickListener.activity, LearnStatisticsActivity.getWeekData(clickListener.activity));
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            } else {
                // The week overview is loaded lazily: it is fetched if none is held, otherwise the
                // held one is drawn into the stack chart.
                if (LearnStatisticsActivity.getWeekOverview(clickListener.activity) == null) {
                    LearnStatisticsActivity.fetchWeekOverviewFor(clickListener.activity);
                } else {
                    LearnStatisticsActivity.renderStack(clickListener.activity, LearnStatisticsActivity.getWeekOverview(clickListener.activity));
                }
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.GONE);
                // Visible on both paths, so after a fetch it is shown before this method has drawn
                // anything into it.
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.VISIBLE);
            }
        } else if (LearnStatisticsActivity.getTabLayout(clickListener.activity).getCurrentTab() == 2) {
            // For the month tab a set flag gives a line chart and a clear one a bar chart. No pie
            // is drawn, and the bar form reuses the day bar chart view.
            LearnStatisticsActivity.setMonthPieMode(clickListener.activity, !LearnStatisticsActivity.isMonthPieMode(clickListener.activity));
            if (LearnStatisticsActivity.isMonthPieMode(clickListener.activity)) {
                LearnStatisticsActivity.renderLine(clickListener.activity, LearnStatisticsActivity.getMonthData(clickListener.activity), 3);
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            } else {
                LearnStatisticsActivity.renderBar(clickListener.activity, LearnStatisticsActivity.getMonthData(clickListener.activity), 3);
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsActivity.getTabLayout(clickListener.activity).getCurrentTab() == 3) {
            // Same pattern as the month tab, with the year data and 4.
            LearnStatisticsActivity.setYearPieMode(clickListener.activity, !LearnStatisticsActivity.isYearPieMode(clickListener.activity));
            if (LearnStatisticsActivity.isYearPieMode(clickListener.activity)) {
                LearnStatisticsActivity.renderLine(clickListener.activity, LearnStatisticsActivity.getYearData(clickListener.activity), 4);
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            } else {
                LearnStatisticsActivity.renderBar(clickListener.activity, LearnStatisticsActivity.getYearData(clickListener.activity), 4);
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsActivity.getTabLayout(clickListener.activity).getCurrentTab() == 4) {
            // The custom range follows the same line/bar pattern, passing -1.
            LearnStatisticsActivity.setCustomPieMode(clickListener.activity, !LearnStatisticsActivity.isCustomPieMode(clickListener.activity));
            if (LearnStatisticsActivity.isCustomPieMode(clickListener.activity)) {
                LearnStatisticsActivity.renderLine(clickListener.activity, LearnStatisticsActivity.getCustomData(clickListener.activity), -1);
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            } else {
                LearnStatisticsActivity.renderBar(clickListener.activity, LearnStatisticsActivity.getCustomData(clickListener.activity), -1);
                LearnStatisticsActivity.getPieChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getDayBarChart(clickListener.activity).setVisibility(View.VISIBLE);
                LearnStatisticsActivity.getLineChart(clickListener.activity).setVisibility(View.GONE);
                LearnStatisticsActivity.getStackBarChart(clickListener.activity).setVisibility(View.GONE);
            }
        }
    }

    public ChartTabClickListener(LearnStatisticsActivity activity, Boolean isVip) {
        this.activity = activity;
        this.isVip = isVip;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            // The click is not handled in onClick itself. The closure carries exactly the
            // arguments switchChartTab takes.
            AspectManager.aspectOf().aroundOnClick(new ChartTabClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown, checked or not, leaves onClick unwrapped. Writing throw lets the
            // compiler see that this path ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails and the throwable passes on as it is.
        throw (T) thrown;
    }

}
