/*
 * Handles a tap on the add-partner entry of the follow popup. The tap closes that popup and asks
 * DiaryDetailActivity to send a partner invitation from the current user to the stored userId.
 * onClick does not do this work itself: it builds a join point from the shared staticPart, puts
 * this listener, the view and that join point into an AddPartnerClosure, and passes the closure to
 * AspectManager. onClickBody takes those same three values and holds the dismiss-then-invite
 * steps.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;

import com.sy.sgxy.widgets.ActionPopupWindow;

import closure.AddPartnerClosure;

import q9.a_2;

import t9.b_2;

import aspect.AspectManager;

public class AddStudyPartnerListener implements View.OnClickListener {
    /**
     * Set once by the static block when the class is initialized, so it exists before any
     * instance. Every onClick passes it to b_2.b.
     */
    public static a_2.a_3 staticPart = null;
    public final DiaryDetailActivity activity;
    public final ActionPopupWindow popupWindow;
    public final long userId;



    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiaryDetailActivity.java", AddStudyPartnerListener.class);
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.DiaryDetailActivity$12", "android.view.View", "v", "", "void"), 519);
    }


    public static final void onClickBody(AddStudyPartnerListener adapter, View v, a_2 joinPoint) {
        //发送邀请
        adapter.popupWindow.getPopupWindow().dismiss();
        // The sender id is read from the activity when the tap happens, so it is whatever init
        // stored as currentUserId. The receiver id was fixed when showFollowPopup built this
        // listener.
        adapter.activity.addStudyPartner(adapter.activity.currentUserId, adapter.userId);
    }

    public AddStudyPartnerListener(DiaryDetailActivity activity, ActionPopupWindow popupWindow, long userId) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(staticPart, AddStudyPartnerListener.this, AddStudyPartnerListener.this, v);
            AspectManager.aspectOf().execute(new AddPartnerClosure(new Object[]{AddStudyPartnerListener.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave onClick without a throws
        // clause. The method always throws, so its RuntimeException return type is never produced.
        // That return type exists only so callers can write throw rethrow(...) and the compiler
        // sees the branch end.
        throw (T) throwable;
    }
}
