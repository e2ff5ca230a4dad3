/*
 * Handles clicks on the confirm text by passing each click to AspectManager's aroundClick advice.
 * That advice receives a ChooseFriendClickHandler closure holding this listener, the view and a
 * join point. The static join point part is built once, when the class loads, and onClick combines
 * it with the listener and view on every click. sendCreateGroupRequest takes the same listener,
 * view and join point. It builds a JSON body with the creator id, type "1" and the ids of checked
 * friends, then passes it to the activity's createGroup.
 */
package com.sy.westudy.group.activity;

import android.view.View;
import android.widget.Toast;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

import handler.ChooseFriendClickHandler;

public class CreateGroupClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    /**
     * The owning activity, whose selection state is read through its static accessors.
     */
    public final ChooseFriendActivity activity;

    public CreateGroupClickListener(ChooseFriendActivity activity) {
        this.activity = activity;
    }

    // Static part of the onClick join point that the click aspect is woven around
    public static void initStaticPart() {
        Factory factory = new Factory(
                "ChooseFriendActivity.java",
                CreateGroupClickListener.class
        );
        onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.group.activity.ChooseFriendActivity$2",
                        "android.view.View",
                        "v", "", "void"
                ),
                105
        );
    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point is made on every click from the shared static part, this listener
            // and the clicked view.
            JoinPoint thisJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager.aspectOf().aroundClick(new ChooseFriendClickHandler(new Object[]{this, view, thisJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // The caught Throwable is passed on unchanged, even though onClick declares no checked
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public static final void sendCreateGroupRequest(CreateGroupClickListener listener, View v, JoinPoint joinPoint) {
        // An empty selection shows a toast and sends nothing. selectedAvatars is only filled
        // inside onSelectionChanged, so passing this check also means checkedStates has been set.
        if (ChooseFriendActivity.getSelectedAvatars(listener.activity).size() == 0) {
            Toast.makeText(listener.activity.getApplicationContext(), "请选择道友", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is sent as a string, and it is "-1" when no uid was stored.
            jsonObject.put("builderId", String.valueOf(ChooseFriendActivity.getUserId(listener.activity)));
            jsonObject.put("type", "1");

            JSONArray array = new JSONArray();
            // Only keys mapped to true add an id. For example, {1:true, 4:false} puts just the id
            // of friends[1] into the array.
            for (int i = 0; i < ChooseFriendActivity.getCheckedStates(listener.activity).size(); i++) {
                int key = ChooseFriendActivity.getCheckedStates(listener.activity).keyAt(i);
                if (ChooseFriendActivity.getCheckedStates(listener.activity).get(key)) {
                    array.put(String.valueOf(ChooseFriendActivity.getFriends(listener.activity).get(key).getFriendsUserId()));
                }
            }

            jsonObject.put("userIdList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The JSON is sent as a UTF-8 application/json body through okhttp's
        // RequestBody.create(MediaType, String).
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ChooseFriendActivity.requestCreateGroup(listener.activity, body);
    }

    // Rethrows any Throwable from the aspect without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
