/*
 * Receives the buy or cancel choice from the VIP dialog that ChartTabClickListener shows to free
 * users. Cancel does nothing, and buy only logs the MobclickAgent event LIVE_VIP_B with the
 * fragment's context.
 */
package com.sy.sgxy.learntime;

import com.sy.sgxy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 切换图表 VIP 弹窗监听器
 */
public class ChartVipDialogListener implements JumpToBuyVipDialog.JumpToBuyVipDialogListener {

    public final ChartTabClickListener listener;

    public ChartVipDialogListener(ChartTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onBuy() {
        MobclickAgent.onEvent(listener.fragment.getContext(), "LIVE_VIP_B");
    }
}
