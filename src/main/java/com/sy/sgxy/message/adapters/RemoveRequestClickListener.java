/*
 * A click listener for the ignore text of a friend-request row. onClick packs this listener, the
 * view and a join point into a closure for the aspect's onClickAop. removeRequest acts only when
 * the row's stored position is on screen. It then shows a progress dialog, enqueues the ignore
 * call, removes the bean from the adapter's list, notifies the adapter and dismisses the dialog.
 */
package com.sy.sgxy.message.adapters;

import android.app.ProgressDialog;
import android.view.View;

import com.sy.sgxy.message.bean.MessageApplyFriendBean;

import g3.JoinPointAspect;

import i5.RemoveRequestClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 屏蔽请求
 */
public class RemoveRequestClickListener implements View.OnClickListener {

	/**
	 * Built once in the static initializer and shared by every instance.
	 */
	public static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoints();
    }
    public final MessageApplyFriendAdapter adapter;
    /**
     * Fixed at bind time; rows after a removal are rebound, which gives their new listeners the
     * shifted positions.
     */
    public final int position;
    public final MessageApplyFriendBean bean;
    public RemoveRequestClickListener(MessageApplyFriendAdapter adapter, int position, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        //点击逻辑交由切面执行
        try {
            // Any Throwable from the aspect is rethrown unchanged by sneakyThrow.
            JoinPointAspect.aspectOf().onClickAop(new RemoveRequestClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("MessageApplyFriendAdapter.java", RemoveRequestClickListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.adapters.MessageApplyFriendAdapter$2", "android.view.View", "v", "", "void"), 151);
    }

    public static final void removeRequest(RemoveRequestClickListener removeRequestClickListener, View v, JoinPoint joinPoint) {

        // Needs the layout manager the adapter keeps from onAttachedToRecyclerView.
        int first = MessageApplyFriendAdapter.getLayoutManager(removeRequestClickListener.adapter).findFirstVisibleItemPosition();
        int last = MessageApplyFriendAdapter.getLayoutManager(removeRequestClickListener.adapter).findLastVisibleItemPosition();
        // Example: with rows 2 to 6 visible, a stored position of 8 returns here and nothing is
        // removed or sent.
        if (removeRequestClickListener.position > last || removeRequestClickListener.position < first) {
            return;
        }

        // The dialog is made once with an empty title and message, and later clicks show the same
        // one again.
        if (MessageApplyFriendAdapter.getProgressDialog(removeRequestClickListener.adapter) == null) {
            MessageApplyFriendAdapter.setProgressDialog(removeRequestClickListener.adapter, ProgressDialog.show(MessageApplyFriendAdapter.getContext(removeRequestClickListener.adapter), "", ""));
        } else {
            MessageApplyFriendAdapter.getProgressDialog(removeRequestClickListener.adapter).show();
        }

        // The call is only enqueued, so the row is removed below whatever the server replies.
        MessageApplyFriendAdapter.callIgnoreFriendRequest(removeRequestClickListener.adapter, removeRequestClickListener.bean);

        // position is an int, so List.remove(int) removes by index, not by object.
        MessageApplyFriendAdapter.getFriendRequests(removeRequestClickListener.adapter).remove(removeRequestClickListener.position);
        removeRequestClickListener.adapter.notifyItemRemoved(removeRequestClickListener.position);
        // Rebinds rows from position onward so their listeners capture new positions. Example:
        // removing index 1 of 5 leaves 4 rows, and the row that was at 2 is rebound as 1.
        removeRequestClickListener.adapter.notifyItemRangeChanged(removeRequestClickListener.position, removeRequestClickListener.adapter.getItemCount());

        // The dialog is dismissed in the same call that showed it, since nothing here waits for
        // the network reply.
        if (MessageApplyFriendAdapter.getProgressDialog(removeRequestClickListener.adapter) != null && MessageApplyFriendAdapter.getProgressDialog(removeRequestClickListener.adapter).isShowing()) {
            MessageApplyFriendAdapter.getProgressDialog(removeRequestClickListener.adapter).dismiss();
        }
    }

    //原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast is erased, so the Throwable is rethrown as it is; the return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
