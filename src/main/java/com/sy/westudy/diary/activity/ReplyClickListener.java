/*
 * Opens the reply dialog for the comment shown in the header when the comment button is tapped.
 * Each instance holds the activity and the DiaryReplyRows it was built with. onClick builds an
 * AspectJ join point from the static part prepared when the class loads, and passes it to
 * AspectManager's aroundClick. handleClick is the static body that creates the dialog and links it
 * to a ReplySubmitCallback.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import aspect.AspectManager;
import closure.ReplyClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReplyClickListener implements View.OnClickListener {
    public final DiaryCommentReplyDetailActivity activity;
    public final DiaryReplyRows rows;

    public ReplyClickListener(DiaryCommentReplyDetailActivity activity, DiaryReplyRows rows) {
        this.activity = activity;
        this.rows = rows;
    }

    /**
     * Set by the static initializer when the class loads, before onClick can run.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    // Describes onClick as a join point for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("DiaryCommentReplyDetailActivity.java", ReplyClickListener.class);
        onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryCommentReplyDetailActivity$10",
                        "android.view.View", "v", "", "void"), 386
        );
    }

    // The click is routed through the aspect, which runs handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(ReplyClickListener.onClickStaticPart, this, this, v);
            // The array holds listener, view and join point, matching handleClick's parameters.
            AspectManager.aspectOf().aroundClick(new ReplyClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final void handleClick(ReplyClickListener listener, View v, JoinPoint joinPoint) {
        // A new dialog on each tap, addressed to the author of the rows captured at construction.
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setHint("回复 "+listener.rows.getUserName());
        // The callback gets this listener and this dialog, so a successful post can dismiss this
        // dialog.
        dialog.setCallback(new ReplySubmitCallback(listener, dialog));
        dialog.show(listener.activity.getSupportFragmentManager(),"DiaryListCommentDialog");
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping; the erased cast never
     * fails.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
