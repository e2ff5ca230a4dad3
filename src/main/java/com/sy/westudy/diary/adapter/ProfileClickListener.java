/*
 * Click handler for a comment author's avatar. onClick wraps the click in a join point and passes
 * a closure over this listener, the view and the join point to AspectManager.aroundClick.
 * openProfile starts PersonalInfoActivityKotlin with the row author's id as the "userId" extra.
 * The join point's static part is built once for the class in its static initializer.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import aspect.AspectManager;

import s5.ProfileClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ProfileClickListener implements View.OnClickListener {
    /**
     * Shared by all instances. It is filled before any instance exists, because the static block
     * runs when the class loads.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final DiaryDetailCommentListAdapter adapter;
    public final DiaryReplyRows rows;

    static {
        initStaticPart();
    }

    public ProfileClickListener(DiaryDetailCommentListAdapter adapter, DiaryReplyRows rows) {
        this.adapter = adapter;
        this.rows = rows;
    }

    // AspectJ static join point for onClick
    public static void initStaticPart() {
        // The signature passed below names onClick taking one View v and returning void. The class
        // string and the number are passed exactly as given.
        Factory factory = new Factory("DiaryDetailCommentListAdapter.java", ProfileClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter$1",
                        "android.view.View", "v", "", "void"), 93);
    }

    /**
     * Its parameters match, in order, the args array built in onClick. The view and the join point
     * are not read here.
     */
    public static final void openProfile(ProfileClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(listener.adapter.context, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.rows.getUserId());
        listener.adapter.context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            // The closure takes the same three values, in the same order, as openProfile's
            // parameters.
            aspect.aroundClick(new ProfileClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // A Throwable from the advice is rethrown unwrapped through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable leave a method that declares none. The
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
