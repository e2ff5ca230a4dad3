/*
 * Click handler for the dialog's private-message button, which opens ChatActivityKt for the shown
 * person. onClick builds a join point from staticPart, bundles it with the listener and view into
 * a closure, and hands that to AspectManager.aroundClick. point builds the intent from the
 * dialog's personalInfo and starts it through the dialog fragment. The static initializer fills
 * staticPart when the class loads, so it is set before the first click.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.activity.ChatActivityKt;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChatClickListener implements View.OnClickListener{
    public static JoinPoint.StaticPart staticPart = null;
    public final LiveRoomPersonDialog dialog;

    static {
        initStaticPart();
    }

    public ChatClickListener(LiveRoomPersonDialog dialog){
        this.dialog = dialog;
    }

    // Static description of the onClick execution join point used by the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", ChatClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$4", "android.view.View", "v", "",
                "void"), 213);
    }

    public static final void point(ChatClickListener listener, View view, JoinPoint joinPoint){
        // personalInfo is read at click time, so it reflects any change made after the dialog's
        // view was built.
        Intent intent = new Intent(listener.dialog.getActivity(), ChatActivityKt.class);
        intent.putExtra("toUserId", listener.dialog.personalInfo.getId());
        intent.putExtra("name", listener.dialog.personalInfo.getName());
        intent.putExtra("avatar", listener.dialog.personalInfo.getAvatarUrl());
        listener.dialog.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Any throwable from the aspect, checked or not, is passed on to the caller as it is.
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The array's order (listener, view, join point) matches point's parameter order.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new ChatClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes on throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed for
        // checked throwables.
        throw (T) thrown;
    }
}
