/*
 * Handles a tap on the add-background item of the background picker. onClick does not act
 * directly: it wraps the click in an AspectJ join point and hands it to AspectManager.aroundClick.
 * The static part the join point needs is built once in the static initializer, before any click
 * can use it. onAddClick holds the click's effect, which is to ask the adapter's host dialog to
 * check storage permission before picking and uploading an image.
 */
package com.sy.westudy.widgets;

import static com.sy.westudy.widgets.ChooseLearnTimeBgDialog.checkStoragePermission;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AddBgClickListener implements View.OnClickListener {

    /**
     * Adapter that bound this listener. onAddClick reaches the dialog whose permission flow runs
     * through its getHostDialog.
     */
    public final ChooseLearnTimeBgDialog.BgAdapter adapter;

    public AddBgClickListener( ChooseLearnTimeBgDialog.BgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 点击经切面拦截处理
        try {
            // Passes this listener as both this and target, with the clicked view as the only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // Same order as the parameters of onAddClick: listener, view, join point.
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new AddBgClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect threw, checked or not, without wrapping it. The throw
            // keyword only lets the catch block end in a throw statement, since sneakyThrow never
            // returns.
            throw sneakyThrow(throwable);
        }
    }

    static {
        // Runs once when the class loads, so onClickStaticPart is set before any onClick builds a
        // join point from it.
        initStaticPart();
    }

    public static JoinPoint.StaticPart onClickStaticPart;

    public static void initStaticPart() {
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", AddBgClickListener.class);
        // Describes a void method-execution of onClick that takes one View named v, under the
        // declaring type name given here as a string.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$BgAdapter$1", "android.view.View", "v", "", "void"), 186);
    }

    public static final void onAddClick(AddBgClickListener addBgClickListener, View v, JoinPoint joinPoint) {
        // If permission is already granted this goes straight to image picking. Otherwise a notice
        // is shown and a permission request is launched.
        checkStoragePermission(addBgClickListener.adapter.getHostDialog());
    }

    /**
     * The cast is to a type parameter that is erased at runtime, so the original Throwable
     * propagates unchanged and no RuntimeException is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
