/*
 * Opens the group notice editor. onClick wraps this listener, the view and a join point built from
 * staticPart in an EditNoticeClosure for AspectManager.around, and onClickAdvice takes the same
 * three values. Only for builders it starts EditGroupInfoActivity with type 3, the group id and
 * the current notice text.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

import g3.AspectManager;

import q9.a_2;

import t9.b_2;

import y4.EditNoticeClosure;

public class EditNoticeClickListener implements View.OnClickListener {
    /**
     * Set once when the class loads and shared by every instance.
     */
    public static a_2.a_3 staticPart = null;
    public final DiscussGroupInfoActivity activity;

    static {
        initStaticPart();
    }

    public EditNoticeClickListener(DiscussGroupInfoActivity discussGroupInfoActivity) {
        this.activity = discussGroupInfoActivity;
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiscussGroupInfoActivity.java",
                EditNoticeClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1",
                "onClick",
                "com.sy.sgxy.group.activity.DiscussGroupInfoActivity$6",
                "android.view.View", "v", "", "void"), 192);
    }

    public static final void onClickAdvice(EditNoticeClickListener editNoticeClickListener,
                                           View view, a_2 joinPoint) {
        // Non-builders get no action from this click.
        if (DiscussGroupInfoActivity.isGroupBuilder(editNoticeClickListener.activity)) {
            Intent intent = new Intent(editNoticeClickListener.activity,
                    EditGroupInfoActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(editNoticeClickListener.activity));
            String charSequence = DiscussGroupInfoActivity.getNoticeView(editNoticeClickListener.activity).getText().toString();
            // An empty notice is displayed as 暂无 by loadGroupInfo, so that text becomes "" and the
            // editor starts blank; a notice that really reads 暂无 is also sent as "".
            if ("暂无".equals(charSequence)) {
                charSequence = "";
            }
            intent.putExtra("content", charSequence);
            editNoticeClickListener.activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 makeJoinPoint = b_2.b(staticPart,
                    this,
                    this, view);
            AspectManager instance = AspectManager.getInstance();
            EditNoticeClickListener editNoticeClickListener = this;
            instance.around(new EditNoticeClosure(new Object[]{editNoticeClickListener, view,
                    makeJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
