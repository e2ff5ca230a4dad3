/*
 * Click handler for the live-room person dialog's add-friend button. It routes each click through
 * the click aspect before the action runs. onClick builds a join point from staticPart and packs
 * it with the listener and the clicked view into a closure for AspectManager.aroundClick. point
 * does the work: it sends a friend request when personalInfo's isFriend is 0, and otherwise shows
 * a toast saying the person is already a friend. The static initializer fills staticPart when the
 * class loads, before any click can read it.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainApplication;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AddFriendClickListener implements View.OnClickListener{
    public static JoinPoint.StaticPart staticPart = null;
    public final LiveRoomPersonDialog dialog;

    static {
        initStaticPart();
    }

    public AddFriendClickListener(LiveRoomPersonDialog dialog){
        this.dialog = dialog;
    }

    // Static description of the onClick execution join point used by the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", AddFriendClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$5", "android.view.View", "v", "",
                "void"), 226);
    }

    public static final void point(AddFriendClickListener listener, View view, JoinPoint joinPoint) {
        // Only isFriend 0 sends a request. After a successful send, sendFriendRequest sets the
        // value to 2, so a second tap shows the toast instead of sending again.
        if (listener.dialog.personalInfo.getIsFriend() == 0) {
            LiveRoomPersonDialog dialog = listener.dialog;
            dialog.sendFriendRequest(dialog.liveId , listener.dialog.personalInfo.getId());
        } else {
            Toast.makeText(MainApplication.getInstance(), "已经是道友了", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onClick(View v) {
        // Anything aroundClick throws, checked or not, reaches the caller unchanged through
        // rethrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The array's order (listener, view, join point) matches point's parameter order.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new AddFriendClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes on throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables need no throws
        // clause. The return type only lets the caller write throw.
        throw (T) thrown;
    }
}
