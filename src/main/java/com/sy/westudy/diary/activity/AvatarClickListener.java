/*
 * Opens the personal-info screen of the comment's author when the header avatar is tapped. Each
 * instance holds the activity and the DiaryReplyRows it was built with. onClick builds an AspectJ
 * join point from the static part prepared when the class loads, and passes it with the listener
 * and view to AspectManager's aroundClick. openPersonalInfo is the static body that starts the new
 * screen.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AvatarClickListener implements View.OnClickListener {
    public final DiaryCommentReplyDetailActivity activity;
    public final DiaryReplyRows rows;

    public AvatarClickListener(DiaryCommentReplyDetailActivity activity, DiaryReplyRows rows) {
        this.activity = activity;
        this.rows = rows;
    }

    /**
     * Set once by the static initializer below, before any instance exists, so onClick never reads
     * it unset.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    // Describes onClick as a join point for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("DiaryCommentReplyDetailActivity.java", AvatarClickListener.class);
        onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryCommentReplyDetailActivity$7",
                        "android.view.View", "v", "", "void"), 296
        );
    }

    // The click is routed through the aspect, which runs openPersonalInfo
    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(AvatarClickListener.onClickStaticPart, this, this, v);
            // The array holds the listener, the view and the join point, in the same order as
            // openPersonalInfo's parameters.
            AspectManager.aspectOf().aroundClick(new AvatarClickListenerClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final void openPersonalInfo(AvatarClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, PersonalInfoActivityKotlin.class);
        // rows is fixed when the listener is built, so the id is the author from the load that
        // last rendered the header.
        intent.putExtra("userId", listener.rows.getUserId());
        listener.activity.startActivity(intent);
    }

    /**
     * The unchecked cast is erased, so any Throwable, including checked ones onClick cannot
     * declare, is rethrown unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
