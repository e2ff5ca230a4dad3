/*
 * Toggles a publisher's video state from the switch on a VideoViewAdapter tile. onClick builds a
 * JoinPoint, packs it with the listener and view into a VideoPauseSwitchClickClosure and passes it
 * to AspectManager.execute, so handleClick runs only if that advice proceeds. handleClick flips
 * the publisher's pauseVideo flag and the holder's icon and overlay. For the adapter's current
 * user it also drives the rtcEngine cached on the adapter and the adapter's resume or pause call.
 * The Publishers object and the adapter's engine field are both state that this class changes.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import com.sy.sgxy.R;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click on a tile's video switch. It captures the holder so the click updates the same tile it was
 * bound in.
 */
class VideoPauseSwitchClickListener implements View.OnClickListener {
    /**
     * handleClick changes this object. Its pauseVideo flag alone decides which way the next click
     * toggles.
     */
    public final Publishers publishers;
    private static /* synthetic */ JoinPoint.StaticPart onClickStaticPart = null;
    public final VideoViewAdapter adapter;
    public final VideoViewAdapter.VideoViewHolder holder;
    /**
     * Compared with adapter.currentUserId on each click to decide whether the camera and the
     * server call are involved.
     */
    public final long publisherUserId;

    static {
        initJoinPoints();
    }

    public VideoPauseSwitchClickListener(VideoViewAdapter adapter, Publishers publishers, VideoViewAdapter.VideoViewHolder holder, long publisherUserId) {
        this.adapter = adapter;
        this.publishers = publishers;
        this.holder = holder;
        this.publisherUserId = publisherUserId;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(VideoViewAdapter.class.getSimpleName()+".java", VideoPauseSwitchClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", VideoViewAdapter.class.getName() + "$2", "android.view.View", "v", "", "void"), 183);
    }

    // Toggles the publisher's video; for the current user also pauses/resumes the camera and reports it.
    public static final void handleClick(final VideoPauseSwitchClickListener captures, View v, JoinPoint joinPoint){
        // The image, overlay and the publisher's flag flip on every tile. Only the current user's
        // own tile also drives the camera and the server call.
        if(captures.publishers.getPauseVideo() == 1){
            captures.holder.videoSwitch.setImageResource(R.mipmap.video_switch_on);
            captures.holder.videoSwitchOffBgView.setVisibility(View.INVISIBLE);
            captures.publishers.setPauseVideo(0);

            if(captures.publisherUserId == captures.adapter.currentUserId){
                // The engine is fetched lazily and cached on the adapter, so later clicks reuse
                // it.
                if(captures.adapter.rtcEngine == null){
                    captures.adapter.rtcEngine = RtcEngineOpenViduAdaptorProvider.getCurrentInstance();
                }
                // If getCurrentInstance gave null, this call throws NullPointerException and
                // resumeVideo is not reached.
                captures.adapter.rtcEngine.resumeCamera();
                captures.adapter.resumeVideo(captures.publishers.getRoomId(), captures.publisherUserId);
            }
        }
        else{
            captures.holder.videoSwitch.setImageResource(R.mipmap.video_switch_off);
            captures.holder.videoSwitchOffBgView.setVisibility(View.VISIBLE);
            // The flag is set right after the icon and overlay change, so it always matches the
            // state just shown.
            captures.publishers.setPauseVideo(1);

            if(captures.publisherUserId == captures.adapter.currentUserId){
                if(captures.adapter.rtcEngine == null){
                    captures.adapter.rtcEngine = RtcEngineOpenViduAdaptorProvider.getCurrentInstance();
                }
                captures.adapter.rtcEngine.pauseCamera();
                captures.adapter.pauseVideo(captures.publishers.getRoomId(), captures.publisherUserId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // This goes through AspectManager like the other tile listeners, and throwables pass
            // through unchanged.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            VideoPauseSwitchClickClosure closure = new VideoPauseSwitchClickClosure(args);
            manager.execute(closure.linkClosureAndJoinPoint(69648));
        }catch (Throwable t){
            throw rethrow(t);
        }
    }

    // Rethrows any throwable from the advice unchanged, without wrapping checked ones.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
