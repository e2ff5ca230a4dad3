package com.sy.sgxy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.live.ReportActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Report button listener, shown only when the person is not the viewer. The click passes through
 * AspectManager.aroundClick, and the closure then calls openReport.
 */
public class ReportClickListener implements View.OnClickListener {

    public final LiveRoomPersonDialog dialog;

    public ReportClickListener(LiveRoomPersonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice via the closure
        try {
            JoinPoint point = Factory.makeJP(ReportClickListener.joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            aspectManager.aroundClick(new ReportClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The report screen gets the viewer as "userId", fixed "type" and "complainedObjType" values,
     * and the shown person's id as both "complainedUserId" and "diaryId". With the blank default
     * person, these ids are PersonalInfo's defaults.
     */
    public static final void openReport(ReportClickListener reportClickListener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(reportClickListener.dialog.getActivity(), ReportActivity.class);
        intent.putExtra("userId", reportClickListener.dialog.userId);
        intent.putExtra("type", 3);
        intent.putExtra("complainedObjType", 1);
        intent.putExtra("complainedUserId", reportClickListener.dialog.personInfo.getId());
        intent.putExtra("diaryId", reportClickListener.dialog.personInfo.getId());
        reportClickListener.dialog.startActivity(intent);
    }

    /**
     * Created once when the class loads. onClick depends on it being set.
     */
    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", ReportClickListener.class);
        joinPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1","onClick","com.sy.sgxy.widgets.LiveRoomPersonDialog$3","android.view.View", "v", "", "void"),
                182
        );
    }

    /**
     * Passes a Throwable raised in the advice straight out of onClick, checked or not, without
     * wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
