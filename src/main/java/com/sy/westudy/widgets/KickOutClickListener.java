/*
 * Click handler for the dialog's kick-out button. Like the other dialog listeners, it sends each
 * click through AspectManager.aroundClick with a join point built from staticPart. point asks the
 * server to remove the shown person from the room. The static initializer fills staticPart at
 * class load, before the first click.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class KickOutClickListener implements View.OnClickListener{
    public static JoinPoint.StaticPart staticPart = null;
    public final LiveRoomPersonDialog dialog;

    static {
        initStaticPart();
    }

    public KickOutClickListener(LiveRoomPersonDialog dialog){
        this.dialog = dialog;
    }

    // Static description of the onClick execution join point used by the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", KickOutClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$2", "android.view.View", "v", "",
                "void"), 181);
    }

    public static final void point(KickOutClickListener listener, View view, JoinPoint joinPoint){
        LiveRoomPersonDialog dialog = listener.dialog;
        // Uses the liveId and roomType the setters stored before showing. Whichever way the kick
        // request ends, success or failure, the dialog is dismissed.
        dialog.kickOutFromRoom(dialog.liveId, listener.dialog.personalInfo.getId(), listener.dialog.roomType);
    }


    @Override
    public void onClick(View v) {
        // Throwables from the aspect are passed on unchanged through rethrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The array's order (listener, view, join point) matches point's parameter order.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new KickOutClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes on throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass without a
        // throws clause.
        throw (T) thrown;
    }
}
