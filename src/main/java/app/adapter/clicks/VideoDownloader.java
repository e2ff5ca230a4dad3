/*
 * Downloads a video over HTTP(S) into a per-video folder in app storage and passes the finished
 * file to a Kotlin callback. resolveSaveFile picks the folder from a positive id or from the URL's
 * last segment. downloadFile returns an existing video.mp4 at once; otherwise it enqueues an
 * OkDownload task that writes video.temp and renames it when done. The task field links
 * downloadFile with cancel and the back-press handlers, so these stop the most recently started
 * task. With showToast set, DialogX dialogs and a Toast report progress and failures.
 */
package app.adapter.clicks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.westudy.live.bean.RecentVideo;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.liulishuo.okdownload.DownloadTask;

import kotlin.jvm.functions.Function1;

/**
 * 下载工具
 */
public final class VideoDownloader {
    /**
     * Tag for every Log call in this class and its download listener.
     */
    @NotNull
    public final String logTag = "DownloadVideoTask";

    /**
     * Supplies the storage directories in the constructor and the context for the cancellation
     * Toast.
     */
    @NotNull
    public final Activity activity;

    /**
     * Null until downloadFile first builds a task, so cancel() does nothing before then. Each new
     * download overwrites it, so cancel() and the back handlers reach only the latest task.
     */
    @Nullable
    public DownloadTask task;

    @NotNull
    public final File saveDir;

    /**
     * Final name of a finished video inside its folder; downloadFile treats an existing file with
     * this name as already downloaded.
     */
    @NotNull
    public final String videoFileName = "video.mp4";

