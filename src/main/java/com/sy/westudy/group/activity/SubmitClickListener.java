/*
 * Handles taps on the edit screen's submit text by handing this listener, the view and an AspectJ
 * join point to AspectManager.aroundClick inside a SubmitClickClosure. The request itself is built
 * in onClickBody, which rejects empty input, puts groupId, userId and one field chosen by the edit
 * type into a JSON body, and calls the activity's nickname or group-info sender. The static join
 * point description is built once in the class initializer, before any click.
 */
package com.sy.westudy.group.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import aspect.AspectManager;

import closure.SubmitClickClosure;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class SubmitClickListener implements View.OnClickListener {

    public final EditGroupInfoActivity activity;
    public SubmitClickListener(EditGroupInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // The click is routed through the click aspect, which runs onClickBody.
        try {
            // A new join point is made per click from the shared static part, with this listener
            // as both this and target and the clicked view as the argument.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            aspectManager.aroundClick(new SubmitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked throwables, so rethrow lets any throwable from the
            // advice pass through unchanged.
            throw rethrow(throwable);
        }
    }




    /**
     * Assigned once by the static initializer below and reused by every click.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        createJoinPoints();
    }

    public static void createJoinPoints() {
        Factory joinPointFactory = new Factory("EditGroupInfoActivity.java", SubmitClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.EditGroupInfoActivity$2", "android.view.View", "v", "", "void"), 80);
    }


    public static final void onClickBody(SubmitClickListener listener, View v, JoinPoint point) {
        // TextUtils.isEmpty only checks for null or zero length, so whitespace-only input passes
        // and is sent.
        String text = EditGroupInfoActivity.getEditText(listener.activity).getText().toString();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(listener.activity.getApplicationContext(), "请先输入内容", Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", EditGroupInfoActivity.getGroupId(listener.activity));
            // Sent as a string, which reads "-1" when no user id was stored.
            jsonObject.put("userId", String.valueOf(EditGroupInfoActivity.getCurrentUserId(listener.activity)));
            // Types outside 1 to 4 add no content field yet still fall through to the group-info
            // request.
            if (EditGroupInfoActivity.getEditType(listener.activity) == 1) {
                jsonObject.put("groupName", text);
            } else if (EditGroupInfoActivity.getEditType(listener.activity)  == 2) {
                jsonObject.put("groupDesc", text);
            } else if (EditGroupInfoActivity.getEditType(listener.activity)  == 3) {
                jsonObject.put("groupNotice", text);
            } else if (EditGroupInfoActivity.getEditType(listener.activity)  == 4) {
                // Nicknames are sent to their own endpoint.
                jsonObject.put("groupNickName", text);
                String jsonParmas = jsonObject.toString();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParmas);
                EditGroupInfoActivity.sendNickName(listener.activity,requestBody);
                return;
            }
        } catch (JSONException e) {
            // After a JSONException the object built so far is still sent to the group-info
            // request.
            e.printStackTrace();
        }
        // Modes 1 to 3 reach this point; mode 4 has already returned after its own request.
        String jsonParmas = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParmas);
        EditGroupInfoActivity.sendGroupInfo(listener.activity,requestBody);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
