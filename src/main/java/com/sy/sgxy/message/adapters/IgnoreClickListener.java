/*
 * Handles the ignore button of one request row. onClick wraps the listener, the clicked view and a
 * per-click AspectJ join point into a closure for AspectManager.aroundOnClick, and
 * ignoreVisibleItem takes those same three values in that order. ignoreVisibleItem acts only when
 * the stored position lies between the first and last visible positions of the adapter's layout
 * manager. In that case it shows the adapter's progress dialog, calls ignoreFriend and removes the
 * row.
 */
package com.sy.sgxy.message.adapters;

import android.app.ProgressDialog;
import android.view.View;

import com.sy.sgxy.message.bean.MessageApplyFriendBean;

import closures.IgnoreClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aop.AspectManager;

public class IgnoreClickListener implements View.OnClickListener{
    public final MessageStudyFriendApplyAdapter adapter;
    public final int position;
    public final MessageApplyFriendBean bean;
    public IgnoreClickListener(MessageStudyFriendApplyAdapter adapter, int position, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑交由切面执行
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, point};
            aspect.aroundOnClick(new IgnoreClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    /**
     * Set by the static initializer below when the class loads; onClick reads it to build each
     * per-click join point.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    public static final void ignoreVisibleItem(IgnoreClickListener outer, View view, JoinPoint joinPoint) {
        // 仅当该条目可见时才执行忽略
        int firstPosition = outer.adapter.layoutManager.findFirstVisibleItemPosition();
        int lastPosition = outer.adapter.layoutManager.findLastVisibleItemPosition();
        int position = outer.position;
        if(position <= lastPosition && position >= firstPosition){
            if(outer.adapter.progressDialog == null){
                outer.adapter.progressDialog = ProgressDialog.show(outer.adapter.context,"","");
            }
            else {
                outer.adapter.progressDialog.show();
            }
            // 发起拒绝请求
            outer.adapter.ignoreFriend(outer.bean);
            // ignoreFriend returns as soon as the call is queued, so the row leaves the list
            // before any server reply arrives.
            outer.adapter.applyList.remove(position);
            outer.adapter.notifyItemRemoved(position);
            // Rebinding from the removed index onward gives later rows new listeners that hold
            // their shifted positions.
            outer.adapter.notifyItemRangeChanged(position, outer.adapter.getItemCount());

            if(outer.adapter.progressDialog != null && outer.adapter.progressDialog.isShowing()){
                outer.adapter.progressDialog.dismiss();
            }
        }
    }
    // 切面连接点的静态信息
    static {
        Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", IgnoreClickListener.class);
        joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.adapters.MessageStudyFriendApplyAdapter$2", "android.view.View", "v", "", "void"), 125);
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be rethrown without a throws
     * clause; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
