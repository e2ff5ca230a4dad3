// Stand-in for FFmpegKit (retired, not served on Maven Central): receives FFmpeg progress.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics value);
}
