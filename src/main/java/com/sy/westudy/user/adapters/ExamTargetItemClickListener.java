/*
 * Routes a target-row click through the AspectManager's around-click advice. onClick builds a
 * JoinPoint from the static part made once at class load. It then wraps this listener, the view
 * and the join point in an ExamTargetListAdapterClick closure and passes it to the advice. If the
 * advice proceeds, onClickBody checks the adapter's selection state at the captured position,
 * updates it and tells the adapter's listener. The position is fixed at construction, so a kept
 * listener still refers to the old index after the list changes.
 */
package com.sy.westudy.user.adapters;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;
import app.adapter.clicks.ExamTargetListAdapterClick;

/**
 * Click handler for a target row. It holds the adapter and the position captured at bind time.
 */
public class ExamTargetItemClickListener implements View.OnClickListener {

    /**
     * Null only until the static block runs. A later call to initStaticPart replaces it for all
     * future clicks.
     */
    public static JoinPoint.StaticPart staticPart = null;

    public final ExamTargetListAdapter adapter;

    /**
     * The same index is used to read the selection, to select, and to report to the listener. A
     * stale index therefore affects all three.
     */
    public final int position;

    static {
        // Runs once at class load, so staticPart exists before any click can reach onClick.
        initStaticPart();
    }

    public ExamTargetItemClickListener(ExamTargetListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // describes the onClick execution join point handed to the aspect
    public static void initStaticPart() {
        // The source name, anonymous class name and location are only metadata describing the join
        // point for the advice.
        Factory factory = new Factory("ExamTargetListAdapter.java", ExamTargetItemClickListener.class);
        // Built once in the static initializer. Every JoinPoint made in onClick shares it.
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.adapters.ExamTargetListAdapter$1", "android.view.View",
                        "view", "", "void"), 80);
    }

    // the original click body, run by the aspect through the closure
    public static final void onClickBody(ExamTargetItemClickListener listener, View view, JoinPoint joinPoint) {
        // Tapping the row that is already selected does nothing, so the listener is never told
        // twice about the same row.
        if (ExamTargetListAdapter.getSelectedItems(listener.adapter).get(listener.position)) {
            // The early return also skips the adapter's listener, so only a change of selection is
            // reported.
            return;
        }
        // The selection is updated and redrawn before the listener hears of it.
        ExamTargetListAdapter.selectFromClick(listener.adapter, listener.position);
        // A listener must be set before any target is tapped, because it is called without a null
        // check.
        ExamTargetListAdapter.getListener(listener.adapter).onTargetSelected(listener.position);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // The listener is both the this and the target object, and the view is the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            // The click goes through the aspect's around advice. onClickBody runs only if that
            // advice proceeds into this closure.
            AspectManager.aspectOf().aroundClick(new ExamTargetListAdapterClick(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice or the body propagates unchanged, checked ones
            // included, even though onClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so the cast does no check. The original throwable is rethrown, and no
        // RuntimeException is ever returned.
        throw (T) throwable;
    }
}
