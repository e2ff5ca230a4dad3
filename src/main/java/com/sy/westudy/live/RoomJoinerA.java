/*
 * Decides whether a user may enter a live room, then starts PrivateOpenViduActivity or
 * OpenViduActivity with the room details as extras. getUserLiveStatus first asks the live-room API
 * about the user. If inRoomState is 0, a second request through getUserRoomStatus checks the
 * target room. Otherwise the user rejoins only when the reported room equals the requested one.
 * Both requests run asynchronously through Retrofit and report failures as toasts on the held
 * activity.
 */
package com.sy.westudy.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;

import app.remote.LiveRoomApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class RoomJoinerA {
    /**
     * Used both to start the room activity and as the context for toasts shown from the Retrofit
     * callbacks.
     */
    private Activity activity;

    public RoomJoinerA(Activity activity) {
        this.activity = activity;
    }



    /**
     * Callers pass roomState 0 for a fresh entry and 1 for rejoining the room the user is already
     * in, and always role 2. REORDER_TO_FRONT brings an existing instance of the target activity
     * forward instead of stacking another.
     */
    public void joinRoom(Integer roomId, long userId, int roomState,int role,boolean privateRoom){
        Intent intent = new Intent(activity, privateRoom? PrivateOpenViduActivity.class:OpenViduActivity.class);
        intent.putExtra("roomId",roomId);
        intent.putExtra("userId",userId);
        intent.putExtra("roomState",roomState);
        intent.putExtra("fromList",true);
        intent.putExtra("privateRoom",privateRoom);
        intent.putExtra("C_Role",role);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Second step of the join flow, reached only after the user's status showed inRoomState 0. It
     * queries the status again, this time with the room id.
     */
    private void getUserRoomStatus(final Integer roomId,final Long userId,final boolean privateRoom){

        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<UserLiveStatusResponse> call = liveRoomApi.getUserLiveStatus(roomId,userId);
        call.enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse body = response.body();
                // A missing body or any non-zero code counts as failure and only shows a toast; no
                // join happens.
                if((body==null)||(body.getCode()!=0)){
                    Toast.makeText(activity, "加入房间失败！", Toast.LENGTH_LONG).show();
                    return;
                }
                UserLiveStatusData data = body.getData();
                if(data!=null){
                    if(data.getInRoomState()==0){
                        Integer validState = data.getRoomValidState();
                        // A null or zero roomValidState shows a closed-room toast. Any other value
                        // joins with roomState 0 and role 2. If inRoomState is not 0 here, or data
                        // is null, nothing happens at all.
                        if(validState!=null&&validState!=0){
                            joinRoom(roomId,userId,0,2,privateRoom);
                        }else{
                            Toast.makeText(activity, "该房间已关闭！", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
                Toast.makeText(activity,"加入房间失败！",Toast.LENGTH_LONG).show();

            }
        });
    }


    public void getUserLiveStatus(final Integer roomId, final Long userId, final boolean privateRoom){

        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        // Passes null for the room id; the requested room is instead compared with the reply's
        // roomId below.
        Call<UserLiveStatusResponse> call = liveRoomApi.getUserLiveStatus(null,userId);
        call.enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse body = response.body();
                if((body==null)||(body.getCode()!=0)){
                    Toast.makeText(activity, "加入房间失败！", Toast.LENGTH_LONG).show();
                    return;
                }
                UserLiveStatusData data = body.getData();
                if(data!=null){
                    // inRoomState 0 chains to the room-specific check, so the two requests always
                    // run one after another and never in parallel.
                    if(data.getInRoomState()==0){
                        getUserRoomStatus(roomId,userId,privateRoom);
                    }else{
                       // Comparing int with the Integer roomId unboxes it, so this is a value
                       // comparison. A reply of 12 for a requested 12 rejoins with roomState 1;
                       // any other value shows a toast and does not join.
                       int roomId0 = data.getRoomId();
                       if(roomId0!=roomId){
                           Toast.makeText(activity, "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                       }else{
                           joinRoom(roomId,userId,1,2,privateRoom);
                       }

                    }

                }

            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
                Toast.makeText(activity,"加入房间失败！",Toast.LENGTH_LONG).show();
            }
        });
    }


}
