package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 目标设置弹窗确定按钮的点击监听
 */

public class ConfirmClickListener implements View.OnClickListener {
    public final DakaGroupSetTargetDialog dialog;

    public ConfirmClickListener(DakaGroupSetTargetDialog dialog){
        this.dialog = dialog;
    }



    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        initStaticPart();
    }

    /**
     * Runs at class load, so ajc$tjp_0 is filled before any onClick builds a join point from it.
     */
    public static void initStaticPart() {

        Factory joinPointFactory = new Factory("DakaGroupSetTargetDialog.java", ConfirmClickListener.class);

        ajc$tjp_0 = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DakaGroupSetTargetDialog$2", "android.view.View", "v", "", "void"), 86);

    }

    // 点击交给切面处理，切面再回调下面的方法
    @Override
    public void onClick(View v) {
        // The click body is the static method below. It is reached only through the closure handed
        // to AspectManager with this join point.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            aspectManager.execute(new ConfirmClickAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }


    public static final void ajc$inlineAccessMethod$com_sy_westudy_widgets_ConfirmClickListener$onClick$com_sy_westudy_widgets_DakaGroupSetTargetDialog(ConfirmClickListener ajc$this, View v, JoinPoint joinPoint) {
        int selectHour;
        // This must pick the same list that onCreateView gave the adapter, so targetType must not
        // change after the view is built. Example: in days mode, position 2 gives 3.
        if(ajc$this.dialog.targetType == 1){
            selectHour = ajc$this.dialog.hourOptions.get(ajc$this.dialog.wheelView.getCurrentItem());

        } else {
            selectHour = ajc$this.dialog.dayOptions.get(ajc$this.dialog.wheelView.getCurrentItem());
        }
        // The listener receives the value as hour even in days mode, and it must be non-null.
        // Dismiss runs only after the callback returns.
        ajc$this.dialog.listener.onTargetSet(selectHour);
        ajc$this.dialog.dismiss();
    }

    /**
     * The generic cast lets the original Throwable, checked or not, leave onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
