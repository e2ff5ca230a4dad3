// Stand-in for FFmpegKit (retired, not served on Maven Central): one line of FFmpeg output.
package com.arthenica.ffmpegkit;

public class Log {
    private final String message;

    public Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
