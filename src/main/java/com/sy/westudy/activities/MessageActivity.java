/*
 * Sets the messages layout, wires the Back and clear listeners, then places the held
 * MessageFragmentKotlin into fragment_container. Both listeners are static nested classes that
 * keep the activity explicitly and route their clicks as around advice: each onClick packs the
 * listener, the view and a join point from its class-wide static part into an array for its
 * closure class and hands it to AspectManager.aroundClick. The handle methods take those values in
 * that order, and clear reaches the list only through the activity's messageFragment field.
 */
package com.sy.westudy.activities;

import android.view.View;

import com.sy.sgxy.R;
import com.sy.westudy.fragments.MessageFragmentKotlin;

import app.activity.clicks.MessageActivityClearClick;
import app.activity.clicks.MessageActivityBackClick;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Messages screen. The list itself lives in MessageFragmentKotlin, which is placed in
 * fragment_container; the header has Back and a clear that marks every message read.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Created with the activity and never replaced, so the fragment added in initViewsAndEvents
     * and the one the clear handler touches are the same object.
     */
    public final MessageFragmentKotlin messageFragment = new MessageFragmentKotlin();

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_message;
    }

    @Override
    public void initViewsAndEvents() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.clear).setOnClickListener(new ClearClickListener(this));
        // commit() only schedules the transaction, so the fragment is attached after this method
        // returns rather than here.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, messageFragment).commit();
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Clear button listener; the click runs as around advice through AspectManager, and its body is
     * handleClearClick.
     */
    public static class ClearClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final MessageActivity activity;

        static {
            // Runs after the onClickStaticPart = null initializer since static initializers follow
            // text order; moving it above would leave the part null.
            initJoinPoints();
        }

        public ClearClickListener(MessageActivity activity) {
            this.activity = activity;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("MessageActivity.java", ClearClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.sy.westudy.activities.MessageActivity$2", "android.view.View", "v", "", "void"), 33);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager.aspectOf().aroundClick(new MessageActivityClearClick(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Click body, as the list's own clear does: every conversation's unread count goes to 0.
         */
        public static final void handleClearClick(ClearClickListener listener, View v, JoinPoint joinPoint) {
            MessageFragmentKotlin fragment = listener.activity.messageFragment;
            fragment.MMS.clearAllStudyMessages();
            // Comes after the clear so the list rebinds with the changed data; without it the rows
            // keep their old display until the next rebind.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Back button listener; the click runs as around advice through AspectManager, and its body is
     * handleBackClick.
     */
    public static class BackClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final MessageActivity activity;

        static {
            // Same ordering rule as in the clear listener: this block must stay below the null
            // initializer of onClickStaticPart.
            initJoinPoints();
        }

        public BackClickListener(MessageActivity activity) {
            this.activity = activity;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("MessageActivity.java", BackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.sy.westudy.activities.MessageActivity$1", "android.view.View", "v", "", "void"), 32);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager.aspectOf().aroundClick(new MessageActivityBackClick(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        public static final void handleBackClick(BackClickListener listener, View v, JoinPoint joinPoint) {
            // Only the activity is used; finish ends the screen and with it the hosted fragment.
            listener.activity.finish();
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Shared by both nested listeners; the erased cast rethrows the original throwable as is.
        throw (T) thrown;
    }
}
