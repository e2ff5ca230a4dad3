/*
 * Opens the detail page of a diary when its view is clicked, routing the click through
 * AspectJ-style around advice. A static join point is made once at class load. Each click wraps
 * this listener, the view and a new join point in an OpenDetailClickClosure for
 * AspectManager.aroundClick. handleClick takes those same three values and starts
 * DiaryDetailActivity with the diary's id under the key diaryId.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Intent;
import android.view.View;

import aop.AspectManager;

import closures.OpenDetailClickClosure;

import com.sy.sgxy.diary.activity.DiaryDetailActivity;
import com.sy.sgxy.diary.bean.DiaryBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OpenDetailClickListener implements View.OnClickListener {
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;

    //aspectto-------------------------------------------------
    public static JoinPoint.StaticPart joinPoint;
    static {
        // Runs at class load, so joinPoint is set before any onClick reads it.
        initJoinPoints();
    }
    public static void initJoinPoints() {
        Factory factory = new Factory("DiaryListAdapter.java", OpenDetailClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.sgxy.diary.adapter.DiaryListAdapter$20", "android.view.View", "v", "", "void"), 856);
    }

    public static final void handleClick(OpenDetailClickListener openListener, View view, JoinPoint point){
        // The adapter's context both builds the intent and starts the activity, and the view and
        // join point arguments go unused.
        Intent intent = new Intent(DiaryListAdapter.getContext(openListener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", openListener.diary.getId());
        DiaryListAdapter.getContext(openListener.adapter).startActivity(intent);  //打开学习报详情页
    }
    //----------------------------------------------------------

    public OpenDetailClickListener(DiaryListAdapter adapter, DiaryBean diary) {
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
            aspectManager.aroundClick(new OpenDetailClickClosure(os).linkClosureAndJoinPoint(69648));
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
