package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class DiaryListCommentDialogCommentSendClickAction extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * Expects state laid out as CommentSendClickListener, View, extra argument; run casts each
     * slot by position, so order matters.
     */
    public DiaryListCommentDialogCommentSendClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        CommentSendClickListener.sendComment((CommentSendClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
