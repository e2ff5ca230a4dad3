/*
 * Asks for confirmation before blacklisting the viewed user when the blacklist view is tapped.
 * Clicks pass through AspectManager's around-click advice, which reaches showBlacklistDialog
 * through the closure. Confirming the dialog calls BlacklistConfirmListener, which runs
 * blacklistUser on the same PersonActivity.
 */
package com.sy.sgxy.user.activity;

import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.widgets.CommonConfirmDialog;

import closure.ShareOption2Closure;

import aspectlang.JoinPoint;

import aspectruntime.JoinPointFactory;

import aspect.AspectManager;

public class BlacklistClickListener implements View.OnClickListener {
    public final PersonActivity activity;

    public static JoinPoint.JoinPointStaticPart joinPoint;
    
    public static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("PersonActivity.java", BlacklistClickListener.class);
        // Prepared once per class load; each click adds its own target and view.
        joinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.sy.sgxy.user.activity.PersonActivity$9", "android.view.View", "v", "", "void"), 319);
    }

    public static final void showBlacklistDialog(BlacklistClickListener blacklistClickListener, View view, JoinPoint joinPoint) {
        // Skipped for banned or deleted accounts; showRestrictedDialog then shows its own notice
        // instead.
        if (!blacklistClickListener.activity.showRestrictedDialog().booleanValue()) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(blacklistClickListener.activity);
            dialog.setTitleText("加入黑名单");
            dialog.setContentText("拉黑后，将无法看到彼此的学习动态以及互相发私信，并解除学伴儿关系，确认拉黑吗？");
            dialog.setContentGravity(3);
            // Nothing is blacklisted until the dialog's confirm button is pressed.
            dialog.setConfirmCallback(new BlacklistConfirmListener(blacklistClickListener));
            dialog.show();
            // The width is set to 80% of the display after show(); a 1080-pixel-wide display gives
            // 864.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int)(blacklistClickListener.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }
    }

    static {
        initJoinPoint();
    }

    public BlacklistClickListener(PersonActivity personActivity) {
        this.activity = personActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object[] objArr = new Object[] {this, v, joinPoint2};
            // The click runs through the aspect, which calls showBlacklistDialog via the closure.
            AspectManager.getInstance().aroundClick(new ShareOption2Closure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the advice's Throwable unchanged.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
