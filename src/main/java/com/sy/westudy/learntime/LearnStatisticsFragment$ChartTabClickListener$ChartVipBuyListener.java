/*
 * Listens for the outcome of the buy-VIP dialog opened by a chart tab click: a buy records an
 * analytics event through MobclickAgent using the owning fragment's context, and a cancel does
 * nothing.
 */
package com.sy.westudy.learntime;

import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

public class LearnStatisticsFragment$ChartTabClickListener$ChartVipBuyListener implements JumpToBuyVipDialog.JumpToBuyVipListener {
    public final LearnStatisticsFragment$ChartTabClickListener chartTabListener;

    public LearnStatisticsFragment$ChartTabClickListener$ChartVipBuyListener(LearnStatisticsFragment$ChartTabClickListener chartTabListener) {
        this.chartTabListener = chartTabListener;
    }

    @Override
    public void onBuy() {
        MobclickAgent.onEvent(this.chartTabListener.fragment.getContext(), "LIVE_VIP_B");
    }

    @Override
    public void onCancel() {
    }
}
