/*
 * Click listener for the ignore button on a friend-request row. It sends clicks through
 * AspectManager.aroundClick like the other row listeners. removeItem acts only when the captured
 * position lies in the layout manager's visible range. It then shows the adapter's shared progress
 * dialog, sends the ignore request, removes the bean from the adapter's list, notifies the removal
 * and the rows after it, and dismisses the dialog if it is showing.
 */
package com.sy.westudy.message.adapters;

import android.app.ProgressDialog;
import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import app.adapter.click.MessageApplyFriendIgnoreAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class IgnoreClickListener implements View.OnClickListener {

    public final MessageApplyFriendAdapter adapter;
    /**
     * The adapter position at bind time. It stays fixed until the row is bound again.
     */
    public final int position;
    public final MessageApplyFriendBean bean;

    public IgnoreClickListener(MessageApplyFriendAdapter adapter, int position, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    // == AOP 注入点

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MessageApplyFriendAdapter.java", IgnoreClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.message.adapters.MessageApplyFriendAdapter$2", "android.view.View", "v",
                "", "void"), 149);
    }

    // == 具体的处理切面切点方法
    public static final void removeItem(IgnoreClickListener listener, View view, JoinPoint joinPoint) {

        // adapter.layoutManager is set only in onAttachedToRecyclerView, so this needs the adapter
        // to be attached first.
        int firstVisibleItemPosition = listener.adapter.layoutManager.findFirstVisibleItemPosition();

        int lastVisibleItemPosition = listener.adapter.layoutManager.findLastVisibleItemPosition();
        // Both ends are inclusive. For example, with the first visible row at 3 and the last at 9,
        // position 5 passes and position 12 does nothing.
        if (listener.position <= lastVisibleItemPosition && listener.position >= firstVisibleItemPosition) {

            // The dialog is created on the first ignore and reused after that.
            if (listener.adapter.progressDialog == null) {
                listener.adapter.progressDialog = ProgressDialog.show(listener.adapter.context, "", "");
            } else {
                listener.adapter.progressDialog.show();
            }

            // The request is enqueued and returns at once, so the list changes below happen before
            // any reply.
            listener.adapter.requestIgnoreFriend(listener.bean);
            listener.adapter.beans.remove(listener.position);
            listener.adapter.notifyItemRemoved(listener.position);
            // After removing index 2 from 6 items, the count is 5 and rows from 2 onward rebind.
            // Their new listeners then capture their shifted positions.
            listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.getItemCount());

            if (listener.adapter.progressDialog != null && listener.adapter.progressDialog.isShowing()) {
                listener.adapter.progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            MessageApplyFriendIgnoreAction action = new MessageApplyFriendIgnoreAction(new Object[]{this, view, joinPoint});
            aspect.aroundClick(action.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect up unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets a checked throwable escape without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
