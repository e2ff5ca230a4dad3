/*
 * Makes a tapped price card the selected one in MyVipCenterActivity's PriceAdapter, routing each
 * tap through AspectManager's aroundClick advice as a closure holding this listener, the view and
 * a fresh JoinPoint. A new listener is made on each bind, so position is the adapter position at
 * bind time. onItemClicked selects that card through the adapter, which also updates the
 * activity's selectedPriceId.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import n6.PriceItemClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class PriceItemClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final MyVipCenterActivity.PriceAdapter adapter;
    public final int position;

    public PriceItemClickListener(MyVipCenterActivity.PriceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectManager.aspectOf().aroundClick(new PriceItemClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Tapping the already selected card does nothing, so no clear, full rebind or id update runs;
     * any other card replaces the selection.
     */
    public static final void onItemClicked(PriceItemClickListener listener, View view, JoinPoint point) {
        if (!listener.adapter.selectedPositions.get(listener.position)) {
            listener.adapter.selectItem(listener.position);
        }
    }

    static {
        // Runs at class load, so joinPoint is set before any instance's onClick calls
        // Factory.makeJP.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MyVipCenterActivity.java", PriceItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVipCenterActivity$PriceAdapter$1", "android.view.View", "v", "", "void"), 581);
    }

    // Rethrows the advice's exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
