/*
 * Handles the confirm button of ChooseMicNumDialog: handleClick dismisses the dialog and hands the
 * wheel's current string to the dialog's SelectionCallback. onClick wraps itself, the view and a
 * join point from trace in a ClosureMicNumClick for AspectManager.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import aspect.AspectManager;

//切面 micnum
public class MicNumConfirmListener implements View.OnClickListener {
    public final ChooseMicNumDialog dialog;
    /**
     * Kept so the value is read from the wheel at tap time, not when the listener is built.
     */
    public final WheelView wheelView;

    public MicNumConfirmListener(ChooseMicNumDialog dialog, WheelView wheelView) {
        this.dialog = dialog;
        this.wheelView = wheelView;
    }

    // 点击经由切面分发后再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            ClosureMicNumClick click = new ClosureMicNumClick(new Object[]{this, v, t9.b_2.b(trace, this, this, v)});
            AspectManager.aspectOf().aroundJoinPoint(click.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Must stay above the static block, which fills it through initTrace.
     */
    public static /* synthetic */ q9.a_2.a_3 trace = null;

    public static final void handleClick(MicNumConfirmListener clickListener, View v, q9.a_2 joinPoint) {
        clickListener.dialog.dismiss();
        // There is no null check here, so setCallback must have run before the button is tapped.
        ChooseMicNumDialog.getCallback(clickListener.dialog).getSelectedItem(clickListener.wheelView.getSelectedItem());

    }

    static {
        initTrace();
    }

    public static void initTrace() {
        t9.b_2 factory = new t9.b_2("ChooseMicNumDialog.java", MicNumConfirmListener.class);
        trace = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.widgets.ChooseMicNumDialog$1", "android.view.View", "v", "", "void"), 49);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
