/*
 * Handles a tap on the add-friend button in the person dialog. onClick puts the listener, the
 * tapped view and a join point in a closure and passes it to the aspect's aroundClick.
 * onAddFriendClick takes those same three values and either sends a friend request through the
 * dialog or shows a toast.
 */
package com.sy.sgxy.widgets;

import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.MainApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class AddFriendClickListener implements View.OnClickListener {

    public final LiveRoomPersonDialog dialog;

    public AddFriendClickListener(LiveRoomPersonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice via the closure
        try {
            JoinPoint point = Factory.makeJP(AddFriendClickListener.joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The args order of listener, view and join point matches the parameter order of
            // onAddFriendClick.
            Object[] args = {this, v, point};
            aspectManager.aroundClick(new AddFriendClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onAddFriendClick(AddFriendClickListener addFriendClickListener, View v, JoinPoint joinPoint) {
        // An isFriend value of 0 means there is no relation yet. After a successful request,
        // addFriend sets it to 2, so a second tap shows the toast and sends no second request.
        if (addFriendClickListener.dialog.personInfo.getIsFriend() == 0) {
            LiveRoomPersonDialog dialog = addFriendClickListener.dialog;
            dialog.addFriend(dialog.userId, addFriendClickListener.dialog.personInfo.getId());
        } else {
            Toast.makeText(MainApplication.getInstance(), "已经是学伴了", Toast.LENGTH_LONG).show();
        }
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        // Runs once when the class loads, so joinPoint is set before any onClick builds a join
        // point from it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", AddFriendClickListener.class);
        joinPoint = factory.makeSJP(
            JoinPoint.METHOD_EXECUTION,
            factory.makeMethodSig("1","onClick","com.sy.sgxy.widgets.LiveRoomPersonDialog$5","android.view.View", "v", "", "void"),
            212
        );
    }

    /**
     * Throws the given throwable unchanged, checked or not, because the cast to T is unchecked. It
     * never returns, and the throw at the call site only marks that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
