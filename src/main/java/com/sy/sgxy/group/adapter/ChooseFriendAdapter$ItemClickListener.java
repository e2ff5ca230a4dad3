/*
 * Click listener for one row of the choose-friend list, holding the adapter and the row position
 * it was created for. onClick wraps the click in an AspectJ join point and passes a closure of the
 * listener, view and join point to AspectManager.aroundOnClick. handleClick holds the row action,
 * which toggles the selection of that position.
 */
package com.sy.sgxy.group.adapter;

import android.view.View;

import aspect.AspectManager;

import closure.ChooseFriendItemClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ChooseFriendAdapter$ItemClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint;
    public final ChooseFriendAdapter adapter;
    public final int position;

    static {
        initJoinPoints();
    }

    public ChooseFriendAdapter$ItemClickListener(ChooseFriendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChooseFriendAdapter.java", ChooseFriendAdapter$ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.adapter.ChooseFriendAdapter$1", "android.view.View", "v", "", "void"), 65);
    }

    public static final void handleClick(ChooseFriendAdapter$ItemClickListener listener, View view, JoinPoint clickJoinPoint) {
        ChooseFriendAdapter.onItemClick(listener.adapter, listener.position);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectManager manager = AspectManager.aspectOf();
            manager.aroundOnClick(new ChooseFriendItemClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to the inferred type T lets a checked Throwable leave onClick undeclared and
     * unwrapped; the RuntimeException return type only lets callers write throw, since nothing is
     * ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
