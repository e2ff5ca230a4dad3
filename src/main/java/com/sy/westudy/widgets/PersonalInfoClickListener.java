/*
 * Click handler for the dialog's avatar, which opens the shown person's profile in
 * PersonalInfoActivityKotlin. onClick creates a join point from staticPart and passes a closure
 * holding the listener, the view and that join point to AspectManager.aroundClick. point holds the
 * action itself: it builds the intent with the person's id and starts it through the dialog. The
 * static initializer sets staticPart at class load, before makeJP reads it on a click.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PersonalInfoClickListener implements View.OnClickListener{
    public static JoinPoint.StaticPart staticPart = null;
    public final LiveRoomPersonDialog dialog;

    static {
        initStaticPart();
    }

    public PersonalInfoClickListener(LiveRoomPersonDialog dialog){
        this.dialog = dialog;
    }

    // Static description of the onClick execution join point used by the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", PersonalInfoClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$1", "android.view.View", "v", "",
                "void"), 112);
    }

    public static final void point(PersonalInfoClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.dialog.getActivity(), PersonalInfoActivityKotlin.class);
        // When the dialog had no info, this is the id of the empty PersonalInfo that onCreateView
        // made.
        intent.putExtra("userId", listener.dialog.personalInfo.getId());
        listener.dialog.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // A throwable from the aspect, checked or not, propagates unchanged through rethrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // The array's order (listener, view, join point) matches point's parameter order.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new PersonalInfoClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes on throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no checked exception has to be
        // declared. The return type only lets the caller write throw.
        throw (T) thrown;
    }
}
