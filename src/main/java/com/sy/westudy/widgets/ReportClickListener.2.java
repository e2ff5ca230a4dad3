package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.ReportActivity;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the report button. onClick passes the call to AspectManager.aroundClick, and
 * point() holds the action.
 */
public class ReportClickListener implements View.OnClickListener{
    public static JoinPoint.StaticPart staticPart = null;
    public final LiveRoomPersonDialog dialog;

    static {
        initStaticPart();
    }

    public ReportClickListener(LiveRoomPersonDialog dialog){
        this.dialog = dialog;
    }

    // Static description of the onClick execution join point used by the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", ReportClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$3", "android.view.View", "v", "",
                "void"), 195);
    }

    /**
     * The userId extra carries liveId, while complainedUserId and diaryId both carry the person's
     * id. The result returns through reportLauncher, and RESULT_OK leads to blockAndKick. The
     * launcher must already be registered in onCreateView.
     */
    public static final void point(ReportClickListener listener, View view, JoinPoint joinPoint){
        Intent intent = new Intent(listener.dialog.getActivity(), ReportActivity.class);
        intent.putExtra("userId", listener.dialog.liveId);
        intent.putExtra("type", 3);
        intent.putExtra("complainedObjType", 1);
        intent.putExtra("complainedUserId", listener.dialog.personalInfo.getId());
        intent.putExtra("diaryId", listener.dialog.personalInfo.getId());
        listener.dialog.reportLauncher.launch(intent);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // Holds the listener, view and join point in the same order as point()'s parameters.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new ReportClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes on throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
