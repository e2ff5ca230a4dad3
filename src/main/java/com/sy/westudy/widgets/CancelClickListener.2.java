package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 目标设置弹窗取消按钮的点击监听
 */

public class CancelClickListener implements View.OnClickListener {

    public final DakaGroupSetTargetDialog dialog;

    public CancelClickListener(DakaGroupSetTargetDialog dialog){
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

        Factory joinPointFactory = new Factory("DakaGroupSetTargetDialog.java", CancelClickListener.class);

        ajc$tjp_0 = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DakaGroupSetTargetDialog$1", "android.view.View", "v", "", "void"), 78);

    }

    // 点击交给切面处理，切面再回调下面的方法
    @Override
    public void onClick(View v) {
        // The click body is the static method below. It is reached only through the closure handed
        // to AspectManager with this join point.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            aspectManager.execute(new CancelClickAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }


    public static final void ajc$inlineAccessMethod$com_sy_westudy_widgets_CancelClickListener$onClick$com_sy_westudy_widgets_DakaGroupSetTargetDialog(CancelClickListener ajc$this, View v, JoinPoint joinPoint) {
        // Closes without calling the dialog's listener, so no target is reported.
        ajc$this.dialog.dismiss();
    }

    /**
     * The generic cast lets the original Throwable, checked or not, leave onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
