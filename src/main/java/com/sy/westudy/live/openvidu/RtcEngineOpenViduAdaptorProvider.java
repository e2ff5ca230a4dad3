/*
 * Static entry point around the singleton adaptor: create builds or reuses it, getCurrentInstance
 * returns it (null after leaveChannel), and getEglBaseContext exposes the shared EGL context that
 * renderers are initialised with.
 */
package com.sy.westudy.live.openvidu;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import org.webrtc.EglBase;

public class RtcEngineOpenViduAdaptorProvider {
    public static RtcEngineOpenViduAdaptor create(final Context context, final HashMap<Long, View> remoteViews, final Long uid) {
        RtcEngineOpenViduAdaptor rtcInstanceOpenVidu = RtcEngineOpenViduAdaptorImpl.createInstance(context,  remoteViews, uid);

        return rtcInstanceOpenVidu;
    }

    public static RtcEngineOpenViduAdaptorImpl getCurrentInstance() {
        return RtcEngineOpenViduAdaptorImpl.getInstance();
    }

    public static EglBase.Context getEglBaseContext() {
        return RtcEngineOpenViduAdaptorImpl.getEglBaseContext2();
    }
}
