/*
 * Handles a tap on the change-target row of SetLearnTargetActivity. onClick does not act directly:
 * it builds an AspectJ join point and hands the click to AspectManager.aroundClick, wrapped in a
 * closure. onClickBody holds the real work, which opens an info dialog. The dialog's know button
 * gets a KnowButtonClickListener that holds this listener and the dialog, so the later tap reaches
 * the same activity.
 */
package com.sy.westudy.user.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.R;

import aspect.AspectManager;

import n6.ChangeTargetClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ChangeTargetClickListener implements View.OnClickListener {
    /**
     * One shared description of the onClick execution for this class; the static initializer fills
     * it when the class loads, and each JoinPoint made in onClick refers to it.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final SetLearnTargetActivity activity;

    static {
        initStaticParts();
    }

    public ChangeTargetClickListener(SetLearnTargetActivity activity) {
        this.activity = activity;
    }

    // 记录 onClick 的切入点信息，供切面使用
    public static void initStaticParts() {
        Factory factory = new Factory("SetLearnTargetActivity.java", ChangeTargetClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.SetLearnTargetActivity$2",
                        "android.view.View", "v", "", "void"), 72);
    }

    /**
     * Its parameters come in the same order as the array built in onClick (listener, view, join
     * point); v and joinPoint are not used here.
     */
    public static final void onClickBody(ChangeTargetClickListener listener, View v, JoinPoint joinPoint) {
        Dialog dialog = new Dialog(listener.activity, R.style.NoDialogTitle);
        View inflate = LayoutInflater.from(listener.activity).inflate(R.layout.dialog_change_target_info, null);
        inflate.findViewById(R.id.know).setOnClickListener(new KnowButtonClickListener(listener, dialog));
        dialog.setContentView(inflate);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog takes 70% of the display width, truncated to int; a 1080-pixel-wide display
        // gives 756.
        params.width = (int)(listener.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        dialog.getWindow().setAttributes(params);
    }

    // 点击事件先交给切面处理，再由切面执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            // This order must match onClickBody's parameters.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ChangeTargetClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so any Throwable, checked or not, leaves onClick unwrapped;
            // the throw keyword only satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
