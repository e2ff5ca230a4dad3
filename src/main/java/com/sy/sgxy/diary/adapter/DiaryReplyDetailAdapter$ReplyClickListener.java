/*
 * Opens a bottom action dialog when a reply's text is clicked, giving it the clicked comment and a
 * ReplyFuncListener that handles cancel, reply and report. The AspectJ static part is created once
 * at class load. Each onClick then wraps this listener, the view and a new join point in a closure
 * for the aspect's around advice.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import aspect.AspectManager;

import closure.ReplyClickClosure;

import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.widgets.DiaryReplyBottomFuncDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DiaryReplyDetailAdapter$ReplyClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DiaryReplyDetailAdapter adapter;
    public final CommentBean bean;

    static {
        // Runs initStaticParts once at class load so onClick never builds a join point from a null
        // static part.
        initStaticParts();
    }

    public DiaryReplyDetailAdapter$ReplyClickListener(DiaryReplyDetailAdapter adapter, CommentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("DiaryReplyDetailAdapter.java", DiaryReplyDetailAdapter$ReplyClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.adapter.DiaryReplyDetailAdapter$3", "android.view.View", "v",
                "", "void"), 141);
    }

    public static final void onClickBody(DiaryReplyDetailAdapter$ReplyClickListener listener, View view, JoinPoint joinPoint) {
        DiaryReplyBottomFuncDialog dialog = new DiaryReplyBottomFuncDialog();
        dialog.setComment(listener.bean);
        // The dialog is passed to its own listener so each action can dismiss it, which is why the
        // dialog is created before the listener.
        dialog.setListener(new DiaryReplyDetailAdapter$ReplyClickListener$ReplyFuncListener(listener, dialog));
        // Requires the adapter's context to be a FragmentActivity, or the cast throws
        // ClassCastException.
        dialog.show(((FragmentActivity) DiaryReplyDetailAdapter.getContext(listener.adapter)).getSupportFragmentManager(),
                "DiaryReplyBottomFuncDialog");
    }

    // Runs the click body through the aspect's around advice.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundOnClick(new ReplyClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
