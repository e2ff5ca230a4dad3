// Stand-in for FFmpegKit (retired, not served on Maven Central): receives FFmpeg output lines.
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log value);
}
