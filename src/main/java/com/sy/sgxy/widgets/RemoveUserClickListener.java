/*
 * Handles a tap on the remove-from-room button. onClick hands the listener, the tapped view and a
 * join point to the aspect's aroundClick in a closure. removeUser passes the dialog's ids and live
 * type on to the dialog's remove request.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class RemoveUserClickListener implements View.OnClickListener {

    public final LiveRoomPersonDialog dialog;

    public RemoveUserClickListener(LiveRoomPersonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice via the closure
        try {
            JoinPoint point = Factory.makeJP(RemoveUserClickListener.joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The args order of listener, view and join point matches the parameter order of
            // removeUser.
            Object[] args = {this, v, point};
            aspectManager.aroundClick(new RemoveUserClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void removeUser(RemoveUserClickListener removeUserClickListener, View v, JoinPoint joinPoint) {
        LiveRoomPersonDialog dialog = removeUserClickListener.dialog;
        // The dialog's userId goes in as the teacher id and the shown person's id as the user to
        // remove. The dialog closes once the request ends, whatever the result.
        dialog.removeUserFromRoom(dialog.userId,
                removeUserClickListener.dialog.personInfo.getId(), removeUserClickListener.dialog.liveType);
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        // Runs once when the class loads, so joinPoint is set before any onClick builds a join
        // point from it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", RemoveUserClickListener.class);
        joinPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1","onClick","com.sy.sgxy.widgets.LiveRoomPersonDialog$2","android.view.View", "v", "", "void"),
                168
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
