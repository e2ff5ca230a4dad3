/*
 * Subclasses supply onClick. The id is fixed at construction, so a given span always refers to the
 * same comment, and a null id is kept as given.
 */
package com.sy.westudy.widgets;

import android.text.style.ClickableSpan;

/**
 * A clickable part of a comment line that carries the id of the comment it belongs to.
 */
public abstract class MyClickableSpan extends ClickableSpan {
    public final String subCommentId;

    public MyClickableSpan(String subCommentId) {
        this.subCommentId = subCommentId;
    }

    public String getSubCommentId() {
        return subCommentId;
    }
}
