/*
 * Binds the free-entry dialog for a friend's room. With trial entries left, it offers to enter:
 * one entry is spent through reduceFreeNum2 and the outcome is handed to EnterRoomCallback.
 * Otherwise it points the user to the VIP center. It reaches the fragment and the chosen friend
 * entry through the NoVipInfoCallback that created it.
 */
package com.sy.westudy.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.NoVipLiveInfo;
import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.user.bean.FriendLiveBean;
import com.umeng.analytics.MobclickAgent;

import app.util.WsHttpApi;

public class VipDialogHolder extends OnBindView<CustomDialog> {
    public final NoVipLiveInfo info;
    public final NoVipInfoCallback callback;

    public VipDialogHolder(NoVipInfoCallback callback, int resId, NoVipLiveInfo info) {
        super(resId);
        this.callback = callback;
        this.info = info;
    }


    /**
     * Close action for the cancel button; the view argument is not used.
     */
    public static void dismissDialog(CustomDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onEnterClick(final FriendLiveBean bean, CustomDialog dialog, View view) {
        // The dialog is passed along so EnterRoomCallback can close it once the request finishes.
        WsHttpApi.INSTANCE.reduceFreeNum2(callback.liveFragment.userId, new EnterRoomCallback(this, bean, dialog));
    }

    private void onBuyClick(final CustomDialog dialog, View view) {
        openVipCenter(dialog);
    }

    /**
     * Records the same analytics event as the fragment's buy prompt, then opens the VIP center
     * from the fragment and closes this dialog.
     */
    public final void openVipCenter(CustomDialog dialog) {
        MobclickAgent.onEvent(callback.liveFragment.getActivity(), "LIVE_VIP_B");
        Intent intent = new Intent(callback.liveFragment.getActivity(), MyVipCenterKtActivity.class);
        callback.liveFragment.startActivity(intent);
        dialog.dismiss();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(final CustomDialog dialog, View v) {
        TextView title = v.findViewById(R.id.title);
        TextView des = v.findViewById(R.id.des);
        TextView cancel = v.findViewById(R.id.cancel);
        TextView buyBtn = v.findViewById(R.id.buy_vip);
        cancel.setOnClickListener(viw -> {
            dismissDialog(dialog, viw);
        });
        // Example: 3 trial entries give "剩余试用次数: (3)" in red and an enter button; 0 or fewer show
        // the used-up text and a buy action.
        if (info.getFreeEnterRoomNum() > 0) {
            //有试用次数
            title.setText("一键进入好友房间");
            String sb = "剩余试用次数: (" +
                    info.getFreeEnterRoomNum() +
                    ")";
            SpannableString spannableStringBuilder = new SpannableString(sb);
            // The red span covers the whole count string.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            des.setText(spannableStringBuilder);
            buyBtn.setText("进入");
            final FriendLiveBean bean = callback.bean;
            buyBtn.setOnClickListener(view -> onEnterClick(bean, dialog, view));
        } else {
            title.setText("一键进入好友房间");
            String text1 = "剩余试用次数: (0)";
            String text2 = "试用次数已用完，升级VIP即可继续体验。";
            String text = text1 + "\n" + text2;
            SpannableString spannableStringBuilder = new SpannableString(text);
            // Only the first line, with the zero count, is red; the second line keeps the default
            // color.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, text1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            des.setLineSpacing(5f, 1.2f);
            des.setText(spannableStringBuilder);
            // The button keeps the label from the layout here, since only the other branch sets
            // its text.
            buyBtn.setOnClickListener(view -> onBuyClick(dialog, view));
        }
    }
}
