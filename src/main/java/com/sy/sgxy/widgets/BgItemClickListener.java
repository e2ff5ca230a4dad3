/*
 * Handles a tap on one background thumbnail. handleClick ignores a thumbnail that is already
 * selected; otherwise it moves the adapter's single selection to this position and reports the
 * bean to the dialog's listener. onClick packs the listener, the view and a join point from trace
 * into a ClosureBgItemClick for AspectManager, matching handleClick's three parameters.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import com.sy.sgxy.learntime.bean.LearnBgTextBean;

import aspect.AspectManager;

public class BgItemClickListener implements View.OnClickListener{

    public final ChooseLearnTimeBgDialog dialog;
    public final LearnBgTextBean bean;
    /**
     * Position and bean are fixed when onBindViewHolder creates this listener, so they describe
     * the item as it was bound at that time.
     */
    public final int position;
    public final ChooseLearnTimeBgDialog.BgAdapter adapter;

    public BgItemClickListener(ChooseLearnTimeBgDialog.BgAdapter adapter,ChooseLearnTimeBgDialog dialog, int position, LearnBgTextBean bean) {
        this.adapter=adapter;
        this.dialog = dialog;
        this.position = position;
        this.bean = bean;
    }

    // 点击经由切面分发后再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            ClosureBgItemClick click=new ClosureBgItemClick(new Object[]{this,v,t9.b_2.b(trace,this,this,v)});
            AspectManager.aspectOf().aroundJoinPoint(click.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    public static /* synthetic */ q9.a_2.a_3 trace=null;
    public static final void handleClick(BgItemClickListener clickListener,View v, q9.a_2 joinPoint)
    {
        // Re-tapping the checked item returns here without calling onItemSelected again, e.g.
        // position 2 when selections holds 2=true.
        if (ChooseLearnTimeBgDialog.getSelections(clickListener.adapter).get(clickListener.position))
            return;
        // setSelectedPosition clears the array and rebinds every item, so the old checkmark
        // disappears before the listener hears of the new choice.
        ChooseLearnTimeBgDialog.selectItem(clickListener.adapter,clickListener.position);
        if (ChooseLearnTimeBgDialog.getListener(clickListener.dialog) != null) {
            ChooseLearnTimeBgDialog.getListener(clickListener.dialog).onItemSelected(clickListener.bean);
        }
    }
    static
    {
        initTrace();
    }
    public static void initTrace()
    {
        t9.b_2 factory=new t9.b_2("ChooseLearnTimeBgDialog.java",BgItemClickListener.class);
        trace=factory.e("method-execution",factory.d("1","onClick","com.sy.sgxy.widgets.ChooseLearnTimeBgDialog$BgAdapter$2","android.view.View","v","","void"),201);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
