/*
 * Handles the cancel button of one row in the mic request list. The click is passed to
 * AspectManager.onClick inside a CancelApplyClosure with this listener, the view and a join point
 * built from onClickStaticPart. cancelAndRemove takes those same values. It sends the row's
 * request id to the dialog's CancelApplyListener, removes the row from the shared list, rebinds
 * and dismisses the dialog when nothing is left.
 */
package com.sy.westudy.widgets;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CancelApplyClickListener implements View.OnClickListener {
    public final RequestMicListDialog.RequestMicListAdapter adapter;
    /**
     * Index captured when the row was bound; it is both read and removed below, so it must still
     * point at this row.
     */
    public final int position;

    public CancelApplyClickListener(RequestMicListDialog.RequestMicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint currentJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, currentJoinPoint};
            aspectManager.onClick(new CancelApplyClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void cancelAndRemove(CancelApplyClickListener cancelApplyClickListener, View view, JoinPoint joinPoint) {
        List<Integer> ids = new ArrayList<>();
        // The id is read before the removal, because afterwards the same position names the next
        // request or lies past the end. Example: with three requests, cancelling position 2 reads
        // the third id and then leaves size 2.
        ids.add(RequestMicListDialog.getRequestMics(cancelApplyClickListener.adapter.dialog).get(cancelApplyClickListener.position).getId());
        // Sent as a one-element list, the same shape onDestroyView uses for its batch.
        RequestMicListDialog.getCancelApplyListener(cancelApplyClickListener.adapter.dialog).sendCancelApply(ids);
        RequestMicListDialog.getRequestMics(cancelApplyClickListener.adapter.dialog).remove(cancelApplyClickListener.position);
        cancelApplyClickListener.adapter.notifyDataSetChanged();

        // Dismissing ends the dialog's view, so its onDestroyView also runs and makes its own
        // sendCancelApply call for entries in state 3.
        if (RequestMicListDialog.getRequestMics(cancelApplyClickListener.adapter.dialog).size() == 0) {
            cancelApplyClickListener.adapter.dialog.dismiss();
        }
    }

    // rethrows the advice's throwable unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked throwable pass through onClick without a throws
        // clause.
        throw (T) throwable;
    }

    static {
          // Fills onClickStaticPart before the first click; the field has no initializer to
          // overwrite it.
          initJoinPoint();
    }
    public static JoinPoint.StaticPart onClickStaticPart;
    public static void initJoinPoint() {
        Factory factory = new Factory("RequestMicListDialog.java", CancelApplyClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.RequestMicListDialog$RequestMicListAdapter$2", "android.view.View", "v", "", "void"), 169);
    }

}
