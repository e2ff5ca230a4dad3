/*
 * Opens the full profile of the person shown in the dialog when their avatar is tapped. onClick
 * hands the listener, the tapped view and a join point to the aspect's aroundClick in a closure.
 * openProfile starts the profile activity with the person's id.
 */
package com.sy.sgxy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class OpenProfileClickListener implements View.OnClickListener {

    public final LiveRoomPersonDialog dialog;

    public OpenProfileClickListener(LiveRoomPersonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice via the closure
        try {
            JoinPoint point = Factory.makeJP(OpenProfileClickListener.joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The args order of listener, view and join point matches the parameter order of
            // openProfile.
            Object[] args = {this, v, point};
            aspectManager.aroundClick(new OpenProfileClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void openProfile(OpenProfileClickListener openProfileClickListener, View v, JoinPoint joinPoint) {
        // The Intent's context comes from the dialog's activity, so the dialog must still be
        // attached when the tap is handled.
        Intent intent = new Intent(openProfileClickListener.dialog.getActivity(), PersonalInfoActivityKotlin.class);
        // Only the person's id is passed on; the profile screen gets no other data from here.
        intent.putExtra("userId", openProfileClickListener.dialog.personInfo.getId());
        openProfileClickListener.dialog.startActivity(intent);
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        // Runs once when the class loads, so joinPoint is set before any onClick builds a join
        // point from it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", OpenProfileClickListener.class);
        joinPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1","onClick","com.sy.sgxy.widgets.LiveRoomPersonDialog$1","android.view.View", "v", "", "void"),
                104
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
