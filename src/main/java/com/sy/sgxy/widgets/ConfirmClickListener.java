/*
 * Handles the confirm button of ChooseLearnTimeBgDialog. The dialog is dismissed first; then each
 * checked position that falls inside the loaded background list is reported through onConfirm.
 * onClick wraps itself, the view and a join point from trace in a ClosureConfirmCLick and passes
 * it to AspectManager.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import com.sy.sgxy.learntime.bean.LearnBgTextBean;

import aspect.AspectManager;

public class ConfirmClickListener implements View.OnClickListener {

    public final ChooseLearnTimeBgDialog dialog;

    public ConfirmClickListener(ChooseLearnTimeBgDialog dialog) {
        this.dialog = dialog;
    }

    // 点击经由切面分发后再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            ClosureConfirmCLick click=new ClosureConfirmCLick(new Object[]{this,v,t9.b_2.b(trace,this,this,v)});
            AspectManager.aspectOf().aroundJoinPoint(click.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    public static /* synthetic */ q9.a_2.a_3 trace=null;
    /**
     * setSelectedPosition keeps one true key, so one bean is reported at most. Tapping confirm
     * before the list loads leaves key 0 against a size of 0, so onConfirm is not called.
     */
    public static final void handleClick(ConfirmClickListener clickListener,View v, q9.a_2 joinPoint)
    {
        // Dismissal comes before the null check, so confirm closes the dialog even when no
        // listener is set.
        clickListener.dialog.dismiss();
        if (ChooseLearnTimeBgDialog.getListener(clickListener.dialog) != null) {
            for (int i = 0; i < ChooseLearnTimeBgDialog.getSelections(ChooseLearnTimeBgDialog.getAdapter(clickListener.dialog)).size(); i++) {
                if (ChooseLearnTimeBgDialog.getSelections(ChooseLearnTimeBgDialog.getAdapter(clickListener.dialog)).valueAt(i)) {
                    // Keys of the selection array are adapter positions, which match indexes into
                    // backgrounds.
                    int index = ChooseLearnTimeBgDialog.getSelections(ChooseLearnTimeBgDialog.getAdapter(clickListener.dialog)).keyAt(i);
                    // 背景列表尚未加载时没有可选项
                    if (index >= ChooseLearnTimeBgDialog.getBackgrounds(clickListener.dialog).size()) {
                        continue;
                    }
                    LearnBgTextBean checkedBg = ChooseLearnTimeBgDialog.getBackgrounds(clickListener.dialog).get(index);
                    ChooseLearnTimeBgDialog.getListener(clickListener.dialog).onConfirm(checkedBg);
                }
            }
        }
    }
    static
    {
        initTrace();
    }
    public static void initTrace()
    {
        t9.b_2 factory=new t9.b_2("ChooseLearnTimeBgDialog.java",ConfirmClickListener.class);
        trace=factory.e("method-execution",factory.d("1","onClick","com.sy.sgxy.widgets.ChooseLearnTimeBgDialog$2","android.view.View","v","","void"),131);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
