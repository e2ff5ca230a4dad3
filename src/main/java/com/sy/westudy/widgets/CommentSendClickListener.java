/*
 * Sends the comment typed in a DiaryListCommentDialog when its send button is clicked. The click
 * is routed through AspectManager's aroundClick advice instead of running inline. The static block
 * builds the join point description once per class. Each click then builds a runtime join point
 * from it and passes the listener, the view and the join point to a closure. sendComment reads the
 * edit text through the dialog's static accessors and hands it to the dialog's callback.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class CommentSendClickListener implements View.OnClickListener {
    /**
     * Set by the static block when the class is initialized, before any instance exists, so
     * onClick never sees it null.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DiaryListCommentDialog dialog;

    static {
        initStaticParts();
    }

    public CommentSendClickListener(DiaryListCommentDialog dialog){
        this.dialog = dialog;
    }

    // Describes the onClick execution join point handed to the click aspect
    public static void initStaticParts() {
        Factory factory = new Factory("DiaryListCommentDialog.java", CommentSendClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.DiaryListCommentDialog$3", "android.view.View", "v",
                        "", "void"), 101);
    }

    /**
     * Holds the click body as a static method that takes the listener explicitly, in the same
     * order as the args array built in onClick.
     */
    public static final void sendComment(CommentSendClickListener listener, View v, JoinPoint joinPoint) {
        // Needs onCreateView to have run, because commentEdit is only assigned there. It also
        // needs a callback, which DiaryListCommentDialog.onCreate enforces by dismissing when
        // callback is null.
        String comment = DiaryListCommentDialog.getCommentEdit(listener.dialog).getText().toString();
        DiaryListCommentDialog.getCallback(listener.dialog).onCommentSent(comment);
    }

    // The click body runs through the click aspect's around advice
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new CommentSendClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the advice reach the click dispatcher unwrapped, since
            // onClick cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
