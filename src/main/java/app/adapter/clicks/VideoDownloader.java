package app.adapter.clicks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.westudy.live.bean.RecentVideo;

import f9.o_2;

import java.io.File;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import t3.c;

import v8.l_2;

import w8.c0_2;

/**
 * 下载工具
 */
public final class VideoDownloader {
    @NotNull
    public final String logTag = "DownloadVideoTask";

    @NotNull
    public final Activity activity;

    /**
     * Holds only the latest download started here. Each downloadFile call with an http(s) URL
     * replaces it, so cancel() and the dialog handlers always reach the newest one.
     */
    @Nullable
    public c task;

    @NotNull
    public final File saveDir;

    @NotNull
    public final String videoFileName = "video.mp4";

    /**
     * Does nothing before the first download has been started, because task is still null then.
     */
    public final void cancel() {
        c fTask = this.task;
        if (fTask != null) {
            fTask.i();
        }

    }


    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }


    public VideoDownloader(@NotNull Activity context) {
        super();
        w8.m_2.f(context, "context");
        this.activity = context;
        // getExternalFilesDir returns null when shared storage is unavailable, so app-private
        // internal storage is used instead.
        File external = this.activity.getExternalFilesDir("video_cloud");
        this.saveDir = external == null ? new File(context.getFilesDir(), "video_cloud") : external;
    }

    /**
     * @param videoId -1 不使用
     */
    @NotNull
    public final File resolveSaveFile(@Nullable String videoUrl, long videoId) {

        // A positive id wins over the URL: id 42 gives saveDir/video_42 for any URL. downloadFile
        // uses the returned File as a folder.
        if (videoId > 0L) {
            return new File(this.saveDir, "video_" + videoId);
        } else {
            if (!(videoUrl == null || videoUrl.length() == 0) && (f9.n_2.x(videoUrl, "http://", false, 2, null) || f9.n_2.x(videoUrl, "https://", false, 2, null))) {
                String name = o_2.q0(videoUrl, "/", null, 2, null);

                if (o_2.B(name, '.', false, 2, null)) {
                    name = o_2.w0(name, ".", null, 2, null);
                }

                return new File(this.saveDir, name);
            } else {
                // Empty, null and non-http(s) URLs all map to the same .temp folder.
                Log.e(this.logTag, "getSaveDir URL: " + videoUrl);
                return new File(this.saveDir, ".temp");
            }
        }
    }

    public final void downloadVideo(@NotNull RecentVideo fVideoConfig, boolean showToast, @NotNull l_2<? super File, j8.v_2> callback) {
        w8.m_2.f(fVideoConfig, "fVideoConfig");
        w8.m_2.f(callback, "callback");

        String uri = fVideoConfig.getVideoUrl();
        w8.m_2.e(uri, "fVideoConfig.videoUrl");
        Number id = fVideoConfig.getId();
        w8.m_2.e(id, "fVideoConfig.id");
        this.downloadFile(uri, id.longValue(), showToast, callback);
    }

    /**
     * Bit 0x2 in mask marks showToast as omitted, which then defaults to true.
     */
    public static void downloadVideoDefaults(VideoDownloader downloader, RecentVideo video, boolean showToast, l_2<? super File, j8.v_2> callback, int mask, Object obj) {
        RecentVideo fVideo = video;
        if ((mask & 0x2) != 0) {
            showToast = true;
        }

        downloader.downloadVideo(fVideo, showToast, callback);
    }


    public final void downloadFile(@NotNull String downloadUrl, long id, boolean showToast, @NotNull l_2<? super File, j8.v_2> callback) {
        w8.m_2.f(downloadUrl, "downloadUrl");
        w8.m_2.f(callback, "callback");

        // A finished download lives at <folder>/video.mp4. If that file exists, the callback runs
        // at once on the calling thread and nothing is downloaded.
        File saveDir = resolveSaveFile(downloadUrl, id);
        File fileResult = new File(saveDir, this.videoFileName);
        if (fileResult.exists()) {
            callback.invoke(fileResult);
        } else {
            String originUrl = downloadUrl;
            if (!(downloadUrl.length() == 0) && (f9.n_2.x(originUrl, "http://", false, 2, null) || f9.n_2.x(originUrl, "https://", false, 2, null))) {
                // Data is written as video.temp and renamed only on completion, so the existence
                // check above never picks up a partial file.
                this.task = (new c.a_2(originUrl, saveDir)).c("video.temp").e(false).d(50).b(1).a();
                if (showToast) {

                    WaitDialog fDialog = WaitDialog.K1("加载中...");
                    // closing the dialog cancels the running download
                    fDialog.C1(dialog -> {
                        // Reads the field when the dialog closes, so it acts on whatever task is
                        // current at that moment.
                        c pendingTask = VideoDownloader.this.task;
                        w8.m_2.c(pendingTask);
                        pendingTask.i();
                        return true;
                    });
                }

                c downloadTask = this.task;
                w8.m_2.c(downloadTask);
                downloadTask.k(new e4.b_2() {
                    @Override
                    public void t(@NotNull c task) {
                        w8.m_2.f(task, "task");
                        Log.d(VideoDownloader.this.logTag, "下载开始");
                    }

                    @Override
                    public void e(@NotNull c task, int blockCount, long currentOffset, long totalLength) {
                        w8.m_2.f(task, "task");
                        Log.d(VideoDownloader.this.logTag, "连接成功，线程数: " + blockCount + "，总大小: " + totalLength);
                    }

                    @Override
                    @SuppressLint("DefaultLocale")
                    public void g(@NotNull c task, long downloadedLength, long totalLength) {
                        w8.m_2.f(task, "task");
                        // This is a fraction from 0 to 1: 512 of 2048 bytes gives 0.25, formatted
                        // below as "25.0%".
                        float progress = (float) downloadedLength / (float) totalLength;
                        c0_2 stringCompanionObject = c0_2.a;
                        Object obj = progress * 100;

                        String s = String.format("%.1f%%", Arrays.copyOf(new Object[]{obj}, 1));
                        w8.m_2.e(s, "format(format, *args)");
                        Log.d(VideoDownloader.this.logTag, "下载进度：" + progress + "% (" + downloadedLength + " / " + totalLength + ")");


                        if (showToast) {
                            // Each progress event reopens the dialog with the new value and binds
                            // the close handler again. This handler tolerates a null task.
                            WaitDialog fDialog = WaitDialog.L1(s + "\n正在下载...", progress);
                            fDialog.C1(dialog -> {
                                c pendingTask = VideoDownloader.this.task;
                                if (pendingTask != null) {
                                    pendingTask.i();
                                }
                                return true;
                            });
                        }
                    }

                    @Override
                    public void r(@NotNull c task) {
                        w8.m_2.f(task, "task");
                        Log.d(VideoDownloader.this.logTag, "下载完成，保存路径: " + task.l());
                        if (task.l() == null && showToast) {
                            TipDialog.S1("下载错误!", WaitDialog.h_2.WARNING);
                        }

                        File savedFile = task.l();
                        w8.m_2.c(savedFile);
                        // The callback fires only after the rename to video.mp4 succeeds, and the
                        // wait dialog closes after it. A failed rename leaves the callback
                        // uncalled.
                        if (savedFile.renameTo(fileResult)) {
                            Log.d(VideoDownloader.this.logTag, "重命名成功");
                            callback.invoke(fileResult);
                            WaitDialog.m1();
                        } else if (showToast) {
                            TipDialog.S1("下载错误!", WaitDialog.h_2.WARNING);
                        }


                    }

                    @Override
                    public void q(@NotNull c task) {
                        w8.m_2.f(task, "task");
                        Log.d(VideoDownloader.this.logTag, "下载已取消");


                        if (showToast) {
                            // Duration 0 is Toast.LENGTH_SHORT. Cancellation never invokes the
                            // callback.
                            Toast.makeText(VideoDownloader.this.getActivity(), "下载已取消", 0).show();
                            WaitDialog.m1();
                        }
                    }

                    @Override
                    public void u(@NotNull c task) {
                        w8.m_2.f(task, "task");
                        Log.w(VideoDownloader.this.logTag, "任务警告");
                    }

                    @Override
                    public void j(@NotNull c task, @NotNull w3.b_2 cause) {
                        w8.m_2.f(task, "task");
                        w8.m_2.f(cause, "cause");
                        Log.w(VideoDownloader.this.logTag, "重试下载，原因: " + cause);
                    }

                    @Override
                    public void s(@NotNull c task, @NotNull Exception e) {
                        w8.m_2.f(task, "task");
                        w8.m_2.f(e, "e");
                        Log.e(VideoDownloader.this.logTag, "下载出错", e);
                        // Errors never reach the callback. The only signal is this dialog, shown
                        // when showToast is set.
                        if (showToast) {
                            TipDialog.S1("下载错误!", WaitDialog.h_2.WARNING);
                        }

                    }
                });
            } else {
                // No task is created here, so task keeps its previous value and the callback is
                // not called.
                if (showToast) {
                    TipDialog.S1("无法获取视频!", WaitDialog.h_2.WARNING);
                }

            }
        }
    }

    public static void downloadFileDefaults(VideoDownloader downloader, String downloadUrl, long videoId, boolean showToast, l_2 callback, int mask, Object obj) {
        String url = downloadUrl;
        long id = videoId;
        boolean toast = showToast;
        l_2 onDone = callback;
        // Bit 4 in mask marks showToast as omitted, defaulting it to true.
        if ((mask & 4) != 0) {
            toast = true;
        }

        downloader.downloadFile(url, id, toast, onDone);

    }

    public final void downloadFileById(@NotNull String downloadUrl, @Nullable String videoId, boolean showToast, @NotNull l_2<? super File, j8.v_2> callback) {
        w8.m_2.f(downloadUrl, "downloadUrl");
        w8.m_2.f(callback, "callback");

        // A null videoId, or a null result from f9.m_2.h, leaves id at -1, so the folder comes
        // from the URL.
        long id = -1L;
        Long parsedId = videoId == null ? null : f9.m_2.h(videoId);
        if (parsedId != null) {
            id = parsedId.longValue();
        }


        this.downloadFile(downloadUrl, id, showToast, callback);
    }

    public static void downloadFileByNameDefaults(VideoDownloader downloader, String downloadUrl, String videoId, boolean showToast, l_2 callback, int mask, Object obj) {
        String url = downloadUrl;
        String id = videoId;
        boolean toast = showToast;
        l_2 onDone = callback;
        // Same defaulting as downloadFileDefaults: bit 4 sets showToast to true.
        if ((mask & 4) != 0) {
            toast = true;
        }

        downloader.downloadFileById(url, id, toast, onDone);

    }


}
