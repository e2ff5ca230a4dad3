/*
 * Handles a tap on the delete-target row of SetLearnTargetActivity using the same pattern as the
 * change row. onClick wraps the click in a join point and closure for AspectManager.aroundClick.
 * onClickBody shows a confirm dialog whose confirm callback, a DeleteConfirmListener holding this
 * listener, reaches the activity only after the user agrees.
 */
package com.sy.westudy.user.activity;

import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CommonConfirmDialog;

import aspect.AspectManager;

import n6.DeleteTargetClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class DeleteTargetClickListener implements View.OnClickListener {
    /**
     * Shared description of the onClick execution for this class; it is filled at class load,
     * before any click can use it.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final SetLearnTargetActivity activity;

    static {
        initStaticParts();
    }

    public DeleteTargetClickListener(SetLearnTargetActivity activity) {
        this.activity = activity;
    }

    // 记录 onClick 的切入点信息，供切面使用
    public static void initStaticParts() {
        Factory factory = new Factory("SetLearnTargetActivity.java", DeleteTargetClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.SetLearnTargetActivity$3",
                        "android.view.View", "v", "", "void"), 95);
    }

    /**
     * Arguments arrive in the order packed in onClick; v and joinPoint are not used.
     */
    public static final void onClickBody(DeleteTargetClickListener listener, View v, JoinPoint joinPoint) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(listener.activity, R.style.NoDialogTitle);
        dialog.setDialogTitle("确定要删除吗？");
        dialog.setMessage("确定要删除当前学习目标吗？");
        // The callback keeps this listener rather than the activity and reads the activity through
        // it.
        dialog.setConfirmCallback(new DeleteConfirmListener(listener));
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 80% of the display width, truncated; a 1080-pixel display gives 864.
        params.width = (int)(listener.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    // 点击事件先交给切面处理，再由切面执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // This order must match onClickBody's parameters.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DeleteTargetClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked exceptions pass through rethrow's unchecked cast without wrapping; rethrow
            // itself never returns.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
