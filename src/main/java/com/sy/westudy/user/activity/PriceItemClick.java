/*
 * Selects a price card when it is tapped; each bind of a card creates one with the adapter and the
 * card's position. onClick hands a closure over this listener, the view and a join point to
 * AspectManager's around advice. onClickAdvice, with the same three parameters, updates the
 * adapter's selection.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import closure.PriceItemClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class PriceItemClick implements View.OnClickListener {

    public final MyVIPActivity.PriceAdapter adapter;
    public final int position;

    public PriceItemClick(MyVIPActivity.PriceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager.aspectOf().around(new PriceItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void onClickAdvice(PriceItemClick priceItemClick, View v, JoinPoint joinPoint) {
        // A tap on the card that is already selected is skipped, so the list is not redrawn and
        // the button label is not rewritten.
        if (priceItemClick.adapter.selectedPositions.get(priceItemClick.position)) {
            //点击选项已选择 不处理
            return;
        }
        //点击选项未选择 更新状态和支付按钮文本
        priceItemClick.adapter.setSelectedPosition(priceItemClick.position);
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static void  initJoinPoint() {
        Factory factory = new Factory("MyVIPActivity.java", PriceItemClick.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyVIPActivity$PriceAdapter$1", "android.view.View", "v", "", "void"), 673);
    }
    static {
        initJoinPoint();
    }

    /**
     * Lets any Throwable leave onClick as it was thrown; the cast is unchecked and erased at run
     * time.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
