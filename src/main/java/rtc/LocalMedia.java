/*
 * Implemented by LocalParticipant, whose track is null before start and after cleanup.
 */
package rtc;

import org.webrtc.AudioTrack;

/**
 * The local side's media as the engine adaptor sees it: the microphone track it mutes and unmutes.
 */
public interface LocalMedia {

    AudioTrack getAudioTrack();
}
