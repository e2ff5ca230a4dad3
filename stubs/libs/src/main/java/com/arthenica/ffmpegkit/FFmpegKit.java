// Stand-in for FFmpegKit (retired, not served on Maven Central): there is no FFmpeg here: every run ends at once, on a worker thread, as failed (return code 1).
package com.arthenica.ffmpegkit;

public class FFmpegKit {
    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command);
        Thread worker = new Thread(() -> {
            String reason = "FFmpeg is not available on this device";
            if (logCallback != null) {
                logCallback.apply(new Log(reason));
            }
            session.fail(reason);
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        }, "ffmpegkit-standin");
        worker.setDaemon(true);
        worker.start();
        return session;
    }
}
