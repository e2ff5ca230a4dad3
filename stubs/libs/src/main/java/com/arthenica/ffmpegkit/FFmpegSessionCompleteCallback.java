// Stand-in for FFmpegKit (retired, not served on Maven Central): told when an FFmpeg run ends.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession value);
}
