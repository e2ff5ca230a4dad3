/*
 * Sends a study-partner request, or reacts to an existing relation, when the add-friend view on a
 * profile is tapped. onClick wraps each click in a join point and passes it to AspectManager's
 * around-click advice, which reaches handleAddFriendClick through the closure. The handler reads
 * and changes the friendStatus and user ids of the PersonActivity it was built with.
 */
package com.sy.sgxy.user.activity;

import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.MainApplication;

import closure.ShareOption1Closure;

import aspectlang.JoinPoint;

import aspectruntime.JoinPointFactory;

import aspect.AspectManager;

public class AddFriendClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and reused for every click; onClick adds the per-click
     * target and view.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint;
    
    public static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("PersonActivity.java", AddFriendClickListener.class);
        joinPoint = joinPointFactory.makeStaticPart("method-execution", joinPointFactory.makeMethodSignature("1", "onClick", "com.sy.sgxy.user.activity.PersonActivity$8", "android.view.View", "v", "", "void"), 277);
    }
    
    public final PersonActivity activity;

    static {
        initJoinPoint();
    }

    public AddFriendClickListener(PersonActivity personActivity) {
        this.activity = personActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object[] objArr = {this, v, joinPoint2};
            // The click runs through the aspect, which calls handleAddFriendClick via the closure.
            AspectManager.getInstance().aroundClick(new ShareOption1Closure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice threw, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }
    
    public static final void handleAddFriendClick(AddFriendClickListener addFriendClickListener, View view, JoinPoint joinPoint2) {
        // A true result means the viewed account is restricted and a notice is already shown, so
        // nothing else happens.
        if (!addFriendClickListener.activity.showRestrictedDialog().booleanValue()) {
            // 0 sends a request, 1 hides the button, and 2 only reminds the user that a request
            // was sent; any other value does nothing.
            if (addFriendClickListener.activity.friendStatus == 0) {
                addFriendClickListener.activity.addStudyPartner(addFriendClickListener.activity.myUserId, addFriendClickListener.activity.targetUserId);
            } else if (addFriendClickListener.activity.friendStatus == 1) {
                addFriendClickListener.activity.addFriendView.setVisibility(View.GONE);
            } else if (addFriendClickListener.activity.friendStatus == 2) {
                Toast.makeText(MainApplication.getInstance(), "您已发送好友请求", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable can be rethrown;
     * the unchecked cast leaves the object unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
