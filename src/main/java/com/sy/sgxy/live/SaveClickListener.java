/*
 * Handles taps on the edit-room save button by passing the click through AspectManager's around
 * advice instead of running the body directly. onClick packs this listener, the view and a join
 * point into a SaveClickClosure. The closure's run calls onClickAroundBody, which starts the
 * owning activity's room update request.
 */
package com.sy.sgxy.live;

import android.view.View;

import q9.JoinPoint;

import t9.Factory;

import g3.AspectManager;

class SaveClickListener implements View.OnClickListener {
    public final EditRoomActivity activity;

    public SaveClickListener(EditRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] state = {this, v, joinPoint};
            aspectManager.aroundAdvice(new SaveClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice leaves onClick unchecked, since onClick cannot declare
            // checked exceptions.
            throw rethrow(throwable);
        }
    }

    /**
     * Built once in the static block and shared by every click's join point.
     */
    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("EditRoomActivity.java", SaveClickListener.class);
        clickJoinPoint = factory.e("method-execution", factory.d("1", "onClick",
                "com.sy.sgxy.live.EditRoomActivity$2", "android.view.View", "v", "", "void"), 87);
    }

    public static final void onClickAroundBody(SaveClickListener saveClickListener, View v, JoinPoint proceedingJoinPoint) {
        // Validation and the network request all happen inside editRoomInfoRequest; a failed check
        // only shows a toast.
        saveClickListener.activity.editRoomInfoRequest();
    }

    // Rethrows any throwable unchecked, as the woven advice may throw checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
