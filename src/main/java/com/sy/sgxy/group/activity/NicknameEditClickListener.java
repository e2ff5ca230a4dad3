/*
 * Handles taps on the group nickname row by routing the click, with its join point, through the
 * aspect manager. openNicknameEditor opens EditGroupInfoActivity with type 4, the group id and the
 * nickname currently shown. It has no builder check, so members and the builder alike can open it.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

import q9.JoinPoint;

import t9.JoinPointFactory;

import y4.NicknameEditClosure;

import g3.AspectManager;

/**
 * 群昵称编辑的点击事件
 */
public class NicknameEditClickListener implements View.OnClickListener {

    public final DakaGroupInfoActivity activity;

    public NicknameEditClickListener(DakaGroupInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once by the static initializer, ahead of any onClick call.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint = null;

    static {
        initPointcut();
    }

    public static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("DakaGroupInfoActivity.java", NicknameEditClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.activity.DakaGroupInfoActivity$7", "android.view.View", "v", "", "void"), 209);
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs the listener, the view and the join point, in that order, for the closure.
            JoinPoint cutJP = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object obj = AspectManager.getInstance();
            Object[] objArr = new Object[]{this, v, cutJP};
            ((AspectManager) obj).invoke(new NicknameEditClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // 切面调用可能抛出未声明的受检异常，原样向上抛出
            throw sneakyThrow(thrown);
        }
    }

    /**
     * There is no isBuilder check here, unlike the name, description and notice editors.
     */
    public static final void openNicknameEditor(NicknameEditClickListener ths, View v, JoinPoint joinPoint_body) {
        Intent intent = new Intent(ths.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(ths.activity));
        // If the server sent no nickname, the view was set from null and this sends an empty
        // string.
        intent.putExtra("content", DakaGroupInfoActivity.getNicknameView(ths.activity).getText().toString());
        ths.activity.startActivity(intent);
    }

    /**
     * Because the cast is erased, the throwable is rethrown unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
