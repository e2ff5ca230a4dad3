/*
 * Handles taps on the report-category label that sets type 3. onClick does not run the body
 * itself. It packs the listener, the View and a join-point object into a
 * ReportActivity$3$AjcClosure1 and hands it to AspectManager's aroundOnClick. The body runs only
 * when that closure's run is called. It then makes the tapped label the activity's current one,
 * sets nowType to 3, restyles the old and new labels, and records the new label as last.
 */
package com.sy.sgxy.live;

import android.view.View;
import android.widget.TextView;

import aspect.AspectManager;

import q9.a_2;

import t9.b_2;

class ReportActivity$3 implements View.OnClickListener {
    /**
     * Built once in the static initializer, so it is set before any instance can receive a click.
     */
    private static a_2.a_3 onClickJoinPoint = null;

    public final ReportActivity activity;

    public ReportActivity$3(ReportActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("ReportActivity.java", ReportActivity$3.class);
        onClickJoinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.live.ReportActivity$3", "android.view.View", "v", "", "void"), 183);
    }

    //点击逻辑本体，由切面通知回调执行
    public static final void onClickAroundBody(ReportActivity$3 listener, View v, a_2 joinPoint) {
        listener.activity.nowTv = (TextView)v;
        listener.activity.nowType = 3;
        // Order matters: changeCheckState must see the old lastTv before the next line overwrites
        // it.
        listener.activity.changeCheckState(listener.activity.lastTv, listener.activity.nowTv);
        listener.activity.lastTv = listener.activity.nowTv;
    }

    //点击事件先交给切面处理
    @Override
    public void onClick(View v) {
        // Whatever the advice or the body throws leaves onClick unchanged, checked exceptions
        // included, through rethrow.
        try {
            a_2 joinPoint = b_2.b(onClickJoinPoint, this, this, v);
            Object[] state = new Object[]{this, v, joinPoint};
            AspectManager.aspectOf().aroundOnClick((new ReportActivity$3$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws any Throwable without wrapping it, because the cast to T is erased. The declared
     * return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
