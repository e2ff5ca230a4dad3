/*
 * Handles clicks on the chart-switch control of the learning statistics fragment, flipping between
 * two chart kinds for whichever period tab is selected. A click enters onClick, which packs the
 * listener, the view and a join point built from the statically prepared joinPointPart into a
 * closure handed to AspectManager.aroundClick, while handleChartTabClick holds the switching logic
 * itself. Non-VIP users get a JumpToBuyVipDialog whose listener is a ChartVipBuyListener bound to
 * this object. For VIP users each tab has its own boolean mode flag on the fragment, and each
 * branch flips that flag, fills one chart from the fragment's data (or, for missing stacked week
 * data, calls triggerWeekStats) and leaves exactly one of the four chart views visible.
 */
package com.sy.westudy.learntime;

import android.view.View;

import com.sy.westudy.widgets.JumpToBuyVipDialog;

import action.LearnStatisticsFragmentChartTabAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class LearnStatisticsFragment$ChartTabClickListener implements View.OnClickListener {
    /**
     * Shared static descriptor of the onClick execution join point. initJoinPoints sets it once
     * from the static initializer, and it is reused on every click to build that call's join
     * point.
     */
    public static JoinPoint.StaticPart joinPointPart;
    /**
     * Owning fragment. Its charts, tab layout, mode flags and data are read and changed only
     * through LearnStatisticsFragment's static accessors, and the buy listener reaches its context
     * through this field.
     */
    public final LearnStatisticsFragment fragment;

    /**
     * Builds joinPointPart with AspectJ's Factory, describing an onClick method that takes one
     * View argument and returns void. It must run before the first onClick, which is why the
     * static block calls it.
     */
    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("LearnStatisticsFragment.java", LearnStatisticsFragment$ChartTabClickListener.class);
        joinPointPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsFragment$10", "android.view.View", "v", "", "void"), 368);
    }

    /**
     * Dispatches on the tab layout's current index, 0 to 4; any other index falls through every
     * check and changes nothing. The JoinPoint argument is not read here.
     */
    public static final void handleChartTabClick(LearnStatisticsFragment$ChartTabClickListener learnStatisticsFragment$ChartTabClickListener, View view, JoinPoint joinPoint) {
        // The VIP check comes first, so for a non-VIP user no mode flag or chart is touched; the
        // click only opens the dialog and returns.
        if (!LearnStatisticsFragment.isVip(learnStatisticsFragment$ChartTabClickListener.fragment)) {
            JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
            jumpToBuyVipDialog.setTitle("切换图表");
            jumpToBuyVipDialog.setDescription("免费用户仅限饼图，开通 VIP 解锁更多图表类型。");
            // The buy listener is given this click listener so that it can reach the fragment's
            // context when it logs.
            jumpToBuyVipDialog.setListener(new LearnStatisticsFragment$ChartTabClickListener$ChartVipBuyListener(learnStatisticsFragment$ChartTabClickListener));
            // Shown through the hosting activity's support fragment manager under the tag
            // JumpToBuyVipDialog; getActivity() must be non-null here, so the fragment has to be
            // attached when the click arrives.
            jumpToBuyVipDialog.show(learnStatisticsFragment$ChartTabClickListener.fragment.getActivity().getSupportFragmentManager(), "JumpToBuyVipDialog");
            return;
        }
        // Tab 0 switches the day data between pie and bar. Each tab branch returns once it is
        // done, so only one branch runs per click.
        if (LearnStatisticsFragment.getTabLayout(learnStatisticsFragment$ChartTabClickListener.fragment).getCurrentTab() == 0) {
            // The flag is flipped before it is read back, so the chart drawn is the new mode. For
            // example, false becomes true and the pie is shown; the next click sets it to false
            // and the bar chart is shown.
            LearnStatisticsFragment.setPieMode(learnStatisticsFragment$ChartTabClickListener.fragment, !LearnStatisticsFragment.isPieMode(learnStatisticsFragment$ChartTabClickListener.fragment));
            if (LearnStatisticsFragment.isPieMode(learnStatisticsFragment$ChartTabClickListener.fragment)) {
                // applyPieChartData is shared by tabs 0 and 1; only the data passed differs, day
                // data here and week range data there.
                LearnStatisticsFragment.applyPieChartData(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getDayData(learnStatisticsFragment$ChartTabClickListener.fragment));
                // Visibility is set on all four charts every time, because the previous click may
                // have left any one of them visible.
                LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                return;
            }
            // Bar view of the day data. The trailing 1 is passed straight to applyDayBarChart, as
            // 3, 4 and -1 are by the later tabs.
            LearnStatisticsFragment.applyDayBarChart(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getDayData(learnStatisticsFragment$ChartTabClickListener.fragment), 1);
            LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
            LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            return;
        }
        // Tab 1 switches between a pie of getWeekRangeData and the stacked chart.
        if (LearnStatisticsFragment.getTabLayout(learnStatisticsFragment$ChartTabClickListener.fragment).getCurrentTab() == 1) {
            LearnStatisticsFragment.setWeekBarMode(learnStatisticsFragment$ChartTabClickListener.fragment, !LearnStatisticsFragment.isWeekBarMode(learnStatisticsFragment$ChartTabClickListener.fragment));
            // Here a true isWeekBarMode selects the pie chart, and false selects the stacked
            // chart.
            if (LearnStatisticsFragment.isWeekBarMode(learnStatisticsFragment$ChartTabClickListener.fragment)) {
                LearnStatisticsFragment.applyPieChartData(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getWeekRangeData(learnStatisticsFragment$ChartTabClickListener.fragment));
                LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                return;
            }
            // When getStackedWeekData is null, triggerWeekStats is called instead of drawing, yet
            // the stack chart is still made visible below. Otherwise the existing stacked data is
            // drawn directly.
            if (LearnStatisticsFragment.getStackedWeekData(learnStatisticsFragment$ChartTabClickListener.fragment) == null) {
                LearnStatisticsFragment.triggerWeekStats(learnStatisticsFragment$ChartTabClickListener.fragment);
            } else {
                LearnStatisticsFragment.applyStackedChart(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getStackedWeekData(learnStatisticsFragment$ChartTabClickListener.fragment));
            }
            LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
            return;
        }
        // Tab 2 switches the month data between a line chart when its flag is true and a bar chart
        // when it is false, passing 3 to either one.
        if (LearnStatisticsFragment.getTabLayout(learnStatisticsFragment$ChartTabClickListener.fragment).getCurrentTab() == 2) {
            LearnStatisticsFragment.setMonthBarMode(learnStatisticsFragment$ChartTabClickListener.fragment, !LearnStatisticsFragment.isMonthBarMode(learnStatisticsFragment$ChartTabClickListener.fragment));
            if (LearnStatisticsFragment.isMonthBarMode(learnStatisticsFragment$ChartTabClickListener.fragment)) {
                LearnStatisticsFragment.applyLineChartData(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getMonthData(learnStatisticsFragment$ChartTabClickListener.fragment), 3);
                LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                return;
            }
            LearnStatisticsFragment.applyDayBarChart(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getMonthData(learnStatisticsFragment$ChartTabClickListener.fragment), 3);
            LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
            LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            return;
        }
        // Tab 3 repeats the tab 2 pattern with the year data, its own isYearBarMode flag and the
        // value 4.
        if (LearnStatisticsFragment.getTabLayout(learnStatisticsFragment$ChartTabClickListener.fragment).getCurrentTab() == 3) {
            LearnStatisticsFragment.setYearBarMode(learnStatisticsFragment$ChartTabClickListener.fragment, !LearnStatisticsFragment.isYearBarMode(learnStatisticsFragment$ChartTabClickListener.fragment));
            if (LearnStatisticsFragment.isYearBarMode(learnStatisticsFragment$ChartTabClickListener.fragment)) {
                LearnStatisticsFragment.applyLineChartData(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getYearData(learnStatisticsFragment$ChartTabClickListener.fragment), 4);
                LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                return;
            }
            LearnStatisticsFragment.applyDayBarChart(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getYearData(learnStatisticsFragment$ChartTabClickListener.fragment), 4);
            LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
            LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            return;
        }
        // Tab 4 uses getCustomData with -1, and its flag is isWeekStackMode. True gives the line
        // chart and false gives the bar chart.
        if (LearnStatisticsFragment.getTabLayout(learnStatisticsFragment$ChartTabClickListener.fragment).getCurrentTab() == 4) {
            LearnStatisticsFragment.setWeekStackMode(learnStatisticsFragment$ChartTabClickListener.fragment, !LearnStatisticsFragment.isWeekStackMode(learnStatisticsFragment$ChartTabClickListener.fragment));
            if (LearnStatisticsFragment.isWeekStackMode(learnStatisticsFragment$ChartTabClickListener.fragment)) {
                LearnStatisticsFragment.applyLineChartData(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getCustomData(learnStatisticsFragment$ChartTabClickListener.fragment), -1);
                LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
                return;
            }
            LearnStatisticsFragment.applyDayBarChart(learnStatisticsFragment$ChartTabClickListener.fragment, LearnStatisticsFragment.getCustomData(learnStatisticsFragment$ChartTabClickListener.fragment), -1);
            LearnStatisticsFragment.getPieChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getBarChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.VISIBLE);
            LearnStatisticsFragment.getLineChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
            LearnStatisticsFragment.getStackChart(learnStatisticsFragment$ChartTabClickListener.fragment).setVisibility(View.GONE);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is routed through the aspect, which runs handleChartTabClick via the closure
        try {
            // aspectOf returns the aspect instance whose aroundClick wraps this click.
            AspectManager aspectManager = AspectManager.aspectOf();
            // The array holds this listener, the clicked view and a fresh join point made from
            // joinPointPart, with this as both the executing object and the target and the view as
            // the single argument.
            Object[] state = {this, view, Factory.makeJP(joinPointPart, this, this, view)};
            aspectManager.aroundClick(new LearnStatisticsFragmentChartTabAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, leaves onClick unchanged. Putting
            // throw before rethrow only tells the compiler that the method ends here.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // it is, without wrapping. The declared RuntimeException return value is never produced.
        throw (T) throwable;
    }

    static {
        // Runs once when the class loads, so joinPointPart is set before any instance can receive
        // a click.
        initJoinPoints();
    }

    /**
     * The fragment is stored in a final field, so each listener serves one fragment for its whole
     * lifetime.
     */
    public LearnStatisticsFragment$ChartTabClickListener(LearnStatisticsFragment learnStatisticsFragment) {
        this.fragment = learnStatisticsFragment;
    }
}
