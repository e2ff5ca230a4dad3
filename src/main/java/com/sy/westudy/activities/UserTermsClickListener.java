/*
 * Starts the terms page from the about screen. onClick turns the shared static part, this listener
 * and the view into a join point, wraps all three in AboutActivityUserTermsClick and passes them
 * to AspectManager's around advice. openUserTermsPage is the body: it builds an explicit intent to
 * PrivacyActivity and starts it from the stored activity. The static block calls initJoinPoints
 * when the class loads, so the static part is set before any listener exists.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import app.activity.clicks.AboutActivityUserTermsClick;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the user terms entry. It opens the same PrivacyActivity as the privacy entry,
 * but with type 1.
 */
public class UserTermsClickListener implements View.OnClickListener {

    /**
     * The about screen, used as the intent's context and to start the page.
     */
    public final AboutActivity activity;
    /**
     * Created once when the class loads. Each click combines it with this listener and the view
     * into a new join point.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public UserTermsClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoints();
    }

    /**
     * This method is public, so it can run again, and each call replaces the shared static part.
     */
    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("AboutActivity.java", UserTermsClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.AboutActivity$3", "android.view.View", "v", "", "void"), 57);
    }

    /**
     * Click body. The parameter order matches the argument array built in onClick.
     */
    public static final void openUserTermsPage(UserTermsClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, PrivacyActivity.class);
        // Type 1 here and type 2 from the privacy listener are the only difference between the two
        // pages opened.
        intent.putExtra("type", 1);
        listener.activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            // The click is dispatched through AspectManager's around advice instead of being
            // handled inline.
            JoinPoint joinPoint = Factory.makeJP(UserTermsClickListener.onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] objArray = new Object[]{this, v, joinPoint};
            aspectManager.around(new AboutActivityUserTermsClick(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves onClick unwrapped, even though
            // onClick declares no exceptions.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
