/*
 * Clears the topic text box of ChooseDiaryTopicActivity when its clear button is clicked. onClick
 * does not clear directly; it builds an AspectJ join point from a static part made once per class
 * load. It then hands that join point, with this and the view, to AspectManager.aroundOnClick, and
 * clearTopicText does the actual clearing.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import aspect.AspectManager;

public class ClearTextClickListener implements View.OnClickListener {
    /**
     * Held so the static clearTopicText can reach the activity's topicEdit field.
     */
    public final ChooseDiaryTopicActivity topicActivity;
    public ClearTextClickListener(ChooseDiaryTopicActivity topicActivity) {
        this.topicActivity = topicActivity;
    }
    // The click goes through the aspect, which runs clearTopicText via the closure
    @Override
    public void onClick(View view) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] closureArgs = {this, view, thisJoinPoint};
            aspectManager.aroundOnClick(new ClearTextClickListenerClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }
    public static JoinPoint.StaticPart onClickStaticPart = null;
    static { initStaticPart(); }
    public static void initStaticPart() {
        Factory joinPointFactory = new Factory("ChooseDiaryTopicActivity.java", ClearTextClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution",joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.ChooseDiaryTopicActivity$3", "android.view.View", "v", "", "void"), 126);
    }
    public static final void clearTopicText(ClearTextClickListener listener, View view, JoinPoint thisJoinPoint) {
        // Setting empty text fires the activity's TextWatcher, which disables the header button.
        listener.topicActivity.topicEdit.setText("");
    }

    // Rethrows any Throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
