/*
 * Opens the group name editor. Like the other listeners on that screen, onClick wraps this
 * listener, the view and a join point from staticPart in an EditNameClosure for
 * AspectManager.around, and onClickAdvice takes the same three values. For builders it starts
 * EditGroupInfoActivity with type 1, the group id and the displayed name; other users get nothing.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

import g3.AspectManager;

import q9.a_2;

import t9.b_2;

import y4.EditNameClosure;

public class EditNameClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer and reused by every click to make a join point.
     */
    public static a_2.a_3 staticPart = null;
    public final DiscussGroupInfoActivity activity;

    static {
        initStaticPart();
    }

    public EditNameClickListener(DiscussGroupInfoActivity discussGroupInfoActivity) {
        this.activity = discussGroupInfoActivity;
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiscussGroupInfoActivity.java",
                EditNameClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1",
                "onClick",
                "com.sy.sgxy.group.activity.DiscussGroupInfoActivity$4",
                "android.view.View", "v", "", "void"), 163);
    }

    public static final void onClickAdvice(EditNameClickListener editNameClickListener,
                                           View view, a_2 joinPoint) {
        if (DiscussGroupInfoActivity.isGroupBuilder(editNameClickListener.activity)) {
            Intent intent = new Intent(editNameClickListener.activity,
                    EditGroupInfoActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(editNameClickListener.activity));
            // The name is passed exactly as displayed; unlike description and notice there is no
            // 暂无 placeholder to strip, since loadGroupInfo writes the name directly.
            intent.putExtra("content",
                    DiscussGroupInfoActivity.getGroupNameView(editNameClickListener.activity)
                            .getText()
                            .toString());
            editNameClickListener.activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 makeJoinPoint = b_2.b(staticPart,
                    this,
                    this, view);
            AspectManager instance = AspectManager.getInstance();
            EditNameClickListener editNameClickListener = this;
            instance.around(new EditNameClosure(new Object[]{editNameClickListener, view,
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
