/*
 * Opens the member list for the group shown on the info screen. onClick builds a join point from
 * staticPart, this listener and the view, and passes a ViewMembersClosure holding them to
 * AspectManager.around. onClickAdvice takes the same three values and starts GroupMemberActivity
 * with the group id.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.view.View;

import g3.AspectManager;

import q9.a_2;

import t9.b_2;

import y4.ViewMembersClosure;

public class ViewMembersClickListener implements View.OnClickListener {
    /**
     * Made once in the static initializer and shared by all instances.
     */
    public static a_2.a_3 staticPart = null;
    public final DiscussGroupInfoActivity activity;
    static {
        initStaticPart();
    }

    public ViewMembersClickListener(DiscussGroupInfoActivity discussGroupInfoActivity) {
        this.activity = discussGroupInfoActivity;
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiscussGroupInfoActivity.java",
                ViewMembersClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1",
                "onClick",
                "com.sy.sgxy.group.activity.DiscussGroupInfoActivity$2",
                "android.view.View", "v", "", "void"), 143);
    }

    public static final void onClickAdvice(ViewMembersClickListener viewMembersClickListener,
                                           View view, a_2 joinPoint) {
        // There is no isBuilder check, so every member can open the list; only the group id is
        // passed along.
        Intent intent = new Intent(viewMembersClickListener.activity, GroupMemberActivity.class);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(viewMembersClickListener.activity));
        viewMembersClickListener.activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 makeJoinPoint = b_2.b(staticPart,
                    this,
                    this,
                    view);
            AspectManager instance = AspectManager.getInstance();
            ViewMembersClickListener viewMembersClickListener = this;
            instance.around(new ViewMembersClosure(new Object[]{viewMembersClickListener, view,
                    makeJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does not fail and the original throwable is what gets
        // thrown.
        throw (T) thrown;
    }
}
