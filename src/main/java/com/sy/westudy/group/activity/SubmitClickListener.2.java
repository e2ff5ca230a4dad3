package com.sy.westudy.group.activity;

import handler.SetDakaTargetSubmitClosure;

import android.view.View;
import android.widget.Toast;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Submit button for SetDakaTargetActivity. It builds the create-group JSON and hands it to
 * createGroup.
 */
public class SubmitClickListener implements View.OnClickListener {

    public final SetDakaTargetActivity activity;

    public SubmitClickListener(SetDakaTargetActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("SetDakaTargetActivity.java", SubmitClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$4", "android.view.View", "v", "", "void"), 100);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] objects = new Object[]{this, v, joinPoint};
            aspectManager.aroundOnClick(new SetDakaTargetSubmitClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(SubmitClickListener submitClickListener, View v,
                                                             JoinPoint joinPoint) {
        String name = SetDakaTargetActivity.getNameText(submitClickListener.activity).getText().toString();
        String des = SetDakaTargetActivity.getDesText(submitClickListener.activity).getText().toString();
        // A name still equal to the 输入群名称 prompt counts as unset and blocks submission.
        // InputDakaGroupActivity never returns empty text.
        if ("输入群名称".equals(name)) {
            Toast.makeText(submitClickListener.activity.getApplicationContext(), "群名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // An unchanged description prompt does not block submission. It is sent as an empty
        // string.
        if("输入群简介".equals(des)){
            des = "";
        }
        JSONObject obj = new JSONObject();
        try {
            JSONObject groupInfo = new JSONObject();
            // builderId goes out as a string. With no stored id it is "-1".
            groupInfo.put("builderId", String.valueOf(SetDakaTargetActivity.getUserId(submitClickListener.activity)));
            groupInfo.put("type", 2);
            groupInfo.put("groupName", name);
            groupInfo.put("groupDesc", des);
            obj.put("groupInfoVO", groupInfo);
            JSONObject groupGoal = new JSONObject();
            // Example body with the defaults:
            // {"groupInfoVO":{"builderId":"42","type":2,"groupName":"…","groupDesc":""},"groupGoalVO":{"learningDuration":1,"undoRemainDays":1}}.
            groupGoal.put("learningDuration", SetDakaTargetActivity.getLearnDuration(submitClickListener.activity));
            groupGoal.put("undoRemainDays", SetDakaTargetActivity.getUndoRemainDays(submitClickListener.activity));
            obj.put("groupGoalVO", groupGoal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = obj.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        SetDakaTargetActivity.sendCreateGroup(submitClickListener.activity, requestBody);
    }

    // 不声明受检异常直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }


    public static JoinPoint.StaticPart ajc$tjp_0;


    static {
        initJoinPoints();
    }
}
