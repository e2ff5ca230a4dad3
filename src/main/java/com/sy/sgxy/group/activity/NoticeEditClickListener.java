/*
 * Handles taps on the group notice row through the aspect manager, with a join point built per
 * click. openNoticeEditor opens EditGroupInfoActivity with type 3, the group id and the current
 * notice text, but only for the builder. It maps the placeholder shown for an empty notice back to
 * an empty string before sending.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

import q9.JoinPoint;

import t9.JoinPointFactory;

import y4.NoticeEditClosure;

import g3.AspectManager;

/**
 * 群公告编辑的点击事件
 */
public class NoticeEditClickListener implements View.OnClickListener {

    public final DakaGroupInfoActivity activity;

    public NoticeEditClickListener(DakaGroupInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Set by the static initializer when the class loads, so it is ready before the first click.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint = null;

    static {
        initPointcut();
    }

    public static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("DakaGroupInfoActivity.java", NoticeEditClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.activity.DakaGroupInfoActivity$6", "android.view.View", "v", "", "void"), 193);
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order, listener, then view, then join point, matches openNoticeEditor's
            // parameters.
            JoinPoint cutJP = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object obj = AspectManager.getInstance();
            Object[] objArr = new Object[]{this, v, cutJP};
            ((AspectManager) obj).invoke(new NoticeEditClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // 切面调用可能抛出未声明的受检异常，原样向上抛出
            throw sneakyThrow(thrown);
        }
    }

    public static final void openNoticeEditor(NoticeEditClickListener ths, View v, JoinPoint joinPoint_body) {
        // Non-builders return here; for them the notice is only viewable through the activity's
        // dialog.
        if (!DakaGroupInfoActivity.isBuilderOf(ths.activity)) {
            return;
        }
        Intent intent = new Intent(ths.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(ths.activity));
        String content = DakaGroupInfoActivity.getNoticeView(ths.activity).getText().toString();
        // The placeholder is turned back into an empty string so the editor does not start with it
        // as notice text. A real notice equal to the placeholder is cleared the same way.
        if ("暂无".equals(content)) {
            content = "";
        }
        intent.putExtra("content", content);
        ths.activity.startActivity(intent);
    }

    /**
     * The erased cast lets any throwable, including checked ones, leave unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
