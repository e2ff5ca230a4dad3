/*
 * Handles taps on the header's right-side text by wrapping each click in an AspectJ join point and
 * handing it, with this listener and the view, to AspectManager. onRightClick is the static body
 * that calls the header's HeaderClickListener.rightClick. One static join point part, made when
 * the class loads, serves every instance.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 头部右侧文字的点击监听
 */
public class RightClickListener  implements View.OnClickListener {
    /**
     * Read at tap time, so the HeaderClickListener current at the moment of the tap is the one
     * called.
     */
    public final CustomBaseHeader header;

    public RightClickListener(CustomBaseHeader header){
        this.header = header;
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    /**
     * Runs at class load, so onClickStaticPart is filled before any onClick builds a join point from it.
     */
    public static void initStaticPart() {

        Factory joinPointFactory = new Factory("CustomBaseHeader.java", RightClickListener.class);

        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.CustomBaseHeader$2", "android.view.View", "view", "", "void"), 73);

    }

    // 点击交给切面处理，切面再回调下面的方法
    @Override
    public void onClick(View view) {
        try {
            // this fills both the executing-object and target slots, and view is the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.getInstance();
            aspectManager.execute(new RightClickAction(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so control never comes back here. The throw keyword only
            // closes the catch block.
            throw rethrow(throwable);
        }
    }

     public static final void onRightClick(RightClickListener rightClickListener, View view, JoinPoint joinPoint) {
        rightClickListener.header.clickListener.rightClick();
    }

    /**
     * The erased cast to T lets any Throwable leave unwrapped, even a checked one that onClick
     * does not declare.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
