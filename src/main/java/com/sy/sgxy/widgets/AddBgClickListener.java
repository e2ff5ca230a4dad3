/*
 * Routes a tap on the add-background item to ChooseLearnTimeBgDialog.onAddBackgroundClicked, which
 * starts the storage-permission check. onClick packs itself, the view and a join point built from
 * the static trace into a ClosureAddBgClick for AspectManager. handleClick holds the click logic
 * and takes those same three values as its parameters.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import aspect.AspectManager;

public class AddBgClickListener implements View.OnClickListener {
    public AddBgClickListener(ChooseLearnTimeBgDialog dialog) {
        this.dialog = dialog;
    }


    public final ChooseLearnTimeBgDialog dialog;

    // 点击经由切面分发后再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            ClosureAddBgClick click = new ClosureAddBgClick(new Object[]{this, v, t9.b_2.b(trace, this, this, v)});
            AspectManager.aspectOf().aroundJoinPoint(click.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static initializers run in textual order, so this null assignment must stay above the static
     * block, or it would overwrite what initTrace stores.
     */
    public static /* synthetic */ q9.a_2.a_3 trace = null;

    public static final void handleClick(AddBgClickListener clickListener, View v, q9.a_2 joinPoint) {
        ChooseLearnTimeBgDialog.onAddBackgroundClicked(clickListener.dialog);
    }

    static {
        initTrace();
    }

    public static void initTrace() {
        t9.b_2 factory = new t9.b_2("ChooseLearnTimeBgDialog.java", AddBgClickListener.class);
        trace = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.widgets.ChooseLearnTimeBgDialog$BgAdapter$1", "android.view.View", "v", "", "void"), 190);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
