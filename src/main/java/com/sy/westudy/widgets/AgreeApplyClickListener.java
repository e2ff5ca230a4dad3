/*
 * Handles the agree button of one row in the mic request list. onClick does no work of its own: it
 * builds a join point from the class-wide onClickStaticPart and hands an AgreeApplyClosure,
 * holding this listener, the view and that join point, to AspectManager.onClick. agreeAndRemove
 * takes those same three values. It drops the request from the dialog's shared list, rebinds the
 * rows, reports the user id to the dialog's AgreeListener and dismisses the dialog once the list
 * is empty.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AgreeApplyClickListener implements View.OnClickListener {
    public final RequestMicListDialog.RequestMicListAdapter adapter;
    /**
     * Row index taken at bind time and used unchanged, so it matches the list only until the list
     * changes.
     */
    public final int position;
    /**
     * Also taken at bind time, so the agree call below does not need the entry it has just
     * removed.
     */
    public final long userId;

    public AgreeApplyClickListener(RequestMicListDialog.RequestMicListAdapter adapter, int position, long userId) {
        this.adapter = adapter;
        this.position = position;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint currentJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new AgreeApplyClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void agreeAndRemove(AgreeApplyClickListener agreeApplyClickListener, View view, JoinPoint joinPoint) {
        // Removing before notifyDataSetChanged lets getItemCount report the smaller size when the
        // rows rebind.
        RequestMicListDialog.getRequestMics(agreeApplyClickListener.adapter.dialog).remove(agreeApplyClickListener.position);
        agreeApplyClickListener.adapter.notifyDataSetChanged();
        RequestMicListDialog.getAgreeListener(agreeApplyClickListener.adapter.dialog).onAgreeClick(agreeApplyClickListener.userId);

        if (RequestMicListDialog.getRequestMics(agreeApplyClickListener.adapter.dialog).size() == 0) {
            agreeApplyClickListener.adapter.dialog.dismiss();
        }
    }

    // rethrows the advice's throwable unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked throwable leave onClick without a throws clause; the
        // return type only lets callers write throw rethrow(...).
        throw (T) throwable;
    }

    static {
          // The field below has no initializer, so the value assigned here stays in place before
          // any onClick can run.
          initJoinPoint();
    }
    public static JoinPoint.StaticPart onClickStaticPart;
    public static void initJoinPoint() {
        Factory factory = new Factory("RequestMicListDialog.java", AgreeApplyClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.RequestMicListDialog$RequestMicListAdapter$1", "android.view.View", "v", "", "void"), 158);
    }

}
