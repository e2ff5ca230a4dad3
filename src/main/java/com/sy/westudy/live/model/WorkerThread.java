/*
 * Owns one RTC engine adaptor and forwards room commands to it. Until run finishes, mRtcEngine is
 * null and each command only updates mEngineConfig or does nothing, so a join sent before
 * waitForReady returns is dropped. getEngineConfig returns the same live object each time, so its
 * fields change under the caller.
 */
package com.sy.westudy.live.model;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider;

import java.util.HashMap;

/**
 * Thread that owns the room's RTC engine. {@link #start()} creates the engine on this thread;
 * {@link #waitForReady()} blocks until that is done.
 */
public class WorkerThread extends Thread {

    private final Context mContext;
    private final HashMap<Long, View> mRemoteViews;
    private final long mUid;

    /**
     * Written after mRtcEngine, and volatile, so a thread that sees true also sees the engine.
     */
    private volatile boolean mReady;

    private volatile RtcEngineOpenViduAdaptor mRtcEngine;
    private final EngineConfig mEngineConfig = new EngineConfig();

    public WorkerThread(Context context, HashMap<Long, View> remoteViews, long uid) {
        this.mContext = context;
        this.mRemoteViews = remoteViews;
        this.mUid = uid;
    }

    @Override
    public void run() {
        mRtcEngine = RtcEngineOpenViduAdaptorProvider.create(mContext, mRemoteViews, mUid);
        mReady = true;
    }

    public final void waitForReady() {
        // Polls every 20 ms with no time limit; it returns only once run has stored the engine, or
        // on interrupt.
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns early, so the caller may go on with a
                // null engine.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public final void configEngine(int clientRole) {
        mEngineConfig.mClientRole = clientRole;
        // The role is kept when the engine is not ready, but this class never sends it to the
        // engine later.
        if (mRtcEngine != null) {
            mRtcEngine.setClientRole(clientRole);
        }
    }

    /** Joins the room channel on the media server named by serverIp. */
    public final void joinChannel(String channel, int uid, String serverIp) {
        mEngineConfig.mChannel = channel;
        mEngineConfig.mUid = uid;
        if (mRtcEngine != null) {
            mRtcEngine.joinChannel(null, channel, serverIp, uid);
        }
    }

    public final void leaveChannel(String channel) {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        // Cleared even when no engine exists, so the config shows no channel after any leave.
        mEngineConfig.mChannel = null;
    }

    public final void preview(boolean start, SurfaceView view, int uid) {
        if (mRtcEngine == null) {
            return;
        }
        if (start) {
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.stopPreview();
        }
    }

    public final void publishLocalVideo(String channel, int uid) {
        if (mRtcEngine != null) {
            mRtcEngine.publishLocalVideo(channel, uid);
        }
    }

    public final void closeLocalVideo(String channel, int uid) {
        if (mRtcEngine != null) {
            mRtcEngine.closeLocalVideo(channel, uid);
        }
    }

    public final void refreshRemoteVideo(long uid) {
        if (mRtcEngine != null) {
            mRtcEngine.refreshRemoteVideo(uid);
        }
    }

    public RtcEngineOpenViduAdaptor getRtcEngine() {
        return mRtcEngine;
    }

    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }
}
