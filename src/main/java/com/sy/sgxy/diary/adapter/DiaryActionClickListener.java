/*
 * Routes a click on a diary's action view through AspectJ-style around advice. A static join point
 * describing an onClick method is built once when the class loads. Each click wraps this listener,
 * the view and a new join point in a DiaryActionClickClosure and hands it to
 * AspectManager.aroundClick. handleClick takes those same three values and passes the diary's id
 * to the adapter's learn listener.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import aop.AspectManager;

import closures.DiaryActionClickClosure;

import com.sy.sgxy.diary.bean.DiaryBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DiaryActionClickListener implements View.OnClickListener {
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;

    //aspectto-------------------------------------------------
    public static JoinPoint.StaticPart joinPoint;
    static {
        // Runs at class load, so joinPoint is set before any onClick reads it.
        initJoinPoints();
    }
    public static void initJoinPoints() {
        Factory factory = new Factory("DiaryListAdapter.java", DiaryActionClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.sgxy.diary.adapter.DiaryListAdapter$11", "android.view.View", "v", "", "void"), 556);
    }

    public static final void handleClick(DiaryActionClickListener learnListener, View view, JoinPoint point){
        DiaryListAdapter.getLearnListener(learnListener.adapter).onLearnClick(learnListener.diary.getId());
    }
    //----------------------------------------------------------

    public DiaryActionClickListener(DiaryListAdapter adapter, DiaryBean diary) {
        this.adapter = adapter;
        this.diary = diary;
    }

    @Override
    public void onClick(View view) {
        try {
            // Binds the static part to this instance, as both this and target, with the clicked
            // view as the argument.
            JoinPoint joinPoint2 = Factory.makeJP(joinPoint,this,this,view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] os = {this, view, joinPoint2};
            aspectManager.aroundClick(new DiaryActionClickClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow is typed to return RuntimeException so this throw statement compiles, while
            // the original throwable, checked or not, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so nothing is converted or wrapped at runtime.
        throw (T) thrown;
    }
}
