/*
 * Sends a join request for the activity's group when its button is clicked, passing the click
 * through the same aspect route as the back button. onClick builds a join point from the static
 * part made at class load and gives AspectManager.aroundClick a closure over this listener, the
 * view and that join point. onClickBody builds a JSON body holding the user and group ids and
 * calls requestJoinGroup, which owns the network call and its result.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer; every onClick call reads it.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DakaGroupGuestActivity activity;

    static {
        initStaticPart();
    }

    public JoinClickListener(DakaGroupGuestActivity activity) {
        this.activity = activity;
    }

    // Describes the execution of onClick for the click aspect
    public static void initStaticPart() {
        Factory factory = new Factory("DakaGroupGuestActivity.java", JoinClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupGuestActivity$4", "android.view.View", "v",
                        "", "void"), 263);
    }

    // Click body, run by the closure when the aspect proceeds
    public static final void onClickBody(JoinClickListener listener, View view, JoinPoint joinPoint) {
        JSONObject jsonObject = new JSONObject();
        try {
            // userId is sent as a string, so the default -1 goes out as "-1" when no id was saved.
            jsonObject.put("userId", String.valueOf(listener.activity.userId));
            jsonObject.put("groupId", listener.activity.groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // OkHttp's create(MediaType, String) encodes the JSON text in the charset named here.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        listener.activity.requestJoinGroup(body);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new JoinClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or closure is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
