/*
 * Handles taps on the group name row by passing the click, with a join point, to the aspect
 * manager. openNameEditor opens EditGroupInfoActivity with type 1, the group id and the currently
 * displayed name, but only when the activity belongs to the builder. Types 1 to 4 in these
 * listeners stand for name, description, notice and nickname respectively.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

import q9.JoinPoint;

import t9.JoinPointFactory;

import y4.NameEditClosure;

import g3.AspectManager;

/**
 * 群名称编辑的点击事件
 */
public class NameEditClickListener implements View.OnClickListener {

    public final DakaGroupInfoActivity activity;

    public NameEditClickListener(DakaGroupInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Created once by the static initializer, before any instance exists.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint = null;

    static {
        initPointcut();
    }

    public static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("DakaGroupInfoActivity.java", NameEditClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.activity.DakaGroupInfoActivity$4", "android.view.View", "v", "", "void"), 164);
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure gets the listener, the view and this join point, in the same order as
            // openNameEditor's parameters.
            JoinPoint cutJP = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object obj = AspectManager.getInstance();
            Object[] objArr = new Object[]{this, v, cutJP};
            ((AspectManager) obj).invoke(new NameEditClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // 切面调用可能抛出未声明的受检异常，原样向上抛出
            throw sneakyThrow(thrown);
        }
    }

    public static final void openNameEditor(NameEditClickListener ths, View v, JoinPoint joinPoint_body) {
        // Non-builders return without opening anything.
        if (!DakaGroupInfoActivity.isBuilderOf(ths.activity)) {
            return;
        }
        Intent intent = new Intent(ths.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(ths.activity));
        // Sends the displayed name unchanged. Unlike the description and notice editors, it has no
        // placeholder mapping.
        intent.putExtra("content", DakaGroupInfoActivity.getNameView(ths.activity).getText().toString());
        ths.activity.startActivity(intent);
    }

    /**
     * The unchecked cast is erased, so any throwable, checked or not, is thrown as is.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
