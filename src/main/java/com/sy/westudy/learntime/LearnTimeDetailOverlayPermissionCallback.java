/*
 * Acts as a one-argument Kotlin function that receives a grant result for a LearnTimeDetailWindow.
 * The generic invoke unboxes the Boolean and forwards it to the typed invoke. On a grant, the
 * typed invoke sets the window's use-system-overlay flag. On a denial, it shows a warning
 * TipDialog in the window's context.
 */
package com.sy.westudy.learntime;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class LearnTimeDetailOverlayPermissionCallback extends Lambda implements Function1 {
    /**
     * Window whose flag is set on grant and whose context hosts the warning dialog.
     */
    public final LearnTimeDetailWindow window;

    public LearnTimeDetailOverlayPermissionCallback(LearnTimeDetailWindow window) {
        // Arity 1 tells the Kotlin runtime this lambda takes exactly one argument.
        super(1);
        this.window = window;
    }

    @Override
    public Object invoke(Object granted) {
        // A non-Boolean argument throws ClassCastException, and null throws NullPointerException.
        invoke(((Boolean) granted).booleanValue());
        // Returns Unit so Kotlin callers see a Unit-returning function.
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(boolean isGranted) {
        // A denial only shows a warning, and useSystemOverlay keeps its old value.
        if (!isGranted) {
            TipDialog.show(LearnTimeDetailWindow.accessContext(this.window), "未授予权限", WaitDialog.TYPE.WARNING);
        } else {
            LearnTimeDetailWindow.accessSetUseSystemOverlay(this.window, true);
        }
    }
}
