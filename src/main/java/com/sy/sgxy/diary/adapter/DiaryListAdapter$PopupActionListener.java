/*
 * Handles a click on a popup's follow action. It dismisses the popup and asks the adapter to
 * follow or unfollow a user on behalf of the current user, choosing by the follow state captured
 * at construction. A join point static part is built once when the class loads. onClick pairs that
 * static part with this listener and the view, then hands a closure over those arguments to the
 * aspect's around advice, while onClickBody holds the click logic with parameters in the same
 * order.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import aspect.AspectManager;

import closure.PopupActionClickClosure;

import com.sy.sgxy.widgets.ActionPopupWindow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DiaryListAdapter$PopupActionListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DiaryListAdapter adapter;
    /**
     * Follow state as it was when the popup was set up; it is not re-read on click, so true leads
     * to cancelFollow and false to follow.
     */
    public final boolean followed;
    public final ActionPopupWindow popupWindow;
    public final long userId;

    static {
        // Runs once at class load so onClickStaticPart is set before any onClick passes it to
        // Factory.makeJP.
        initStaticParts();
    }

    public DiaryListAdapter$PopupActionListener(DiaryListAdapter adapter, boolean followed, ActionPopupWindow popupWindow, long userId) {
        this.adapter = adapter;
        this.followed = followed;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("DiaryListAdapter.java", DiaryListAdapter$PopupActionListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.adapter.DiaryListAdapter$31", "android.view.View", "v", "",
                "void"), 1257);
    }

    public static final void onClickBody(DiaryListAdapter$PopupActionListener listener, View view, JoinPoint joinPoint) {
        if (listener.followed) {
            // Both branches dismiss the popup before making the request, so the popup is already
            // closed whatever the follow call does.
            listener.popupWindow.getPopupWindow().dismiss();
            DiaryListAdapter adapter = listener.adapter;
            DiaryListAdapter.cancelFollow(adapter, DiaryListAdapter.getCurrentUserId(adapter), listener.userId);
        } else {
            listener.popupWindow.getPopupWindow().dismiss();
            DiaryListAdapter adapter = listener.adapter;
            DiaryListAdapter.follow(adapter, DiaryListAdapter.getCurrentUserId(adapter), listener.userId);
        }
    }

    // Runs the click body through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundOnClick(new PopupActionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
