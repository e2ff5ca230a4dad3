/*
 * Opens a full-screen preview of the viewed user's avatar when it is tapped, but only past a
 * study-hours threshold or with VIP status. Clicks pass through AspectManager's around-click
 * advice, which reaches openAvatarPreview through the closure. The handler reads studyHours,
 * vipStatus, avatarUrl and avatarView from the PersonActivity it was built with, all filled in by
 * that screen's profile load.
 */
package com.sy.sgxy.user.activity;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import closure.AvatarClickClosure;

import aspectlang.JoinPoint;

import aspectruntime.JoinPointFactory;

import aspect.AspectManager;

public class AvatarClickListener implements View.OnClickListener {
    public final PersonActivity activity;

    /**
     * Prepared once per class load; each click adds its own target and view.
     */
    public static JoinPoint.JoinPointStaticPart joinPoint;
    
    public static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("PersonActivity.java", AvatarClickListener.class);
        joinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.sy.sgxy.user.activity.PersonActivity$6", "android.view.View", "v", "", "void"), 230);
    }

    /**
     * Opens the avatar preview for users with at least 1.6 study hours or VIP status.
     */
    public static final void openAvatarPreview(AvatarClickListener avatarClickListener, View view, JoinPoint joinPoint) {
        // Logs the same scaled value that the check below uses.
        Log.d("TAG", "onClick: " + (int) Math.floor(avatarClickListener.activity.studyHours * 10.0f));
        // Scaling by ten and flooring compares tenths of an hour: 1.65 gives 16.5, floored to 16,
        // and passes; 1.55 gives 15 and fails. Before the profile loads, both fields are 0 and
        // nothing opens.
        if (((int) Math.floor(avatarClickListener.activity.studyHours * 10.0f)) >= 16 || avatarClickListener.activity.vipStatus == 1) {
            Intent intent = new Intent(avatarClickListener.activity, PicturePreviewActivity.class);
            intent.putExtra("url", avatarClickListener.activity.avatarUrl);
            // Scene transitions need API 21; older devices start the preview without the shared
            // avatar animation.
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(avatarClickListener.activity, new Pair<View, String>(avatarClickListener.activity.avatarView, "preview:photo:avatar"));
                ContextCompat.startActivity(avatarClickListener.activity, intent, options.toBundle());
            } else {
                avatarClickListener.activity.startActivity(intent);
            }
        }
    }

    static {
        initJoinPoint();
    }

    public AvatarClickListener(PersonActivity personActivity) {
        this.activity = personActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            Object[] objArr = new Object[] {this, v, joinPoint2};
            // The click runs through the aspect, which calls openAvatarPreview via the closure.
            AspectManager.getInstance().aroundClick(new AvatarClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the advice's Throwable unchanged.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
