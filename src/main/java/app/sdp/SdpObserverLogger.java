/*
 * Implements the WebRTC SdpObserver callbacks by writing each event to the debug log, tagged with
 * a suffix and the user id; nothing else is done with the results.
 */
package app.sdp;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 *
 * SdpObserver的Log
 */
public class SdpObserverLogger implements SdpObserver {
    public String tag = "WS-SdpObserver";
    public Long userId;

    public SdpObserverLogger(String tag, Long userId){
        // Appends to the default tag, so a tag of "offer" gives "WS-SdpObserver-offer".
        this.tag += ( "-" + tag );
        this.userId = userId;
    }

    public final void log(String msg){
        Log.d( tag,  "userId:" + this.userId + ", " + msg );
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Only the event name is logged, not the session description itself.
        log( "onCreateSuccess ");
    }

    @Override
    public void onSetSuccess() {
        log( "onSetSuccess ");
    }

    @Override
    public void onCreateFailure(String error) {
        log( "onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        log( "onSetFailure " + error);
    }
}
