// Stand-in for FFmpegKit (retired, not served on Maven Central): progress of an FFmpeg run.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final int videoFrameNumber;

    public Statistics(int videoFrameNumber) {
        this.videoFrameNumber = videoFrameNumber;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }
}
