/*
 * Handles the dialog's OK button through the same aspect-wrapped click path as the other
 * listeners. onConfirmClick dismisses the dialog. If a listener is set, it then scans the
 * adapter's checked states and passes each checked background that has loaded to onConfirm. Since
 * updateSelection leaves a single checked entry, a click through the shown paths produces one
 * onConfirm call or none.
 */
package com.sy.westudy.widgets;

import static com.sy.westudy.widgets.ChooseLearnTimeBgDialog.getAdapter;
import static com.sy.westudy.widgets.ChooseLearnTimeBgDialog.getBgList;
import static com.sy.westudy.widgets.ChooseLearnTimeBgDialog.getListener;

import android.view.View;

import com.sy.westudy.learntime.bean.LearnBgTextBean;
import com.sy.westudy.widgets.ChooseLearnTimeBgDialog.BgAdapter;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ConfirmClickListener implements View.OnClickListener {

    /**
     * Dialog whose adapter, list and listener onConfirmClick reads through the static getters.
     */
    public final ChooseLearnTimeBgDialog dialog;

    public ConfirmClickListener( ChooseLearnTimeBgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 点击经切面拦截处理
        try {
            // Passes this listener as this and target, with the clicked view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new ConfirmClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the aspect's Throwable unchanged, including checked ones.
            throw sneakyThrow(throwable);
        }
    }

    static {
        // Runs once at class load, so onClickStaticPart is ready before the first click.
        initStaticPart();
    }

    public static JoinPoint.StaticPart onClickStaticPart;

    public static void initStaticPart() {
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", ConfirmClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$2", "android.view.View", "v", "", "void"), 127);
    }

    public static final void onConfirmClick(ConfirmClickListener confirmClickListener, View v, JoinPoint joinPoint) {
        // The dialog is dismissed first. The scan below still reads the adapter and bgList from
        // the same fragment instance.
        confirmClickListener.dialog.dismiss();
        if (getListener(confirmClickListener.dialog) != null) {
            // Walks the sparse array by storage index i and reads each key (the position) and
            // value separately; false values are skipped. For example, states {0: true} with an
            // empty bgList reach index 0, fail the size check, and nothing is confirmed.
            for (int i = 0; i < BgAdapter.getCheckedStates(getAdapter(confirmClickListener.dialog)).size(); i++) {
                if (BgAdapter.getCheckedStates(getAdapter(confirmClickListener.dialog)).valueAt(i)) {
                    int index = BgAdapter.getCheckedStates(getAdapter(confirmClickListener.dialog)).keyAt(i);
                    // Position 0 is checked before the list has loaded; it has no background yet.
                    if (index >= getBgList(confirmClickListener.dialog).size()) {
                        continue;
                    }
                    LearnBgTextBean bg = getBgList(confirmClickListener.dialog).get(index);
                    // Hands the background at the checked position to the owner.
                    getListener(confirmClickListener.dialog).onConfirm(bg);
                }
            }
        }
    }

    /**
     * The cast targets an erased type parameter, so any Throwable escapes unchanged and the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
