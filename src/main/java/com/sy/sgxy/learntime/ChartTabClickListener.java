/*
 * Handles a click that switches or toggles the chart on the learning statistics screen. onClick
 * packs the listener, the view and a join point into a ChartTabClickClosure and hands it to
 * ClickAspect.aroundClick. onClickBody takes those same three values and holds the work. Non-VIP
 * users only get a JumpToBuyVipDialog wired to ChartVipDialogListener. For VIP users, the current
 * tab index from 0 to 4 selects a per-tab expanded flag, flips it, and the new value decides which
 * data is drawn and which one of the four chart containers stays visible.
 */
package com.sy.sgxy.learntime;

import android.view.View;

import aspect.ClickAspect;

import closure.ChartTabClickClosure;

import com.sy.sgxy.widgets.JumpToBuyVipDialog;

import lang.JoinPoint;

import reflect.Factory;

/**
 * 图表 Tab 切换点击监听器
 * <p>
 * 处理图表类型切换逻辑，切换前检查 VIP 状态，免费用户弹出购买提示。
 */
public class ChartTabClickListener implements View.OnClickListener {

    /** onClick 的切面连接点静态信息 */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Fragment whose VIP flag, tab widget, per-tab data and chart containers onClickBody reads and
     * changes; it is set once in the constructor.
     */
    public final LearnStatisticsFragment fragment;

    static {
        // Runs once at class load, so onClickStaticPart is filled before any onClick builds a join
        // point from it.
        initStaticPart();
    }

    public ChartTabClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds the static join point part from a method-execution signature and a location number,
     * recorded against the given file name. The signature is for a public onClick(View) that
     * returns void, on the named declaring type.
     */
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LearnStatisticsFragment.java", ChartTabClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsFragment$10", "android.view.View", "v", "",
                "void"), 358);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener is passed as both this and target, and the clicked view is the only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure gets the listener, the view and the join point in the order onClickBody
            // takes them. Whether and when the body runs is left to ClickAspect.aroundClick.
            ClickAspect.aspectOf().aroundClick(
                    new ChartTabClickClosure(new Object[]{
                            this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, is rethrown unwrapped. The throw
            // keyword only satisfies flow analysis, because sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Each tab branch first flips its own expanded flag and then reads it back, so the branch
     * taken is the opposite of the state before the click. For example, on tab 2 with the flag
     * false, the flag becomes true and the overlay chart is drawn in container 2. Each branch
     * leaves exactly one of the four containers visible, and a tab index outside 0 to 4 changes
     * nothing.
     */
    public static final void onClickBody(final ChartTabClickListener listener, View view, JoinPoint joinPoint) {
        LearnStatisticsFragment fragment = listener.fragment;
        // The early return means free users never flip an expanded flag or change containers.
        if (!fragment.isVip) {
            JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
            dialog.setTitle("切换图表");
            dialog.setMessage("免费用户仅限饼图，开通 VIP 解锁更多图表类型。");
            // The dialog listener keeps this listener so its onBuy can reach the fragment's
            // context.
            dialog.setListener(new ChartVipDialogListener(listener));
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "JumpToBuyVipDialog");
            return;
        }

        // An expanded tab 0 feeds its data through setTab0ChartData into container 0, and tab 1
        // does the same when expanded. A collapsed tab 0 renders into container 1 with the
        // argument 1.
        if (LearnStatisticsFragment.getTabs(fragment).getCurrentTab() == 0) {
            LearnStatisticsFragment.setTab0Expanded(fragment, !LearnStatisticsFragment.isTab0Expanded(fragment));
            if (LearnStatisticsFragment.isTab0Expanded(fragment)) {
                LearnStatisticsFragment.setTab0ChartData(fragment, LearnStatisticsFragment.getTab0Data(fragment));
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            } else {
                LearnStatisticsFragment.renderChart(fragment, LearnStatisticsFragment.getTab0Data(fragment), 1);
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsFragment.getTabs(fragment).getCurrentTab() == 1) {
            LearnStatisticsFragment.setTab1Expanded(fragment, !LearnStatisticsFragment.isTab1Expanded(fragment));
            if (LearnStatisticsFragment.isTab1Expanded(fragment)) {
                LearnStatisticsFragment.setTab0ChartData(fragment, LearnStatisticsFragment.getTab1Data(fragment));
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            } else {
                // With no cached tab 1 data, loadTab1Data is called instead of setTab1ChartData.
                // Container 3 is made visible in both cases.
                if (LearnStatisticsFragment.getCachedTab1Data(fragment) == null) {
                    LearnStatisticsFragment.loadTab1Data(fragment);
                } else {
                    LearnStatisticsFragment.setTab1ChartData(fragment, LearnStatisticsFragment.getCachedTab1Data(fragment));
                }
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.VISIBLE);
            }
        } else if (LearnStatisticsFragment.getTabs(fragment).getCurrentTab() == 2) {
            LearnStatisticsFragment.setTab2Expanded(fragment, !LearnStatisticsFragment.isTab2Expanded(fragment));
            if (LearnStatisticsFragment.isTab2Expanded(fragment)) {
                // Tabs 2, 3 and 4 follow one pattern. Expanded draws an overlay chart into
                // container 2, and collapsed renders the chart into container 1, each with its own
                // integer argument of 3, 4 or -1.
                LearnStatisticsFragment.renderOverlayChart(fragment, LearnStatisticsFragment.getTab2Data(fragment), 3);
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            } else {
                LearnStatisticsFragment.renderChart(fragment, LearnStatisticsFragment.getTab2Data(fragment), 3);
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsFragment.getTabs(fragment).getCurrentTab() == 3) {
            LearnStatisticsFragment.setTab3Expanded(fragment, !LearnStatisticsFragment.isTab3Expanded(fragment));
            if (LearnStatisticsFragment.isTab3Expanded(fragment)) {
                LearnStatisticsFragment.renderOverlayChart(fragment, LearnStatisticsFragment.getTab3Data(fragment), 4);
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            } else {
                LearnStatisticsFragment.renderChart(fragment, LearnStatisticsFragment.getTab3Data(fragment), 4);
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            }
        } else if (LearnStatisticsFragment.getTabs(fragment).getCurrentTab() == 4) {
            LearnStatisticsFragment.setTab4Expanded(fragment, !LearnStatisticsFragment.isTab4Expanded(fragment));

            if (LearnStatisticsFragment.isTab4Expanded(fragment))
            {
                LearnStatisticsFragment.renderOverlayChart(fragment, LearnStatisticsFragment.getTab4Data(fragment), -1);
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            } else {
                LearnStatisticsFragment.renderChart(fragment, LearnStatisticsFragment.getTab4Data(fragment), -1);
                LearnStatisticsFragment.getContainer0(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer1(fragment).setVisibility(View.VISIBLE);
                LearnStatisticsFragment.getContainer2(fragment).setVisibility(View.GONE);
                LearnStatisticsFragment.getContainer3(fragment).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown as is. Because T
     * is inferred as RuntimeException at the call site, onClick need not declare checked
     * exceptions.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
