/*
 * Handles a click on the floating live window's close control. onClick wraps the click in a join
 * point and hands it, as a FloatLiveCloseClickClosure, to the AspectManager's around advice, and
 * that closure calls onClickBody. onClickBody builds a CommonConfirmDialog from the service's
 * application context and shows it over other apps at 80% of the display width. Its
 * FloatLiveExitConfirmCallback reaches back through the service field to leave the room.
 */
package com.sy.westudy.live.service;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CommonConfirmDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

class FloatLiveCloseClickListener implements View.OnClickListener {
    private static /* synthetic */ JoinPoint.StaticPart onClickStaticPart;
    public final /* synthetic */ FloatLiveService service;

    static {
        initStaticPart();
    }

    public FloatLiveCloseClickListener(FloatLiveService floatLiveService) {
        this.service = floatLiveService;
    }

    private static /* synthetic */ void initStaticPart() {
        Factory factory = new Factory("FloatLiveService.java", FloatLiveCloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.service.FloatLiveService$4", "android.view.View", "v", "", "void"), 591);
    }

    public static final /* synthetic */ void onClickBody(FloatLiveCloseClickListener listener, View view, JoinPoint joinPoint) {
        // A service only has the application context, so the dialog needs an overlay window type,
        // and that type is set before show().
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(listener.service.getApplicationContext(), R.style.NoDialogTitle);
        commonConfirmDialog.setDialogTitle("确定退出房间？");
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT for
        // such windows.
        if (Build.VERSION.SDK_INT >= 26) {
            commonConfirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            commonConfirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        commonConfirmDialog.setConfirmCallback(new FloatLiveExitConfirmCallback(listener));
        commonConfirmDialog.show();
        // The width is set after show(); for example, a display 1080 px wide gives a dialog 864 px
        // wide.
        WindowManager.LayoutParams attributes = commonConfirmDialog.getWindow().getAttributes();
        int width = (int) (listener.service.windowManager.getDefaultDisplay().getWidth() * 0.8d);
        attributes.width = width;
        commonConfirmDialog.getWindow().setAttributes(attributes);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundJoinPoint(new FloatLiveCloseClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchanged; the unchecked cast lets checked exceptions pass out
     * of onClick without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
