/*
 * Handles a click on the invite action in a popup for another user. Clicks pass through
 * AspectJ-style around advice. A static join point is made at class load, and onClick packs this
 * listener, the view and a new join point into an InviteClickClosure for
 * AspectManager.aroundClick. handleClick takes those same three values, dismisses the popup, then
 * either shows a wait toast or asks the adapter to add a learning partner.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;
import android.widget.Toast;

import aop.AspectManager;

import closures.InviteClickClosure;

import com.sy.sgxy.widgets.ActionPopupWindow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InviteClickListener implements View.OnClickListener {

    public final DiaryListAdapter adapter;
    public final ActionPopupWindow popupWindow;
    /**
     * Compared only with 2 in handleClick; any other value leads to the add-partner request.
     */
    public final int inviteStatus;
    /**
     * The invited user; sent as the second id, after the current user's id.
     */
    public final long userId;

    //aspectto-------------------------------------------------
    public static JoinPoint.StaticPart joinPoint;
    static {
        // Runs at class load, so joinPoint is set before any onClick reads it.
        initJoinPoints();
    }
    public static void initJoinPoints() {
        Factory factory = new Factory("DiaryListAdapter.java", InviteClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.sgxy.diary.adapter.DiaryListAdapter$30", "android.view.View", "v", "", "void"), 1241);
    }

    public static final void handleClick(InviteClickListener inviteListener, View view, JoinPoint point) {
        // The popup is dismissed first, on both branches.
        inviteListener.popupWindow.getPopupWindow().dismiss();
        // Status 2 shows a long toast asking the user to wait for the other side to accept, and
        // sends no request.
        if (inviteListener.inviteStatus == 2) {
            Toast.makeText(DiaryListAdapter.getContext(inviteListener.adapter), "请等待对方接受学伴邀请", Toast.LENGTH_LONG).show();
        } else {
            DiaryListAdapter.invokeAddLearnPartner(inviteListener.adapter, DiaryListAdapter.getCurrentUserId(inviteListener.adapter), inviteListener.userId);
        }
    }
    //----------------------------------------------------------

    public InviteClickListener(DiaryListAdapter adapter, ActionPopupWindow popupWindow, int inviteStatus, long userId) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.inviteStatus = inviteStatus;
        this.userId = userId;
    }


    @Override
    public void onClick(View view) {
        try {
            // Binds the static part to this instance, as both this and target, with the clicked
            // view as the argument.
            JoinPoint joinPoint2 = Factory.makeJP(joinPoint,this,this,view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] os = {this, view, joinPoint2};
            aspectManager.aroundClick(new InviteClickClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow is typed to return RuntimeException so this throw statement compiles, while
            // the original throwable, checked or not, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so nothing is converted or wrapped at runtime.
        throw (T) thrown;
    }
}
