package com.sy.sgxy.widgets;

import android.view.View;

import aspect.AspectManager;

/**
 * Cancel button handler for ChooseLearnTimeBgDialog.
 */
public class CancelClickListener implements View.OnClickListener{

    public final ChooseLearnTimeBgDialog dialog;

    public CancelClickListener(ChooseLearnTimeBgDialog dialog) {
        this.dialog = dialog;
    }

    // 点击经由切面分发后再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            ClosureCancelClick click=new ClosureCancelClick(new Object[]{this,v,t9.b_2.b(trace,this,this,v)});
            AspectManager.aspectOf().aroundJoinPoint(click.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    public static /* synthetic */ q9.a_2.a_3 trace=null;
    public static final void handleClick(CancelClickListener clickListener,View v, q9.a_2 joinPoint)
    {
        // The dialog is dismissed first. A null listener only skips the cancel() call.
        clickListener.dialog.dismiss();
        if (ChooseLearnTimeBgDialog.getListener(clickListener.dialog)!=null){
            ChooseLearnTimeBgDialog.getListener(clickListener.dialog).cancel();
        }

    }
    static
    {
        initTrace();
    }
    public static void initTrace()
    {
        t9.b_2 factory=new t9.b_2("ChooseLearnTimeBgDialog.java",CancelClickListener.class);
        // The join-point description is built once, in the static initializer, before any click.
        trace=factory.e("method-execution",factory.d("1","onClick","com.sy.sgxy.widgets.ChooseLearnTimeBgDialog$1","android.view.View","v","","void"),110);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so a checked throwable is rethrown unchanged, without
        // wrapping or a throws clause.
        throw (T) thrown;
    }
}
