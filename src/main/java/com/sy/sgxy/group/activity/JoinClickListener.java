/*
 * Handles a tap on the join button by putting the user id, as a string, and the group id into a
 * JSON object, wrapping its text as a g0_2 with a UTF-8 JSON media type, and passing it to the
 * activity's joinGroup.
 */
package com.sy.sgxy.group.activity;

import a9.a0_2;
import a9.g0_2;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinClickListener implements View.OnClickListener{
    private final DiscussGroupGuestActivity activity;

    public JoinClickListener(DiscussGroupGuestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", String.valueOf(DiscussGroupGuestActivity.getUserId(activity)));
            json.put("groupId", DiscussGroupGuestActivity.getGroupId(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), jsonStr);
        DiscussGroupGuestActivity.requestJoinGroup(activity, requestBody);
    }
}
