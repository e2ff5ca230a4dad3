/*
 * Toggles the chart shown for the current statistics tab, or offers VIP to users without it. After
 * the around advice, switchTab stops at a purchase dialog when vip is false. Otherwise it reads
 * the tab layout's current tab, flips that tab's switched flag on the activity, and draws one of
 * two charts from that tab's data. Each chart branch shows exactly one of the bar, pie, line and
 * detail views and hides the other three, so the flag alone decides which chart is visible.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import b5.SwitchTabClosure;

import com.sy.sgxy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import g3.AspectManager;

import q9.JoinPoint;

import t9.Factory;

public class TabSwitchClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final LearnStatisticsActivity activity;
    /**
     * Fixed at construction; it must be non-null because switchTab unboxes it with booleanValue.
     */
    public final Boolean vip;

    public TabSwitchClickListener(LearnStatisticsActivity activity, Boolean vip) {
        this.activity = activity;
        // The VIP status is never reread, so a change only takes effect through a new listener.
        this.vip = vip;
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            // The closure's arguments are the listener, the view and the join point; makeJP gets
            // the listener as this and target, and the view as its only argument.
            AspectManager.aspectOf().aroundOnClick(new SwitchTabClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws propagates from onClick without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    public static final void switchTab(TabSwitchClickListener tabSwitchListener, View v, JoinPoint joinPoint) {
        // Free users never reach the chart code: the dialog is shown and the method returns
        // without touching any switched flag.
        if (!tabSwitchListener.vip.booleanValue()) {
            JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
            // Title and message are set before show, so the dialog opens with them.
            jumpToBuyVipDialog.setTitle("\u5207\u6362\u56fe\u8868");
            jumpToBuyVipDialog.setMessage("\u514d\u8d39\u7528\u6237\u4ec5\u9650\u997c\u56fe\uff0c\u5f00\u901a VIP \u89e3\u9501\u66f4\u591a\u56fe\u8868\u7c7b\u578b\u3002");
            // Buying only logs the LIVE_VIP_B analytics event against the activity; cancelling
            // does nothing.
            jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipDialogListener(){

                @Override
                public void onBuy() {
                    MobclickAgent.onEvent(tabSwitchListener.activity, "LIVE_VIP_B");
                }

                @Override
                public void onCancel() {
                }
            });
            // Shown through the activity's support fragment manager under the JumpToBuyVipDialog
            // tag.
            jumpToBuyVipDialog.show(tabSwitchListener.activity.getSupportFragmentManager(), "JumpToBuyVipDialog");
            return;
        }
        // Tabs 0 to 4 are checked in turn; any other index falls through every branch and leaves
        // charts and flags unchanged.
        if (LearnStatisticsActivity.getTabLayout(tabSwitchListener.activity).getCurrentTab() == 0) {
            boolean bl = LearnStatisticsActivity.isFirstTabSwitched(tabSwitchListener.activity);
            // Flips the flag and reads it back, so the new value picks the chart. A tab starting
            // unswitched shows the bar chart on the first click and the pie chart on the second.
            LearnStatisticsActivity.setFirstTabSwitched(tabSwitchListener.activity, !bl);
            if (LearnStatisticsActivity.isFirstTabSwitched(tabSwitchListener.activity)) {
                LearnStatisticsActivity.showBarChart(tabSwitchListener.activity, LearnStatisticsActivity.getFirstTabData(tabSwitchListener.activity));
                // Visibility 0 is View.VISIBLE and 8 is View.GONE; only the bar view stays in the
                // layout.
                LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(0);
                LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
                return;
            }
            // The pie chart for this tab gets the extra argument 1; tabs 2, 3 and 4 pass 3, 4 and
            // -1 to their chart calls.
            LearnStatisticsActivity.showPieChart(tabSwitchListener.activity, LearnStatisticsActivity.getFirstTabData(tabSwitchListener.activity), 1);
            LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(0);
            LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
            return;
        }
        // The second tab alternates between the bar chart and the detail chart rather than a pie
        // chart.
        if (LearnStatisticsActivity.getTabLayout(tabSwitchListener.activity).getCurrentTab() == 1) {
            boolean bl = LearnStatisticsActivity.isSecondTabSwitched(tabSwitchListener.activity);
            LearnStatisticsActivity.setSecondTabSwitched(tabSwitchListener.activity, !bl);
            if (LearnStatisticsActivity.isSecondTabSwitched(tabSwitchListener.activity)) {
                LearnStatisticsActivity.showBarChart(tabSwitchListener.activity, LearnStatisticsActivity.getSecondTabData(tabSwitchListener.activity));
                LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(0);
                LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
                return;
            }
            // Detail data is loaded only when it is absent; later toggles reuse it through
            // showDetailChart. The detail view is made visible right after, whether the data was
            // just loaded or reused.
            if (LearnStatisticsActivity.getSecondTabDetailData(tabSwitchListener.activity) == null) {
                LearnStatisticsActivity.loadSecondTabDetailData(tabSwitchListener.activity);
            } else {
                LearnStatisticsActivity.showDetailChart(tabSwitchListener.activity, LearnStatisticsActivity.getSecondTabDetailData(tabSwitchListener.activity));
            }
            LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(0);
            return;
        }
        // Tabs 2 to 4 alternate between the line chart when the flag is true and the pie chart
        // when it is false; each call passes the tab's data and its fixed extra argument.
        if (LearnStatisticsActivity.getTabLayout(tabSwitchListener.activity).getCurrentTab() == 2) {
            boolean bl = LearnStatisticsActivity.isThirdTabSwitched(tabSwitchListener.activity);
            LearnStatisticsActivity.setThirdTabSwitched(tabSwitchListener.activity, !bl);
            // On tab 2 with the flag false, one click sets it true and shows the line chart with
            // argument 3. A second click sets it false and shows the pie chart, also with 3.
            if (LearnStatisticsActivity.isThirdTabSwitched(tabSwitchListener.activity)) {
                LearnStatisticsActivity.showLineChart(tabSwitchListener.activity, LearnStatisticsActivity.getThirdTabData(tabSwitchListener.activity), 3);
                LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(0);
                LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
                return;
            }
            LearnStatisticsActivity.showPieChart(tabSwitchListener.activity, LearnStatisticsActivity.getThirdTabData(tabSwitchListener.activity), 3);
            LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(0);
            LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
            return;
        }
        // Same toggle as tab 2, using the fourth tab's data and argument 4.
        if (LearnStatisticsActivity.getTabLayout(tabSwitchListener.activity).getCurrentTab() == 3) {
            boolean bl = LearnStatisticsActivity.isFourthTabSwitched(tabSwitchListener.activity);
            LearnStatisticsActivity.setFourthTabSwitched(tabSwitchListener.activity, !bl);
            if (LearnStatisticsActivity.isFourthTabSwitched(tabSwitchListener.activity)) {
                LearnStatisticsActivity.showLineChart(tabSwitchListener.activity, LearnStatisticsActivity.getFourthTabData(tabSwitchListener.activity), 4);
                LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(0);
                LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
                return;
            }
            LearnStatisticsActivity.showPieChart(tabSwitchListener.activity, LearnStatisticsActivity.getFourthTabData(tabSwitchListener.activity), 4);
            LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(0);
            LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
            return;
        }
        // The last handled tab uses the fifth tab's data and -1 for both chart calls.
        if (LearnStatisticsActivity.getTabLayout(tabSwitchListener.activity).getCurrentTab() == 4) {
            boolean bl = LearnStatisticsActivity.isFifthTabSwitched(tabSwitchListener.activity);
            LearnStatisticsActivity.setFifthTabSwitched(tabSwitchListener.activity, !bl);
            if (LearnStatisticsActivity.isFifthTabSwitched(tabSwitchListener.activity)) {
                LearnStatisticsActivity.showLineChart(tabSwitchListener.activity, LearnStatisticsActivity.getFifthTabData(tabSwitchListener.activity), -1);
                LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(8);
                LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(0);
                LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
                return;
            }
            LearnStatisticsActivity.showPieChart(tabSwitchListener.activity, LearnStatisticsActivity.getFifthTabData(tabSwitchListener.activity), -1);
            LearnStatisticsActivity.getBarChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getPieChartView(tabSwitchListener.activity).setVisibility(0);
            LearnStatisticsActivity.getLineChartView(tabSwitchListener.activity).setVisibility(8);
            LearnStatisticsActivity.getDetailChartView(tabSwitchListener.activity).setVisibility(8);
            return;
        }
    }

    static {
        // Runs once at class initialization, so joinPoint is set before onClick builds a join
        // point.
        TabSwitchClickListener.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsActivity.java", TabSwitchClickListener.class);
        // The static part describes the onClick(View) execution handed to the advice, along with
        // the source file name given to the factory.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsActivity$11", "android.view.View", "v", "", "void"), 366);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
