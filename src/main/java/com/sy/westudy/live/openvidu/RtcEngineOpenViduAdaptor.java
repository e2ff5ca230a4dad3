/*
 * Contract the live module uses to drive real-time video: camera and preview control, audio and
 * video muting, client role, joining and leaving a channel, TURN/STUN lookup, reconnection hooks,
 * and rebinding local and remote render views. Most calls return an int status.
 */
package com.sy.westudy.live.openvidu;

import android.view.SurfaceView;

import java.util.HashMap;

import org.webrtc.SurfaceViewRenderer;

public interface RtcEngineOpenViduAdaptor {

    void pauseCamera();

    void resumeCamera();

    int startPreview();

    int stopPreview();

    int switchCamera();

    int enableVideo();

    int enableLocalVideo(boolean muted);

    int muteLocalVideoStream(boolean muted);

    int muteLocalAudioStream(boolean muted);

    int setLogFile(String logFilePath);

    int setChannelProfile(int role);

    int enableDualStreamMode(boolean enable);

    void setLocalVideoFrameBitmapCallback(RtcEngineOpenViduAdaptorImpl.FrameCallback frameCallback);

    int setClientRole(int role);

    /**
     * awsSlice picks the server host that the implementation puts into its server, TURN and STUN
     * URL templates; the call returns at once while the join runs asynchronously.
     */
    int joinChannel(String token, String channelID, String awsSlice, int uid);

    /**
     * The sentinel arms periodic reconnect checks; the network-change variant tears media down so
     * those checks can rejoin.
     */
    void reJoinChannelSentinel();
    void reJoinChannelWhenNetworkChanged();

    String getStunURL();

    String getTurnURL();

    String getTurnUserName();

    String getTurnPassword();

    int leaveChannel();


    void recoverRemoteVideoView(HashMap<Long, SurfaceView> remoteViews);

    void refreshRemoteVideo(long uid);

    // 本地端新增加、删除流
    void publishLocalVideo(String channelName, int uid);
    void closeLocalVideo(String channelName, int uid);

    void replaceLocalVideoView(SurfaceViewRenderer localVideoView);

    boolean isLeaveChannel();

    void resumeLocalVideoCapture();
}
