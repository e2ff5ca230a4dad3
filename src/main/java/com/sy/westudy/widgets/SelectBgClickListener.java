/*
 * Handles a tap on a loaded background row through the aspect-wrapped click path. The listener
 * keeps the adapter, position and bean bound with the row. onSelectClick ignores a tap on the row
 * that is already checked. Otherwise it moves the single check to this position and reports the
 * bean through onSelect, if a listener is set.
 */
package com.sy.westudy.widgets;

import static com.sy.westudy.widgets.ChooseLearnTimeBgDialog.getListener;

import android.view.View;

import com.sy.westudy.learntime.bean.LearnBgTextBean;
import com.sy.westudy.widgets.ChooseLearnTimeBgDialog.BgAdapter;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SelectBgClickListener implements View.OnClickListener {

    public final ChooseLearnTimeBgDialog.BgAdapter adapter;
    /**
     * Position at bind time, used as the key into checkedStates.
     */
    public final int position;
    /**
     * Bean shown by the row, passed to onSelect without reading bgList again.
     */
    public final LearnBgTextBean bean;

    public SelectBgClickListener( ChooseLearnTimeBgDialog.BgAdapter adapter,
                             int position, LearnBgTextBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 点击经切面拦截处理
        try {
            // Passes this listener as this and target, with the clicked view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new SelectBgClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the aspect's Throwable unchanged, including checked ones.
            throw sneakyThrow(throwable);
        }
    }

    static {
        // Runs once at class load, so onClickStaticPart is ready before the first click.
        initStaticPart();
    }

    public static JoinPoint.StaticPart onClickStaticPart;

    public static void initStaticPart() {
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", SelectBgClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$BgAdapter$2", "android.view.View", "v", "", "void"), 197);
    }

    public static final void onSelectClick(SelectBgClickListener selectbgclicklistener, View v, JoinPoint joinPoint) {
        // Repeated taps on the checked row do nothing, so onSelect fires only when the selection
        // changes.
        if (BgAdapter.getCheckedStates(selectbgclicklistener.adapter).get(selectbgclicklistener.position)) {
            return;
        }
        // Clears the other checks and rebinds all rows, so the mark moves to this row.
        selectbgclicklistener.adapter.selectItem(selectbgclicklistener.position);
        if (getListener(selectbgclicklistener.adapter.getHostDialog()) != null) {
            getListener(selectbgclicklistener.adapter.getHostDialog()).onSelect(selectbgclicklistener.bean);
        }
    }

    /**
     * The cast targets an erased type parameter, so any Throwable escapes unchanged and the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
