/*
 * Opens a preview of the profile avatar when the avatar is tapped. onClick does not run the action
 * itself: it builds an AspectJ join point from the shared staticPart and passes a closure holding
 * the listener, the view and the join point to AspectManager's aroundViewClick advice. onClickBody
 * is the action body and takes those same three values. It reads avatarUrl and the avatar view
 * from the owning activity, so the preview gets whatever URL the last profile load stored.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class AvatarClickListener implements View.OnClickListener {

    /**
     * The static initializer sets this before any instance exists, and every onClick passes it to
     * Factory.makeJP.
     */
    public static JoinPoint.StaticPart staticPart = null;

    public final PersonalInfoActivity activity;

    public AvatarClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            aspect.AspectManager.aspectOf().aroundViewClick(new AvatarClickListenerClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Opens the avatar preview, with a shared element transition where supported.
    public static final void onClickBody(AvatarClickListener listener, View view, JoinPoint joinPoint) {
        // avatarUrl stays null until loadUserInfo gets a response, so a tap before then sends a
        // null "url" extra.
        Intent intent = new Intent(listener.activity, PicturePreviewActivity.class);
        intent.putExtra("url", listener.activity.avatarUrl);
        // Scene transitions need API 21. The pair tags the activity's avatar view with the
        // transition name "preview:photo:avatar" so that it can animate into the preview.
        if (Build.VERSION.SDK_INT >= 21) {
            PersonalInfoActivity activity = listener.activity;
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    new Pair<View, String>(activity.avatar, "preview:photo:avatar"));
            ContextCompat.startActivity(listener.activity, intent, options.toBundle());
        } else {
            listener.activity.startActivity(intent);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter is erased, so the cast is unchecked and a checked throwable can leave
        // onClick unchanged. The RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory(
                "PersonalInfoActivity.java", AvatarClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PersonalInfoActivity$4",
                        "android.view.View", "v", "", "void"),
                239);
    }
}
