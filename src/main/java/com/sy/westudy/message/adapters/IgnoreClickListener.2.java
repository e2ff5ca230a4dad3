package com.sy.westudy.message.adapters;

import android.app.ProgressDialog;
import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import click.IgnoreClickAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class IgnoreClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart staticPart = null;

    private final MessageStudyFriendApplyAdapter adapter;
    private final int position;
    private final MessageApplyFriendBean bean;

    static {
        initJoinPoints();
    }

    public IgnoreClickListener(
            MessageStudyFriendApplyAdapter adapter,
            int position,
            MessageApplyFriendBean bean
    ) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    public static void initJoinPoints() {

        Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", IgnoreClickListener.class);

        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$2",
                        "android.view.View",
                        "v",
                        "",
                        "void"), 123);
    }

    //忽略好友申请
    public static void handleIgnoreClick(IgnoreClickListener ignoreClickListener, View view, JoinPoint joinPoint) {
        int firstCompletelyVisibleItemPosition = ignoreClickListener.adapter.layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = ignoreClickListener.adapter.layoutManager.findLastVisibleItemPosition();
        // 只处理当前可见范围内的条目
        if (ignoreClickListener.position > lastCompletelyVisibleItemPosition || ignoreClickListener.position < firstCompletelyVisibleItemPosition) {
            return;
        }
        // 开始请求服务器
        if (ignoreClickListener.adapter.progressDialog == null) {
            ignoreClickListener.adapter.progressDialog = ProgressDialog.show(ignoreClickListener.adapter.context, "", "");
        } else {
            ignoreClickListener.adapter.progressDialog.show();
        }
        //忽略方法，发送给服务器
        ignoreClickListener.adapter.ignoreFriend(ignoreClickListener.bean);
        ignoreClickListener.adapter.applyFriends.remove(ignoreClickListener.position);
        ignoreClickListener.adapter.notifyItemRemoved(ignoreClickListener.position);
        ignoreClickListener.adapter.notifyItemRangeChanged(ignoreClickListener.position, ignoreClickListener.adapter.getItemCount());
        if (ignoreClickListener.adapter.progressDialog != null && ignoreClickListener.adapter.progressDialog.isShowing()) {
            ignoreClickListener.adapter.progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            IgnoreClickAction action = new IgnoreClickAction(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)});
            AspectManager.aspectOf().aroundClick(action.linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 不经包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
