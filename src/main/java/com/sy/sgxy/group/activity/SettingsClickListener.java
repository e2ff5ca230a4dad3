/*
 * Handles taps on the settings button by routing the click, with a join point, through the aspect
 * manager. onSettingsClick reads the activity's builder flag. The builder is sent to disbandGroup
 * and every other viewer to quitGroup, and each of those shows a progress dialog and finishes the
 * activity on success.
 */
package com.sy.sgxy.group.activity;

import android.view.View;

import q9.JoinPoint;

import t9.JoinPointFactory;

import y4.SettingsClickClosure;

import g3.AspectManager;

/**
 * 解散或退出群组的点击事件
 */
public class SettingsClickListener implements View.OnClickListener {

    public final DakaGroupInfoActivity activity;

    public SettingsClickListener(DakaGroupInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Assigned once in the static initializer, before any instance can be clicked.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint = null;

    static {
        initPointcut();
    }

    public static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("DakaGroupInfoActivity.java", SettingsClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.activity.DakaGroupInfoActivity$3", "android.view.View", "v", "", "void"), 153);
    }

    @Override
    public void onClick(View v) {
        try {
            // Passes the listener, the view and the join point, in that order, into the closure's
            // array.
            JoinPoint cutJP = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object obj = AspectManager.getInstance();
            Object[] objArr = new Object[]{this, v, cutJP};
            ((AspectManager) obj).invoke(new SettingsClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // 切面调用可能抛出未声明的受检异常，原样向上抛出
            throw sneakyThrow(thrown);
        }
    }

    public static final void onSettingsClick(SettingsClickListener ths, View v, JoinPoint joinPoint_body) {
        // The flag fixed when the activity picked its layout decides between disbanding and
        // quitting; no other input is checked.
        if (DakaGroupInfoActivity.isBuilderOf(ths.activity)) {
            DakaGroupInfoActivity.callDisband(ths.activity);
        } else {
            DakaGroupInfoActivity.callQuit(ths.activity);
        }
    }

    /**
     * Rethrows the throwable unwrapped, because the cast to T is erased.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
