/*
 * Captures logcat output into timestamped text files under the app's files directory, and packs
 * them into a zip that is shared through a FileProvider URI. startRecording clears the logcat
 * buffer and prunes files older than retentionDays with deleteOldLogs. It then starts a logcat -v
 * time process and hands its output to a background thread, which appends lines to a new file.
 * State lives in static fields, so recording and logcatProcess are shared by every caller through
 * INSTANCE. compressLogs reads the same logs directory and can run at any time.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.text.Regex;
import kotlin.jvm.JvmField;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogcatManager {
    private static final String TAG = "LogcatManager";
    @Nullable
    public static Process logcatProcess;
    @JvmField
    public static boolean recording;
    @NotNull
    public static final LogcatManager INSTANCE = new LogcatManager();
    @NotNull
    public static final String logDir = "logs";
    @NotNull
    public static final String zipFileName = "logs.zip";
    /**
     * Age limit in days used by deleteOldLogs.
     */
    public static final int retentionDays = 1;

    public final void startRecording(@NotNull Context context) {
        if (recording) {
            Log.w(TAG, "Logging is already in progress.");
            return;
        }
        // Set before the buffer is cleared and the process launched, so a second call returns
        // early at the check above.
        recording = true;

        // 清空旧的日志
        clearLogcat();

        if (logcatProcess != null) {
            Log.w(TAG, "Log recording is already running.");
            recording = false;
            return;
        }

        File dir = new File(context.getFilesDir(), logDir);
        if (!dir.exists()) dir.mkdirs();

        // 清理旧日志
        deleteOldLogs(dir);

        String currentDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
        // The name is log_ plus the local time in yyyy-MM-dd_HH-mm-ss form, so each start gets its
        // own file. FileWriter opens it in append mode.
        File logFile = new File(dir, "log_" + currentDate + ".txt");

        try {
            logcatProcess = Runtime.getRuntime().exec("logcat -v time");
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
            BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true));

            // 正则表达式过滤级别为 "I"（info）日志
            String regex = "^.{0,50}\\.[0-9]{3}\\s+I/";
            // Lines this pattern matches are skipped, and every other line is written. A match is
            // a millisecond timestamp, then whitespace, then I/, which is how -v time prints info
            // lines.
            Regex regexFilter = new Regex(regex);

            // The thread owns reader and writer. When the line sequence ends it closes writer,
            // then reader. On an error it closes both with that error attached and rethrows. Only
            // IOException is caught here, where it is logged and recording is reset.
            new Thread(() -> {
                try {
                    try {
                        try {
                            Iterator<String> iterator = TextStreamsKt.lineSequence(reader).iterator();
                            while (iterator.hasNext()) {
                                String line = iterator.next();
                                if (!regexFilter.containsMatchIn(line)) {
                                    writer.write(line + "\n");
                                    // Flushed after every line, so the file holds everything read
                                    // so far.
                                    writer.flush();
                                }
                            }
                        } catch (Throwable writeError) {
                            CloseableKt.closeFinally(writer, writeError);
                            throw writeError;
                        }
                        CloseableKt.closeFinally(writer, null);
                    } catch (Throwable readError) {
                        CloseableKt.closeFinally(reader, readError);
                        throw readError;
                    }
                    CloseableKt.closeFinally(reader, null);
                } catch (IOException e) {
                    Log.e(TAG, "Error while recording logcat", e);
                    recording = false;
                }
            }).start();

            Log.d(TAG, "Log recording started: " + logFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "Failed to start log recording", e);
            recording = false;
        }
    }

    // 删除旧的日志文件
    public final void deleteOldLogs(File dir) {
        long now = System.currentTimeMillis();
        File[] files = dir.listFiles();

        // listFiles returns null when dir is not a readable directory; in that case nothing is
        // removed.
        if (files != null) {
            for (File file : files) {
                long fileAgeInMillis = now - file.lastModified();
                // One day is 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms. Any entry last modified
                // longer ago than that is deleted.
                if (fileAgeInMillis > retentionDays * 24 * 60 * 60 * 1000) {  // 超过 1 天则删除
                    if (file.delete()) {
                        Log.d(TAG, "Deleted old log: " + file.getName());
                    } else {
                        Log.e(TAG, "Failed to delete old log: " + file.getName());
                    }
                }
            }
        }
    }

    // 清空 logcat 缓冲区
    public final void clearLogcat() {
        try {
            // waitFor blocks until the clear finishes, so the new capture does not begin with the
            // old buffer.
            Runtime.getRuntime().exec("logcat -c").waitFor();
            Log.d(TAG, "Logcat cleared.");
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear logcat", e);
        }
    }

    @Nullable
    public final Uri compressLogs(@NotNull Context context) {
        File logDirectory = new File(context.getFilesDir(), logDir);
        File[] existingFiles = logDirectory.exists() ? logDirectory.listFiles() : null;
        // A null listing or an empty directory means there is nothing to zip, so null is returned
        // without creating the archive.
        if (existingFiles == null || existingFiles.length == 0) {
            Log.w(TAG, "No logs to compress.");
            return null;
        }

        // The zip sits in its own folder beside logs, so it is never listed as a log or pruned by
        // deleteOldLogs. FileOutputStream truncates any earlier archive.
        File zipFile = new File(context.getFilesDir(), "zip/" + zipFileName);
        File parentFile = zipFile.getParentFile();
        if (parentFile != null) parentFile.mkdirs();

        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));

            try {
                // Only plain files are added, each under its bare name, copied with an 8192 byte
                // buffer.
                File[] logFiles = logDirectory.listFiles(file -> file.isFile());
                if (logFiles != null) {
                    for (File file : logFiles) {
                        FileInputStream fileInputStream = new FileInputStream(file);

                        try {
                            zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                            ByteStreamsKt.copyTo(fileInputStream, zipOutputStream, 8192);
                            zipOutputStream.closeEntry();
                        } catch (Throwable entryError) {
                            CloseableKt.closeFinally(fileInputStream, entryError);
                            throw entryError;
                        }

                        // 关闭输入流
                        CloseableKt.closeFinally(fileInputStream, null);
                    }
                }
            } catch (Throwable zipError) {
                CloseableKt.closeFinally(zipOutputStream, zipError);
                throw zipError;
            }

            // The stream is closed before the URI is built, so the archive is complete when
            // shared. The authority is the package name plus .fileprovider.
            CloseableKt.closeFinally(zipOutputStream, null);
            Log.d(TAG, "Logs compressed to: " + zipFile.getAbsolutePath());
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", zipFile);
        } catch (Exception e) {
            // Any failure while writing or closing the archive yields null.
            Log.e(TAG, "Failed to compress logs", e);
            return null;
        }
    }

}
