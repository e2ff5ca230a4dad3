// Stand-in for FFmpegKit (retired, not served on Maven Central): there is no encoder here: a run joins the numbered input frames ("-i dir/photo_%08d.jpg") byte for byte into the output file (the command's last word), on a worker thread, reporting each frame; no frames → failed (return code 1).
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class FFmpegKit {
    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command);
        Thread worker = new Thread(() -> {
            String failure = run(command, statisticsCallback);
            if (failure == null) {
                session.succeed();
            } else {
                if (logCallback != null) {
                    // Only the failure reason reaches the log callback in this stub, whereas
                    // FFmpegKit passes every line FFmpeg prints.
                    logCallback.apply(new Log(failure));
                }
                session.fail(failure);
            }
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        }, "ffmpegkit-standin");
        worker.setDaemon(true);
        worker.start();
        return session;
    }

    /** Null on success, else the reason. Frames are numbered from the first of 0..4 that exists, like FFmpeg's image2 input. */
    private static String run(String command, StatisticsCallback statisticsCallback) {
        // The command is split on whitespace with no quote handling, unlike FFmpegKit, which keeps
        // quoted arguments whole.
        String[] words = command.trim().split("\\s+");
        String pattern = null;
        for (int i = 0; i + 1 < words.length; i++) {
            if (words[i].equals("-i")) {
                pattern = words[i + 1];
            }
        }
        if (pattern == null || words.length < 2) {
            return "No input or output given";
        }
        File output = new File(words[words.length - 1]);
        int first = 0;
        while (first <= 4 && !new File(String.format(pattern, first)).isFile()) {
            first++;
        }
        if (first > 4) {
            return pattern + ": No such file or directory";
        }
        try (OutputStream out = new FileOutputStream(output)) {
            int frames = 0;
            for (int n = first; new File(String.format(pattern, n)).isFile(); n++) {
                out.write(Files.readAllBytes(new File(String.format(pattern, n)).toPath()));
                frames++;
                if (statisticsCallback != null) {
                    statisticsCallback.apply(new Statistics(frames));
                }
            }
        } catch (IOException e) {
            output.delete();
            return output + ": " + e.getMessage();
        }
        return null;
    }
}
