package com.sy.westudy.learntime;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import j8.Unit;

import v8.Function1;

import w8.Lambda;

public final class LearnTimeDetailWindow$OverlayPermissionCallback extends Lambda implements Function1 {
    public final LearnTimeDetailWindow window;

    public LearnTimeDetailWindow$OverlayPermissionCallback(LearnTimeDetailWindow window) {
        super(1);
        this.window = window;
    }

    @Override
    public Object invoke(Object p1) {
        // A non-Boolean argument throws ClassCastException, and null throws NullPointerException.
        invoke(((Boolean) p1).booleanValue());
        return j8.Unit.a;
    }

    public final void invoke(boolean isGranted) {
        // A denial only shows a warning, and useSystemOverlay keeps its old value.
        if (!isGranted) {
            TipDialog.Q1(LearnTimeDetailWindow.accessContext(this.window), "未授予权限", WaitDialog.TYPE.WARNING);
        } else {
            LearnTimeDetailWindow.accessSetUseSystemOverlay(this.window, true);
        }
    }
}
