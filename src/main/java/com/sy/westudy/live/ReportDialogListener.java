/*
 * Opens a LiveReportShareDialog when its view is tapped. As with the other listeners here, onClick
 * passes a closure of this listener, the view and a join point to AspectManager.aroundOnClick.
 * onClickBody builds the dialog, attaches a ReportShareListener and shows it on the activity's
 * support fragment manager.
 */
package com.sy.westudy.live;

import android.view.View;

import com.sy.westudy.widgets.LiveReportShareDialog;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class ReportDialogListener implements View.OnClickListener {
    public final AgoraActivity agoraActivity;

    public ReportDialogListener(AgoraActivity agoraActivity) {
        this.agoraActivity = agoraActivity;
    }
    static {
        // This sets joinPointStaticPart before any click. The later field declaration has no
        // initializer, so it does not reset the value.
        preClinit();
    }

    private static void preClinit() {
        Factory joinPointFactory = new Factory("AgoraActivity.java", ReportDialogListener.class);
             joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.live.AgoraActivity$13", "android.view.View", "v", "", "void"), 637);
    }

    public static final void onClickBody(ReportDialogListener listener, View view, JoinPoint joinPoint) {

        // A new dialog object is created on each click, rather than one being kept and reused.
        LiveReportShareDialog dialog = new LiveReportShareDialog();
        dialog.setListener(new LiveReportShareDialog.ReportShareListener() {
            @Override
            public void onReportClick() {

            }

            @Override
            public void onShareClick() {

            }

            @Override
            public void onSettingClick() {

            }

            @Override
            public void onChangeRoomInfo() {

            }
        });
        // The tag is the name the fragment manager files this dialog under, so findFragmentByTag
        // with the same string can locate it.
        dialog.show(listener.agoraActivity.getSupportFragmentManager(), "LiveReportShareDialog");
    }
    private static JoinPoint.StaticPart joinPointStaticPart;

    @Override
    public void onClick(View v) {
        // 交给切面处理点击
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] state = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick(new ReportDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the aspect, the dialog setup or show, checked ones included,
            // leaves onClick unwrapped.
            throw rethrow(thrown);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