    public final void cancel() {
        DownloadTask currentTask = this.task;
        if (currentTask != null) {
            currentTask.cancel();
        }

    }


    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }


    public VideoDownloader(@NotNull Activity context) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
        // getExternalFilesDir returns null when shared storage is unavailable; the next line then
        // falls back to video_cloud under the internal files directory.
        File external = this.activity.getExternalFilesDir("video_cloud");
        this.saveDir = external == null ? new File(context.getFilesDir(), "video_cloud") : external;
    }

    /**
     * @param videoId -1 不使用
     */
    @NotNull
    public final File resolveSaveFile(@Nullable String videoUrl, long videoId) {

        // A positive id wins regardless of the URL: id 42 gives saveDir/video_42. Zero and
        // negative ids, such as the -1 default, fall through to the URL. downloadFile uses the
        // result as a folder.
        if (videoId > 0L) {
            return new File(this.saveDir, "video_" + videoId);
        } else {
            if (!(videoUrl == null || videoUrl.length() == 0) && (kotlin.text.StringsKt.startsWith(videoUrl, "http://", false) || kotlin.text.StringsKt.startsWith(videoUrl, "https://", false))) {
                // The folder name is the text after the last slash: a URL ending in /v/clip.mp4
                // gives "clip.mp4".
                String name = StringsKt.substringAfterLast(videoUrl, "/", videoUrl);

                // Only the last extension is dropped: "clip.mp4" becomes "clip" and "a.b.mp4"
                // becomes "a.b"; anything after that dot, such as a query, goes with it.
                if (StringsKt.contains(name, '.', false)) {
                    name = StringsKt.substringBeforeLast(name, ".", name);
                }

                return new File(this.saveDir, name);
            } else {
                // Null, empty or non-HTTP URLs share one .temp folder. downloadFile only looks
                // there for an existing video.mp4, because it never starts a download for such
                // URLs.
                Log.e(this.logTag, "getSaveDir URL: " + videoUrl);
                return new File(this.saveDir, ".temp");
            }
        }
    }

    /**
     * Reads the URL and id from the RecentVideo and delegates; a null URL or id fails in the
     * Intrinsics checks before anything starts.
     */
    public final void downloadVideo(@NotNull RecentVideo fVideoConfig, boolean showToast, @NotNull Function1<? super File, kotlin.Unit> callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fVideoConfig, "fVideoConfig");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");

        String uri = fVideoConfig.getVideoUrl();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "fVideoConfig.videoUrl");
        Number id = fVideoConfig.getId();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "fVideoConfig.id");
        this.downloadFile(uri, id.longValue(), showToast, callback);
    }

    /**
     * Bit 0x2 of mask forces showToast to true, replacing the caller's value. Mask 2 shows dialogs
     * even when false was passed; mask 0 keeps it. Other bits and the last argument are ignored.
     */
    public static void downloadVideoDefaults(VideoDownloader downloader, RecentVideo video, boolean showToast, Function1<? super File, kotlin.Unit> callback, int mask, Object unused) {
        if ((mask & 0x2) != 0) {
            showToast = true;
        }

        downloader.downloadVideo(video, showToast, callback);
    }


    public final void downloadFile(@NotNull String downloadUrl, long id, boolean showToast, @NotNull Function1<? super File, kotlin.Unit> callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downloadUrl, "downloadUrl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");

        // The library writes video.temp into this folder, and the finished file becomes video.mp4
        // beside it.
        File saveDir = resolveSaveFile(downloadUrl, id);
        File fileResult = new File(saveDir, this.videoFileName);
        // On a cache hit the callback runs at once on the calling thread, with no dialog and no
        // network.
        if (fileResult.exists()) {
            callback.invoke(fileResult);
        } else {
            String originUrl = downloadUrl;
            // Even when the id chose the folder, the URL must still be non-empty http(s) for a
            // download to start.
            if (!(downloadUrl.length() == 0) && (kotlin.text.StringsKt.startsWith(originUrl, "http://", false) || kotlin.text.StringsKt.startsWith(originUrl, "https://", false))) {
                // Uses one connection and reports progress at most every 50 ms.
                // setPassIfAlreadyCompleted(false) makes the library download again instead of
                // treating an earlier completion as done.
                this.task = (new DownloadTask.Builder(originUrl, saveDir)).setFilename("video.temp").setPassIfAlreadyCompleted(false).setMinIntervalMillisCallbackProcess(50).setConnectionCount(1).build();
                if (showToast) {

                    // Shown before the first progress event; pressing back cancels the task and
                    // returns true to consume the press.
                    WaitDialog waitDialog = WaitDialog.show("加载中...");
                    // closing the dialog cancels the running download
                    waitDialog.setOnBackPressedListener(dialog -> {
                        DownloadTask pendingTask = VideoDownloader.this.task;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(pendingTask);
                        pendingTask.cancel();
                        return true;
                    });
                }

                DownloadTask downloadTask = this.task;
                kotlin.jvm.internal.Intrinsics.checkNotNull(downloadTask);
                // enqueue returns immediately and results arrive through this listener. callback
                // is invoked only from completed, after a successful rename.
                downloadTask.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener3() {
                    @Override
                    public void started(@NotNull DownloadTask task) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
                        Log.d(VideoDownloader.this.logTag, "下载开始");
                    }

                    @Override
                    public void connected(@NotNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
                        Log.d(VideoDownloader.this.logTag, "连接成功，线程数: " + blockCount + "，总大小: " + totalLength);
                    }

                    @Override
                    @SuppressLint("DefaultLocale")
                    public void progress(@NotNull DownloadTask task, long downloadedLength, long totalLength) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
                        // Gives a fraction of the total: 25 of 100 bytes gives 0.25, percent 25.0
                        // and the text "25.0%". A zero totalLength gives a non-finite value.
                        float progress = (float) downloadedLength / (float) totalLength;
                        Object percent = progress * 100;

                        String s = String.format("%.1f%%", Arrays.copyOf(new Object[]{percent}, 1));
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(s, "format(format, *args)");
                        Log.d(VideoDownloader.this.logTag, "下载进度：" + progress + "% (" + downloadedLength + " / " + totalLength + ")");


                        if (showToast) {
                            // Each progress event shows the wait dialog again with the text and
                            // fraction and registers the back-press cancel again. This handler
                            // checks task for null.
                            WaitDialog waitDialog = WaitDialog.show(s + "\n正在下载...", progress);
                            waitDialog.setOnBackPressedListener(dialog -> {
                                DownloadTask pendingTask = VideoDownloader.this.task;
                                if (pendingTask != null) {
                                    pendingTask.cancel();
                                }
                                return true;
                            });
                        }
                    }

                    @Override
                    public void completed(@NotNull DownloadTask task) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
                        Log.d(VideoDownloader.this.logTag, "下载完成，保存路径: " + task.getFile());
                        if (task.getFile() == null && showToast) {
                            TipDialog.show("下载错误!", WaitDialog.TYPE.WARNING);
                        }

                        File savedFile = task.getFile();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(savedFile);
                        // Renaming video.temp to video.mp4 lets later calls take the cache hit.
                        // Only on success is callback invoked and the wait dialog dismissed;
                        // otherwise the caller gets no callback.
                        if (savedFile.renameTo(fileResult)) {
                            Log.d(VideoDownloader.this.logTag, "重命名成功");
                            callback.invoke(fileResult);
                            WaitDialog.dismiss();
                        } else if (showToast) {
                            TipDialog.show("下载错误!", WaitDialog.TYPE.WARNING);
                        }


                    }

                    @Override
                    public void canceled(@NotNull DownloadTask task) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
                        Log.d(VideoDownloader.this.logTag, "下载已取消");


                        // Cancellation never invokes callback; with showToast it shows a Toast and
                        // closes the wait dialog.
                        if (showToast) {
                            Toast.makeText(VideoDownloader.this.getActivity(), "下载已取消", Toast.LENGTH_SHORT).show();
                            WaitDialog.dismiss();
                        }
                    }

                    @Override
                    public void warn(@NotNull DownloadTask task) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
                        Log.w(VideoDownloader.this.logTag, "任务警告");
                    }

                    @Override
                    public void retry(@NotNull DownloadTask task, @NotNull com.liulishuo.okdownload.core.cause.ResumeFailedCause cause) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cause, "cause");
                        Log.w(VideoDownloader.this.logTag, "重试下载，原因: " + cause);
                    }

                    @Override
                    public void error(@NotNull DownloadTask task, @NotNull Exception e) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
                        Log.e(VideoDownloader.this.logTag, "下载出错", e);
                        // Errors are logged with their exception and never reach callback.
                        if (showToast) {
                            TipDialog.show("下载错误!", WaitDialog.TYPE.WARNING);
                        }

                    }
                });
            } else {
                // For a non-HTTP URL with no cached file, nothing is downloaded and callback is
                // never invoked.
                if (showToast) {
                    TipDialog.show("无法获取视频!", WaitDialog.TYPE.WARNING);
                }

            }
        }
    }

    /**
     * Bit 4 of mask forces showToast to true: mask 6 shows dialogs, while mask 3 keeps the passed
     * value.
     */
    public static void downloadFileDefaults(VideoDownloader downloader, String downloadUrl, long videoId, boolean showToast, Function1 callback, int mask, Object unused) {
        String url = downloadUrl;
        long id = videoId;
        boolean toast = showToast;
        Function1 onDone = callback;
        if ((mask & 4) != 0) {
            toast = true;
        }

        downloader.downloadFile(url, id, toast, onDone);

    }

    public final void downloadFileById(@NotNull String downloadUrl, @Nullable String videoId, boolean showToast, @NotNull Function1<? super File, kotlin.Unit> callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downloadUrl, "downloadUrl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");

        // A null videoId, or a null result from toLongOrNull, leaves id at -1, so the folder comes
        // from the URL.
        long id = -1L;
        // "123" gives 123 and the folder video_123. "0" parses, but it is not positive, so the
        // folder still comes from the URL.
        Long parsedId = videoId == null ? null : kotlin.text.StringsKt.toLongOrNull(videoId);
        if (parsedId != null) {
            id = parsedId.longValue();
        }


        this.downloadFile(downloadUrl, id, showToast, callback);
    }

    /**
     * Bit 4 of mask forces showToast to true before calling downloadFileById; other bits and the
     * last argument have no effect.
     */
    public static void downloadFileByNameDefaults(VideoDownloader downloader, String downloadUrl, String videoId, boolean showToast, Function1 callback, int mask, Object unused) {
        String url = downloadUrl;
        String id = videoId;
        boolean toast = showToast;
        Function1 onDone = callback;
        if ((mask & 4) != 0) {
            toast = true;
        }

        downloader.downloadFileById(url, id, toast, onDone);

    }


}
