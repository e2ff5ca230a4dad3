/*
 * Handles the invite item in a user popup. Each click passes through AspectManager's aroundClick
 * with a closure over this listener, the view and a join point built from the static part set up
 * at class load. onClickBody holds the invite logic. That logic closes the popup, then either
 * shows a waiting notice or sends a friend request from the current user to userId.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;
import android.widget.Toast;

import com.sy.westudy.widgets.ItemFuncPopupWindow;

import s5.InviteClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class InviteClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DiaryListAdapter adapter;
    public final ItemFuncPopupWindow popup;
    /**
     * Relation state checked in onClickBody: a value of 2 means no new request is sent.
     */
    public final int type;
    public final long userId;

    static {
        initStaticPart();
    }

    public InviteClickListener(DiaryListAdapter adapter, ItemFuncPopupWindow popup, int type, long userId) {
        this.adapter = adapter;
        this.popup = popup;
        this.type = type;
        this.userId = userId;
    }

    // Builds the join point metadata for onClick.
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DiaryListAdapter.java", InviteClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryListAdapter$30", "android.view.View", "v", "",
                "void"), 1299);
    }

    // Click body, invoked through the aspect closure.
    public static final void onClickBody(InviteClickListener listener, View view, JoinPoint joinPoint) {
        // Dismissed first, so the popup closes on both branches.
        listener.popup.getPopupWindow().dismiss();

        if (listener.type == 2) {
            // Shows a long toast telling the user to wait for the other side to accept, then
            // returns without an API call.
            Toast.makeText(listener.adapter.activity, "请等待对方接受道友邀请", Toast.LENGTH_LONG).show();
            return;
        }

        // api调用，发送邀请
        DiaryListAdapter adapter = listener.adapter;
        // Any type other than 2, such as 0 or 1, reaches here and sends the request from the
        // adapter's currentUserId to the stored userId.
        adapter.sendFriendRequest(adapter.currentUserId, listener.userId);
    }

    @Override
    public void onClick(View view) {
        try {
            // Routes the click through the aspect's around advice.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new InviteClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
