/*
 * Builds and sends the join request when the join button is tapped, but first sends the click
 * through AspectManager's aroundClick advice. The static join-point part is made once, at class
 * load. Each click packs the listener, the view and a join point into a JoinGroupClickClosure.
 */
package com.sy.sgxy.group.activity;

import android.view.View;

import aspect.AspectManager;

import closure.JoinGroupClickClosure;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointSignature = null;
    public final DakaGroupGuestActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        final Factory factory = new Factory("DakaGroupGuestActivity.java", JoinGroupClickListener.class);
        // Describes the intercepted public void onClick(View v) for the advice.
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.group.activity.DakaGroupGuestActivity$4", "android.view.View", "v", "", "void"), 270);
    }

    public JoinGroupClickListener(DakaGroupGuestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The aspect decides whether the click proceeds; the closure then runs joinOnClick_aroundBody0
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] objArr = {this, v, joinPoint};
            aspectManager.aroundClick(new JoinGroupClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Puts userId (as a string) and groupId into a JSON object and sends it as a UTF-8 JSON body
     * through the activity's joinGroup, which handles progress and the reply. A JSONException is
     * only printed, so the body is still sent even if a field is missing.
     */
    public static final void joinOnClick_aroundBody0(JoinGroupClickListener listener, View v, JoinPoint joinPoint) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", String.valueOf(listener.activity.userId));
            object.put("groupId", listener.activity.groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = object.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        listener.activity.joinGroup(requestBody);
    }

    /**
     * Lets a checked Throwable from the advice escape onClick undeclared; it never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
