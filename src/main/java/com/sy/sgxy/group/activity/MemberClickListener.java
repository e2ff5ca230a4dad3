/*
 * Handles taps on the member area by routing the click through the aspect manager, with a join
 * point built for it. openMemberList opens GroupMemberActivity for the activity's group id. Unlike
 * the edit listeners, it applies no builder check.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

import q9.JoinPoint;

import t9.JoinPointFactory;

import y4.MemberClickClosure;

import g3.AspectManager;

/**
 * 成员列表的点击事件
 */
public class MemberClickListener implements View.OnClickListener {

    public final DakaGroupInfoActivity activity;

    public MemberClickListener(DakaGroupInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Assigned once by the static initializer, so it is non-null before any click can arrive.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint = null;

    static {
        initPointcut();
    }

    public static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("DakaGroupInfoActivity.java", MemberClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.activity.DakaGroupInfoActivity$2", "android.view.View", "v", "", "void"), 144);
    }

    @Override
    public void onClick(View v) {
        try {
            // Passes this listener, the view and the join point, in that order, which matches
            // openMemberList's parameters.
            JoinPoint cutJP = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object obj = AspectManager.getInstance();
            Object[] objArr = new Object[]{this, v, cutJP};
            ((AspectManager) obj).invoke(new MemberClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // 切面调用可能抛出未声明的受检异常，原样向上抛出
            throw sneakyThrow(thrown);
        }
    }

    public static final void openMemberList(MemberClickListener ths, View v, JoinPoint joinPoint_body) {
        Intent intent = new Intent(ths.activity, GroupMemberActivity.class);
        // Only the group id is passed; the member screen gets no builder flag.
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(ths.activity));
        ths.activity.startActivity(intent);
    }

    /**
     * Rethrows any throwable as is. The generic cast is erased, so checked exceptions pass without
     * being wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
