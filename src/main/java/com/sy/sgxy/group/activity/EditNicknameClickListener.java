/*
 * Opens the editor for the current user's nickname in the group. onClick wraps this listener, the
 * view and a join point made from staticPart in an EditNicknameClosure for AspectManager.around,
 * and onClickAdvice takes the same three values. It starts EditGroupInfoActivity with type 4, the
 * group id and the displayed nickname.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

import g3.AspectManager;

import q9.a_2;

import t9.b_2;

import y4.EditNicknameClosure;

public class EditNicknameClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer; every click reuses it to make its join point.
     */
    public static a_2.a_3 staticPart = null;
    public final DiscussGroupInfoActivity activity;

    static {
        initStaticPart();
    }

    public EditNicknameClickListener(DiscussGroupInfoActivity discussGroupInfoActivity) {
        this.activity = discussGroupInfoActivity;
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiscussGroupInfoActivity.java",
                EditNicknameClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1",
                "onClick",
                "com.sy.sgxy.group.activity.DiscussGroupInfoActivity$7",
                "android.view.View", "v", "", "void"), 208);
    }

    public static final void onClickAdvice(EditNicknameClickListener editNicknameClickListener,
                                           View view, a_2 joinPoint) {
        // There is no isBuilder check here, so every member can open this editor, unlike the name,
        // description and notice listeners.
        Intent intent = new Intent(editNicknameClickListener.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(editNicknameClickListener.activity));
        // The nickname view's text is sent as is; loadGroupInfo sets no placeholder for it.
        intent.putExtra("content",
                DiscussGroupInfoActivity.getNicknameView(editNicknameClickListener.activity)
                        .getText()
                        .toString());
        editNicknameClickListener.activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 makeJoinPoint = b_2.b(staticPart,
                    this,
                    this, view);
            AspectManager instance = AspectManager.getInstance();
            EditNicknameClickListener editNicknameClickListener = this;
            instance.around(new EditNicknameClosure(new Object[]{editNicknameClickListener, view,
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
