/*
 * Binds a list of study time-lapse recordings to RecyclerView rows; each item is either a local
 * capture folder or a cloud record, and each row shows a thumbnail, title, dates, durations and
 * action buttons. onBindViewHolder picks a branch by item type and wires every button to a flow. A
 * local folder must be merged into output.mp4 through processVideo before it can be played,
 * uploaded or saved, while a cloud row gets a local video.mp4 through VideoDownloader. Uploading
 * chains loadVideoCoverUrl, then uploadToCloud, then the record call to WsHttpApi, and the first
 * two steps cache their result URL in a small text file inside the recording folder, so a retry
 * skips steps already done. Saving to the gallery goes through checkStoragePermission, a confirm
 * dialog and then saveVideoToAlbum, and results reach the screen through dialogs, toasts and the
 * view model's LiveData, since the adapter never changes videoList itself.
 */
package com.sy.westudy.user.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.R;
import com.sy.westudy.diary.activity.VideoPostLearnDiaryActivity;
import com.sy.westudy.live.bean.RecentVideo;
import com.sy.westudy.live.bean.UploadVideoResponse;
import com.sy.westudy.live.model.FFmpegStatus;
import com.sy.westudy.live.model.FVideoConfig;
import com.sy.westudy.live.model.FVideoProcessState;
import com.sy.westudy.live.model.FVideoResponse;
import com.sy.westudy.live.model.VideoItemModel;
import com.sy.westudy.live.model.VideoItemModelType;
import com.sy.westudy.live.service.TimeLapseRecorderService;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.user.activity.VlogVideoListActivity;

import app.adapter.clicks.VideoDownloader;
import app.util.WsHttpApi;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

/**
 * All network, dialog and file work starts from click listeners created in onBindViewHolder. Each
 * listener captures that row's item and views, so binding the row again replaces the listeners
 * with ones for the new item.
 */
public final class RecordedVideoAdapter extends RecyclerView.Adapter<RecordedVideoAdapter.ViewHolder> {
    /**
     * The hosting Activity. It is used for Glide loads, for starting the player and share screens
     * with custom transitions, for toasts, and as the target of the storage permission request.
     */
    @NotNull
    public final Activity context;
    public final long userId;
    /**
     * Read by position in onBindViewHolder and sized in getItemCount. The adapter never adds or
     * removes entries, so after a delete or upload the owner has to change the list and notify the
     * adapter, for example on the "ok" posted to the view model.
     */
    @NotNull
    public final List<VideoItemModel> videoList;
    /**
     * Local recording service. It is used to start merging a folder, to show and dismiss its modal
     * dialog, to store a renamed task name, and to fire its onVideoProcessingCompleted hook after
     * a local delete.
     */
    @NotNull
    public final TimeLapseRecorderService recorderService;
    /**
     * After a successful upload or cloud delete, the adapter posts "ok" to this view model's
     * resultLiveData. That string is the only signal the adapter sends back to its screen.
     */
    @NotNull
    public final VlogVideoListActivity.VideoActionViewModel viewModel;
    /**
     * Maps a cloud record's URL and id to a local folder through resolveSaveFile. That folder's
     * video.mp4 supplies thumbnails, is filled after an upload, and is deleted with the record;
     * the same object also fetches remote videos for playback and saving.
     */
    @NotNull
    public final VideoDownloader downloadTask;
    @NotNull
    public final String tag = "RecordedVideoAdapter";
    /**
     * Holds the storage explanation notification, which is shown with noAutoDismiss.
     * checkStoragePermission dismisses the old one before assigning a new one, so repeated taps do
     * not stack them.
     */
    @Nullable
    public PopNotification popNotification;

    /**
     * Glide transformation that removes the bottom cropHeight pixels and keeps the top of the
     * image. Both thumbnail loaders apply it with 40 and then run CenterCrop to fit the result to
     * the view.
     */
    public static final class BottomCropTransformation extends BitmapTransformation {
        public final int cropHeight;

        public BottomCropTransformation(int cropHeight) {
            this.cropHeight = cropHeight;
        }

        @Override
        public void updateDiskCacheKey(@NotNull MessageDigest messageDigest) {
            // Putting cropHeight in the disk cache key keeps results made with one crop height
            // apart from those made with another.
            String keyStr = "bottom_crop_" + cropHeight;
            byte[] keyBytes = keyStr.getBytes(Charsets.UTF_8);
            messageDigest.update(keyBytes);
        }

        @Override
        @NotNull
        public Bitmap transform(@NotNull BitmapPool pool, @NotNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            // 计算新高度：原始高度 - cropHeight，但不能小于1
            int newHeight = RangesKt.coerceAtLeast(toTransform.getHeight() - cropHeight, 1);
            // 截取从顶部开始的矩形区域，跳过底部cropHeight像素
            Bitmap result = Bitmap.createBitmap(toTransform, 0, 0, width, newHeight);
            return result;
        }
    }

    // Constructor
    public RecordedVideoAdapter(@NotNull Activity context,
                                long userId,
                                @NotNull List<VideoItemModel> data,
                                @NotNull TimeLapseRecorderService tlrServer,
                                @NotNull VlogVideoListActivity.VideoActionViewModel viewModel,
                                @NotNull VideoDownloader downloadVideoTask) {
        // Only references are stored and nothing is copied, so later edits to data appear once the
        // owner notifies the adapter.
        this.context = context;
        this.userId = userId;
        this.videoList = data;
        this.recorderService = tlrServer;
        this.viewModel = viewModel;
        this.downloadTask = downloadVideoTask;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params be applied.
        View view = inflater.inflate(R.layout.time_lapse_recorder_video_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        // position indexes videoList directly, so the list must not change without a matching
        // notify call before the next bind.
        VideoItemModel videoItemModel = videoList.get(position);
        // 显示缩略图和基本信息
        holder.getTypeView().bringToFront();
        holder.getTypeView().setBackground(ContextCompat.getDrawable(context, R.drawable.group_discuss_flag));
        if (videoItemModel.getType() == VideoItemModelType.FVideo) {
            holder.getTypeView().setText("本地");
            FVideoProcessState fVideoProcessState = videoItemModel.getFVideoState();
            // A FVideo item without process state throws NullPointerException here rather than
            // binding a half-filled row.
            Objects.requireNonNull(fVideoProcessState);
            FVideoConfig fVideoConfig = fVideoProcessState.getConfig();
            FFmpegStatus fType = fVideoProcessState.getType();
            File filePath = fVideoProcessState.getFilePath();
            Log.d(this.tag, "fVideoProcessState:" + new Gson().toJson(fVideoProcessState));
            // A failed merge, missing config or missing folder shows only the title text and a
            // placeholder, hides the row's buttons and status, and returns.
            if (fType == FFmpegStatus.Failed || fVideoConfig == null || filePath == null || this.context == null) {
                holder.getTitleView().setText("视频异常");
                holder.getRecordedDurationView().setText("");
                holder.getTimeView().setText("");
                // Clearing the Glide request stops a load started earlier on this recycled view
                // from later replacing the placeholder. Removing the click listener makes the
                // thumbnail inert.
                Glide.with(holder.getThumbnail()).clear(holder.getThumbnail());
                holder.getThumbnail().setImageResource(R.mipmap.bg_learn_diary);
                holder.getThumbnail().setOnClickListener(null);
                holder.getStatusView().setVisibility(View.GONE);
                holder.getDurationView().setText("");
                holder.getUploadButton().setVisibility(View.GONE);
                holder.getSaveButton().setVisibility(View.GONE);
                holder.getDeleteButton().setVisibility(View.GONE);
                holder.getEditNameButton().setVisibility(View.GONE);
                holder.getShareButton().setVisibility(View.GONE);
                return;
            }
            long studyDuration = fVideoConfig.getStudyDuration();
            // Clip length in seconds from frames and fps, using integer division; for example, 250
            // frames at 30 fps gives 8. This value and studyDuration feed formatDuration and are
            // passed on to uploadVideo.
            int videoTimes = fVideoConfig.getFrameCount() / fVideoConfig.getFps();
            holder.getTitleView().setText(fVideoConfig.getTaskName());
            holder.getRecordedDurationView().setText("专注时长: " + formatStudyDuration(studyDuration));
            holder.getTimeView().setText("日期: " + formatDate(fVideoConfig.getStartTime()));
            holder.getDurationView().setText(formatDuration(videoTimes, studyDuration));
            holder.getDurationView().setVisibility(View.VISIBLE);
            // Visibility is set for every view because rows are recycled, and a row that last
            // showed a failed item had these hidden.
            holder.getStatusView().setVisibility(View.VISIBLE);
            
            // 本地视频时显示编辑、上传、分享按钮
            holder.getEditNameButton().setVisibility(View.VISIBLE);
            holder.getUploadButton().setVisibility(View.VISIBLE);
            holder.getShareButton().setVisibility(View.VISIBLE);
            holder.getSaveButton().setVisibility(View.VISIBLE);
            holder.getDeleteButton().setVisibility(View.VISIBLE);

            // fType is the state captured at bind time, and the click handlers below pass this
            // same value to processVideo.
            switch (fType) {
                case NotStarted:
                    holder.getStatusView().setText("未合并");
                    // An unmerged or merging folder has no output.mp4 yet, so the folder's
                    // photo_00000001.jpg stands in as the thumbnail. The Success case loads
                    // output.mp4 and takes a frame from it instead.
                    loadThumbnail(new File(filePath, "photo_00000001.jpg"), holder.getThumbnail(), false);
                    break;
                case Running:
                    holder.getStatusView().setText("合并中");
                    loadThumbnail(new File(filePath, "photo_00000001.jpg"), holder.getThumbnail(), false);
                    break;
                case Success:
                    holder.getStatusView().setVisibility(View.GONE);
                    loadThumbnail(new File(filePath, "output.mp4"), holder.getThumbnail(), true);
                    break;
                // Any other status shows the placeholder image but still gets the buttons and
                // listeners set below.
                default:
                    holder.getThumbnail().setImageResource(R.mipmap.bg_learn_diary);
                    break;
            }
            // 设置点击事件
            holder.getThumbnail().setOnClickListener(view ->
                    // 处理缩略图点击事件
                    processVideo(filePath, fType, () -> {
                        Log.d(tag, "thumbnail: 打开视频");
                        File file = new File(filePath, "output.mp4");
                        Intent intent = new Intent(this.getContext(), VideoPlayerActivity.class);
                        intent.putExtra("videoUrl", file.getAbsolutePath());
                        this.getContext().startActivity(intent);
                        this.getContext().overridePendingTransition(
                                R.anim.enter_scale_in,
                                R.anim.enter_scale_out
                        );
                        return Unit.INSTANCE;
                    })
            );
            // The confirm dialog appears only once processVideo has a merged file. It cannot be
            // cancelled, and OK calls uploadVideo with the focus duration first and the clip
            // length second.
            holder.getUploadButton().setOnClickListener(view ->
                    processVideo(filePath, fType, () -> {
                        // 弹出提示提示用户
                        MessageDialog.show("将视频保存到云端",
                                "视频将保存至云端，并与您的账号同步，可在任意设备上登录后访问。",
                                "确定", "取消")
                                .setCancelable(false)
                                .setCancelButton((dialog, v) -> false)
                                .setOkButton((dialog, v) -> {
                                    // 上传视频
                                    uploadVideo(fVideoProcessState, studyDuration, videoTimes);
                                    return false;
                                });
                        return Unit.INSTANCE;
                    })
            );

            // Saving needs both the merged file and storage permission. When permission is
            // missing, checkStoragePermission only requests it, so the user taps again after
            // granting.
            holder.getSaveButton().setOnClickListener(view ->
                    // 处理保存本地按钮点击事件
                    processVideo(filePath, fType, () -> {
                        Log.d(tag, "btnSaveLocal: 存到本地");
                        checkStoragePermission(() -> {
                            // 已有存取权限
                            promptSaveOutputToAlbum(context, filePath);
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    })
            );

            // Deleting does not wait for a merge. OK removes the whole recording folder, including
            // frames and marker files, and then fires the service hook; the row itself is not
            // removed here.
            holder.getDeleteButton().setOnClickListener(view -> {
                        // 处理删除文件按钮点击事件
                        Log.d(tag, "btnDeleteFile: 删除文件");
                        MessageDialog.show("删除视频", fVideoConfig.getTaskName(), "确定", "取消")
                                .setCancelable(false)
                                .setCancelButton((dialog, v) -> false)
                                .setOkButton((dialog, v) -> {
                                    // 删除本地视频
                                    FilesKt.deleteRecursively(filePath);
                                    recorderService.getOnVideoProcessingCompleted().invoke();
                                    return false;
                                });
                    }
            );

            // An empty name is ignored. Otherwise the service stores the name for this folder and
            // the title text changes at once, without a rebind.
            holder.getEditNameButton().setOnClickListener(view -> {
                        // 处理编辑名称按钮点击事件
                        String tittleStr = fVideoConfig.getTaskName();
                        new InputDialog("修改名称", null, "确定", "取消", tittleStr).setCancelable(false)
                                .setOkButton((dialog, v, name) -> {
                                    if (name.length() > 0) {
                                        // 修改本地视频名称
                                        recorderService.addTaskName(filePath, name);
                                        holder.getTitleView().setText(name);
                                    }
                                    return false;
                                })
                                .setCancelButton((dialog, v, name) -> false)
                                .show();
                    }
            );

            // For a local row, sharing only offers an upload. Unlike the upload button, OK here
            // calls uploadVideo directly instead of going through processVideo.
            holder.getShareButton().setOnClickListener(view -> {
                        // 处理分享视频按钮点击事件
                        new MessageDialog("提示", "分享前需要先将本地视频上传至云端哦", "去上传", "取消")
                                .setCancelable(false)
                                .setCancelButton((dialog, v) -> false)
                                .setOkButton((dialog, v) -> {
                                    // 上传视频
                                    uploadVideo(fVideoProcessState, studyDuration, videoTimes);
                                    return false;
                                }).show();
                    }
            );
        }

        // Checked with its own if after the FVideo branch. The cloud flag background replaces the
        // local one set at the top of the method.
        if (videoItemModel.getType() == VideoItemModelType.Recent) {
            holder.getTypeView().setText("云端");
            holder.getTypeView().setBackground(ContextCompat.getDrawable(context, R.drawable.group_daka_flag));
            RecentVideo fVideoConfig = videoItemModel.getRecentVideo();
            // A Recent item without a RecentVideo throws here.
            Objects.requireNonNull(fVideoConfig);
            holder.getTitleView().setText(fVideoConfig.getName());
            holder.getStatusView().setVisibility(View.GONE);
            // The placeholder is set first, so a recycled row shows it when loadRecentThumbnail
            // finds neither a local file nor a cover URL and returns without loading.
            holder.getThumbnail().setImageResource(R.mipmap.bg_learn_diary);
            // 加载远程视频封面
            loadRecentThumbnail(fVideoConfig, holder.getThumbnail());
            holder.getRecordedDurationView().setText("专注时长：" + formatStudyDuration(fVideoConfig.getVideoTimes().intValue()));
            // The cloud record's studyTimes is the clip length and its videoTimes the focus
            // duration; its localId is the start time, used for the date below.
            holder.getDurationView().setText(formatDuration(fVideoConfig.getStudyTimes().intValue(), fVideoConfig.getVideoTimes().intValue()));
            holder.getTimeView().setText("日期: " + formatDate(fVideoConfig.getLocalId().longValue()));

            // 设置点击事件
            holder.getThumbnail().setOnClickListener(v -> {
                // 处理缩略图点击事件
                Log.d(tag, "thumbnail: 打开视频");
                // 下载 远程视频
                VideoDownloader.downloadVideoDefaults(
                        downloadTask,
                        fVideoConfig,
                        false,
                        (File path) -> {
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            intent.putExtra("videoUrl", path.getAbsolutePath());
                            context.startActivity(intent);
                            context.overridePendingTransition(
                                    R.anim.enter_scale_in,
                                    R.anim.enter_scale_out
                            );
                            return Unit.INSTANCE;
                        },
                        2,
                        null
                );
            });

            // Empty names are ignored, and the title changes only after the server confirms in
            // renameCloudVideo. A JSONException is rethrown unchecked through sneakyThrow because
            // the dialog lambda cannot declare it.
            holder.getEditNameButton().setOnClickListener(view -> {
                        // 处理编辑名称按钮点击事件
                        new InputDialog("修改名称", null, "确定", "取消", fVideoConfig.getName()).setCancelable(false)
                                .setOkButton((dialog, v, name) -> {
                                    if (name.length() > 0) {
                                        Number id = fVideoConfig.getId();
                                        // 修改远端视频名称
                                        try {
                                            renameCloudVideo(holder, id.longValue(), name);
                                        } catch (JSONException e) {
                                            throw sneakyThrow(e);
                                        }
                                    }
                                    return false;
                                })
                                .setCancelButton((dialog, v, name) -> false)
                                .show();
                    }
            );

            holder.getDeleteButton().setOnClickListener(view -> {
                        // 处理删除文件按钮点击事件
                        Log.d(tag, "btnDeleteFile: 删除文件");
                        MessageDialog.show(
                                "删除云端视频",
                                fVideoConfig.getName(),
                                "确定", "取消")
                                .setCancelable(false)
                                .setCancelButton((dialog, v) -> false)
                                .setOkButton((dialog, v) -> {
                                    // The wait dialog stays up until deleteCloudVideo's callback
                                    // dismisses it, on success or on error.
                                    WaitDialog.show("删除中...")
                                            .setOnBackPressedListener(waitDialog -> {
                                                return true;
                                            });
                                    // 删除远端视频
                                    Number id = fVideoConfig.getId();
                                    try {
                                        deleteCloudVideo(id.longValue());
                                    } catch (JSONException e) {
                                        throw sneakyThrow(e);
                                    }
                                    // 删除本地视频
                                    VideoDownloader videoDownloader = this.getDownloadTask();
                                    Number id1 = fVideoConfig.getId();
                                    File filePath = videoDownloader.resolveSaveFile(fVideoConfig.getVideoUrl(), id1.longValue());
                                    File videoFile = new File(filePath, "video.mp4");
                                    if (videoFile.exists()) {
                                        FilesKt.deleteRecursively(videoFile);
                                    }
                                    return false;
                                });
                    }
            );

            // Cloud share passes the record's id, video URL and cover URL to
            // VideoPostLearnDiaryActivity; no upload step is involved.
            holder.getShareButton().setOnClickListener(view -> {
                        // 处理分享视频按钮点击事件
                        Intent intent = new Intent(this.context, VideoPostLearnDiaryActivity.class);
                        Number id = fVideoConfig.getId();
                        intent.putExtra("videoId", id.longValue());
                        intent.putExtra("videoUrl", fVideoConfig.getVideoUrl());
                        intent.putExtra("coverUrl", fVideoConfig.getCoverUrl());
                        this.context.startActivity(intent);
                    }
            );

            // The downloader supplies the local video file. The album prompt receives that file's
            // parent folder because promptSaveVideoToAlbum looks for video.mp4 inside a folder, so
            // the saveVideo marker is written into the download folder.
            holder.getSaveButton().setOnClickListener(view -> {
                Log.d(tag, "btnSaveLocal: 存到本地");
                // 处理保存本地按钮点击事件
                // 下载 远程视频
                VideoDownloader.downloadVideoDefaults(
                        downloadTask,
                        fVideoConfig,
                        false,
                        (File result) -> {
                            checkStoragePermission(() -> {
                                // 已有存取权限
                                promptSaveVideoToAlbum(context, result.getParentFile());
                                return Unit.INSTANCE;
                            });
                            return Unit.INSTANCE;
                        },
                        2,
                        null
                );
            });

            // Cloud rows hide the upload button and show the other four again, in case the
            // recycled row last held a failed local item.
            holder.getShareButton().setVisibility(View.VISIBLE);
            holder.getUploadButton().setVisibility(View.GONE);
            holder.getSaveButton().setVisibility(View.VISIBLE);
            holder.getDeleteButton().setVisibility(View.VISIBLE);
            holder.getEditNameButton().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    // 格式化日期
    @NotNull
    public final String formatDate(long timestamp) {
        // timestamp is in epoch milliseconds and is formatted in the device's default time zone
        // and locale. A new SimpleDateFormat is built on every call because instances keep mutable
        // state.
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
        );
        return format.format(date);
    }

    // 格式化学习时间
    public final String formatStudyDuration(long studyDuration) {
        // Seconds are split into hours and whole minutes, and leftover seconds are dropped. For
        // example, 3725 gives 1小时2分钟 and 59 gives 0分钟.
        long hours = studyDuration / 3600;
        long minutes = (studyDuration % 3600) / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        } else {
            return minutes + "分钟";
        }
    }

    // 格式化视频时长
    public final String formatDuration(int videoTimes, long studyDuration) {
        // 格式化视频时长，例如将秒数转换为mm:ss格式
        // The factor is the merge's speed-up, chosen by the focus duration in seconds.
        float ft = 1.0f;
        // Example: a 600 s clip with 12000 s of focus takes 0.8 and shows 08:00. A 7200 s clip
        // with 20000 s of focus takes 0.5 and shows 01:00:00, while 10800 s of focus or less keeps
        // 1.0.
        if (studyDuration > 14400) {
            ft = 0.5f;
        } else if (studyDuration > 10800) {
            ft = 0.8f;
        }
        // The cast truncates toward zero, so fractional seconds after scaling are lost.
        int video_record_times = (int) (videoTimes * ft);
        int hours = video_record_times / 3600;
        int minutes = (video_record_times % 3600) / 60;
        int seconds = video_record_times % 60;
        // Hours appear only when the scaled length is at least 3600 s; shorter clips use the
        // two-field mm:ss form.
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    // 提取指定时间点的视频帧
    public final Bitmap extractFrame(File videoFile) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // A missing or unreadable file throws here. The catch below turns that, or any other
            // exception, into a null result.
            retriever.setDataSource(videoFile.getAbsolutePath());
            // 获取视频 0.3 秒处的帧
            Bitmap bitmap = retriever.getFrameAtTime(300000L);
            // Frees the retriever's native resources. This line is reached only when no exception
            // was thrown above.
            retriever.release();
            return bitmap;
        } catch (Exception e) {
            Log.e(this.tag, "getBitmapFromMedia: ", e);
            return null;
        }
    }

    // 加载封面图片
    @SuppressLint("CheckResult")
    public final void loadThumbnail(File fileDir, ImageView imageView, boolean isVideo) {
        // Glide is bound to the Activity, so its loads follow the Activity's lifecycle. The
        // transformations run in the order given: bottom crop first, then CenterCrop.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context)
                .load(fileDir)
                .transforms(new BottomCropTransformation(40), new CenterCrop());
        if (isVideo) {
            // For a video file, Glide decodes the frame at 500000 microseconds, 0.5 s into the
            // clip. Photos get no frame option.
            requestBuilder.frame(500000L);
        }
        requestBuilder.into(imageView);
    }

    // 加载封面图片
    @SuppressLint("CheckResult")
    public final void loadRecentThumbnail(RecentVideo fVideoConfig, ImageView imageView) {
        // 下载 远程视频
        VideoDownloader videoDownloader = this.downloadTask;
        String videoUrl = fVideoConfig.getVideoUrl();
        Number id = fVideoConfig.getId();
        // The same folder is filled by uploadVideo's copy and cleared by the cloud delete, so
        // right after an upload the thumbnail comes from the copied video.
        File filePath = videoDownloader.resolveSaveFile(videoUrl, id.longValue());
        File videoFile = new File(filePath, "video.mp4");

        String cover = fVideoConfig.getCoverUrl();
        // A downloaded video.mp4 takes priority over the cover URL and is decoded as a video. The
        // cover URL may be null, in which case only the local file can give a thumbnail.
        boolean isVideo = false;
        if (videoFile.exists()) {
            cover = videoFile.getAbsolutePath();
            isVideo = true;
        }
        // With neither source available, the method returns and the placeholder set in
        // onBindViewHolder stays.
        if (cover == null || cover.length() == 0) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context)
                .load(cover)
                .transforms(new BottomCropTransformation(40), new CenterCrop());
        if (isVideo) {
            requestBuilder.frame(500000L);
        }
        requestBuilder.into(imageView);
    }

    // 显示保存视频确认对话框
    public final void promptSaveVideoToAlbum(Activity context, File filePath) {
        // Checks WRITE_EXTERNAL_STORAGE again and only shows a toast when it is missing. Otherwise
        // the confirm dialog copies video.mp4 from the given folder.
        if (!hasStoragePermission(context)) {
            Toast.makeText(context, "没有存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        MessageDialog.show("保存到相册", null, "确定", "取消")
                .setCancelable(false)
                .setCancelButton((dialog, v) -> false)
                .setOkButton((dialog, v) -> {
                    try {
                        saveVideoToAlbum(context, filePath, "video.mp4");
                    } catch (FileNotFoundException e) {
                        // A FileNotFoundException from a missing video is rethrown unchecked out
                        // of the button lambda.
                        throw sneakyThrow(e);
                    }
                    return false;
                });
    }

    // 显示保存输出文件确认对话框
    public final void promptSaveOutputToAlbum(Activity context, File filePath) {
        // Same flow as promptSaveVideoToAlbum, but it copies output.mp4, the merged file of a
        // local recording folder.
        if (!hasStoragePermission(context)) {
            Toast.makeText(context, "没有存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        MessageDialog.show("保存到相册", null, "确定", "取消")
                .setCancelable(false)
                .setCancelButton((dialog, v) -> false)
                .setOkButton((dialog, v) -> {
                    try {
                        saveVideoToAlbum(context, filePath, "output.mp4");
                    } catch (FileNotFoundException e) {
                        throw sneakyThrow(e);
                    }
                    return false;
                });
    }

    // 保存视频到相册
    public final void saveVideoToAlbum(Activity context, File filePath, String targetName) throws FileNotFoundException {
        // The gallery name uses the current milliseconds, so saving the same recording twice makes
        // two separate entries.
        File sourceFile = new File(filePath, targetName);
        ContentResolver resolver = context.getContentResolver();
        String fileName = "VID_" + System.currentTimeMillis() + ".mp4";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            // IS_PENDING 1 hides the new entry from other apps while the bytes are copied. It is
            // set back to 0 below to publish the entry.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream stream = resolver.openOutputStream(uri);
                if (stream != null) {
                    try {
                        FileInputStream inputStream = new FileInputStream(sourceFile);
                        try {
                            // The nested closeFinally calls close the input and then the output.
                            // When a copy error is already in flight, a failure while closing is
                            // added to it as suppressed, as Kotlin's use does.
                            ByteStreamsKt.copyTo(inputStream, stream, 8192);
                        } catch (Throwable thrown) {
                            CloseableKt.closeFinally(inputStream, thrown);
                            throw thrown;
                        }
                        CloseableKt.closeFinally(inputStream, null);
                    } catch (Throwable thrown) {
                        CloseableKt.closeFinally(stream, thrown);
                        throw thrown;
                    }
                    CloseableKt.closeFinally(stream, null);
                }
                // The values are cleared so the update changes only IS_PENDING.
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            }
        } else {
            // Below Android Q, the file is written straight into the public Movies directory,
            // which is created if it is absent.
            File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            if (!moviesDir.exists()) {
                moviesDir.mkdirs();
            }
            File destFile = new File(moviesDir, fileName);
            // Overwrite is true, so an existing file with the same name is replaced.
            FilesKt.copyTo(sourceFile, destFile, true, 8192);
            // Scanning makes the media index pick up the new file so it appears in the gallery.
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{destFile.getAbsolutePath()},
                    new String[]{"video/mp4"},
                    null
            );
        }
        // 提示保存完成
        TipDialog.show(context, "保存完成", WaitDialog.TYPE.SUCCESS).setOnBackPressedListener(dialog -> {
            return true;
        });
        // After the success tip, a marker file holding a single space is written next to the
        // source video; nothing in this adapter reads it.
        File file = new File(filePath, "saveVideo");
        FilesKt.writeText(file, " ", Charsets.UTF_8);
    }

    // 处理视频合成
    public final void processVideo(File filePath, FFmpegStatus fType, Function0<Unit> runFFmpeg) {
        // A merged folder runs the action immediately, with no dialog.
        if (fType == FFmpegStatus.Success) {
            runFFmpeg.invoke();
            return;
        }
        // 显示模态对话框
        recorderService.showMessageDialog(this.context);
        // 开始处理视频
        FVideoResponse result = recorderService.startVideoProcessing(
                filePath,
                fVideoProcessState -> {
                    Log.d(this.tag, "callback: "
                            + "progress:" + fVideoProcessState.getProgress()
                            + "  msg:" + fVideoProcessState.getMsg()
                            + " state.type:" + fVideoProcessState.getType()
                    );
                    if (fVideoProcessState.getType() == FFmpegStatus.Success) {
                        PopTip.show("视频处理完成");
                        runFFmpeg.invoke();
                    }
                    return Unit.INSTANCE;
                }
        );

        Log.d(this.tag, "result: status:" + result.getStatus() + " messages:" + result.getMessage());

        // When the start returns NotStarted or Failed, the dialog is dismissed. The one exception
        // is the service's busy message, which leaves the dialog open for the task already
        // running.
        if (
                result.getStatus() == FFmpegStatus.NotStarted
                        || result.getStatus() == FFmpegStatus.Failed
        ) {
            if (Objects.equals(result.getMessage(), "当前有任务转换中")) {
                return;
            } else {
                // 关闭模态对话框
                recorderService.dismissMessageDialogMessage();
            }
        }
    }

    // 上传视频
    public final void uploadVideo(FVideoProcessState fVideoProcessState, long videoTimes, int studyTimes) {
        // Callers pass the focus duration as videoTimes and the clip length as studyTimes.
        FVideoConfig fVideoConfig = fVideoProcessState.getConfig();
        Objects.requireNonNull(fVideoConfig);
        Log.d(tag, "uploadImgRequest: roomid:" + fVideoConfig.getRoomId()
                + " userId:" + userId
                + " taskName:" + fVideoConfig.getTaskName()
                + " result:" + "urrl"
                + " videoTimes:" + videoTimes
                + " studyTimes:" + studyTimes
        );

        // 显示等待对话框
        WaitDialog.show("上传中...").setOnBackPressedListener(dialog -> {
            return true;
        });

        File filePath = fVideoProcessState.getFilePath();
        Objects.requireNonNull(filePath);
        // The steps run in a fixed order: cover URL, then video URL, then the record. Each nested
        // lambda runs only after the step before it has delivered a URL.
        loadVideoCoverUrl(filePath, videoCoverUrl -> {
            File videoDir = fVideoProcessState.getFilePath();
            Objects.requireNonNull(videoDir);
            uploadToCloud(videoDir, videoUrl -> {
                WsHttpApi wsHttpApi = WsHttpApi.INSTANCE;
                // The clip length goes in as studyTimes and the focus duration is cast to int as
                // videoTimes, which matches how the Recent branch reads those cloud fields.
                wsHttpApi.uploadVideoRecord(
                        fVideoConfig.getRoomId(),
                        this.getUserId(),
                        fVideoConfig.getStartTime(),
                        studyTimes,
                        (int) videoTimes,
                        fVideoConfig.getTaskName(),
                        videoCoverUrl,
                        videoUrl,
                        new WsHttpApi.Callback<UploadVideoResponse>() {
                            @Override
                            public void onSuccess(@NotNull UploadVideoResponse result) {
                                Log.d(tag, "onSuccess: ok");
                                // Code 0 writes the update marker, shows success and posts "ok".
                                // It then copies output.mp4 as video.mp4 into the downloader
                                // folder keyed by the new server id, so the cloud row can show a
                                // thumbnail and play without downloading.
                                if (result.getCode() == 0) {
                                    WaitDialog.dismiss();
                                    File file = fVideoProcessState.getFilePath();
                                    FilesKt.writeText(
                                            new File(file, "update"), " ",
                                            Charsets.UTF_8
                                    );
                                    // 显示成功对话框
                                    TipDialog.show("视频已上传至云端", WaitDialog.TYPE.SUCCESS);
                                    getViewModel().getResultLiveData().postValue("ok");
                                    // 保存文件到下载目录
                                    VideoDownloader downloadTask = getDownloadTask();
                                    Number id = result.getData().getId();
                                    File filePath = downloadTask.resolveSaveFile(videoUrl, id.longValue());
                                    if (!filePath.exists()) {
                                        filePath.mkdirs();
                                    }
                                    File file2Video = new File(filePath, "video.mp4");
                                    File sourceDir = fVideoProcessState.getFilePath();
                                    Objects.requireNonNull(sourceDir);
                                    File sourceFile = new File(sourceDir, "output.mp4");
                                    // copyFile returns false without copying when output.mp4 is
                                    // missing, and that result is not checked here.
                                    copyFile(sourceFile, file2Video);
                                    return;
                                }
                                // Code 20100 also writes the update marker. Then, like every other
                                // non-zero code, it shows the server's message and closes the wait
                                // dialog.
                                if (result.getCode() == 20100) {
                                    File file = fVideoProcessState.getFilePath();
                                    FilesKt.writeText(new File(file, "update"), " ", Charsets.UTF_8);
                                }
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                WaitDialog.dismiss();
                            }

                            @Override
                            public void onError(@NotNull Throwable t) {
                                // On a transport error, the throwable's message is shown and the
                                // chain stops, with no marker written.
                                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                                WaitDialog.dismiss();
                            }
                        }
                );
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    // 删除 远端视频
    public final void deleteCloudVideo(long id) throws JSONException {
        WsHttpApi wsHttpApi = WsHttpApi.INSTANCE;
        // On success, posting "ok" lets the owner refresh the list. Both outcomes close the wait
        // dialog opened by the delete button.
        wsHttpApi.deleteVideoRecord(id, userId, new WsHttpApi.Callback<RecentVideo>() {
            @Override
            public void onSuccess(@NotNull RecentVideo result) {
                Toast.makeText(getContext(), "已删除", Toast.LENGTH_SHORT).show();
                getViewModel().getResultLiveData().postValue("ok");
                WaitDialog.dismiss();
            }

            @Override
            public void onError(@NotNull Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                WaitDialog.dismiss();
            }
        });
    }

    // 修改 远端视频
    public final void renameCloudVideo(ViewHolder holder, long id, String taskName) throws JSONException {
        WsHttpApi wsHttpApi = WsHttpApi.INSTANCE;
        // The row's title changes only in onSuccess, and the holder captured here is the one bound
        // when the dialog opened.
        wsHttpApi.updateVideoRecord(
                id,
                taskName,
                new WsHttpApi.Callback<RecentVideo>() {
                    @Override
                    public void onSuccess(@NotNull RecentVideo result) {
                        Toast.makeText(getContext(), "已修改", Toast.LENGTH_SHORT).show();
                        holder.getTitleView().setText(taskName);
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );

    }

    /**
     * wsVideoUrl stores the URL of a finished upload. When that file exists, completion runs at
     * once with its text and nothing is uploaded.
     */
    public final void uploadToCloud(File filePath, Function1<? super String, Unit> completion) {
        File outputFile = new File(filePath, "output.mp4");
        File uploadFilePath = new File(filePath, "wsVideoUrl");
        if (uploadFilePath.exists()) {
            Log.d(tag, "wsVideoUrl 文件存在");
            String text = FilesKt.readText(uploadFilePath, Charsets.UTF_8);
            completion.invoke(text);
            return;
        }
        // A new uploader is made for each call. Pressing back on this first dialog cancels it
        // before any progress is shown.
        VideoChunkUploader uploadTask = new VideoChunkUploader();
        // 显示等待对话框，返回键取消上传
        WaitDialog.show("加载中...").setOnBackPressedListener(dialog -> {
            uploadTask.cancelUpload();
            return true;
        });
        uploadTask.setVideoFile(outputFile)
                .setCallback(new VideoChunkUploader.UploadListener() {
                    @Override
                    public void onError(@NotNull String error) {
                        Log.d(tag, "error:任务出错 :" + error);
                        TipDialog.show(error, WaitDialog.TYPE.WARNING);
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onProgress(long current, long total) {
                        // Example: 3000000 of 4000000 bytes gives 0.75, shown as "75.0%". Clamping
                        // to 1 caps any overshoot at 100.0%.
                        float progress = current / (float) total;
                        float finalProgress = RangesKt.coerceAtMost(progress, 1f);
                        String format = "%.1f%%";
                        Object[] objArr = {100 * finalProgress};
                        String progressStr = String.format(format, Arrays.copyOf(objArr, objArr.length));
                        Log.d(tag, "上传进度：" + finalProgress + "% (" + current + " / " + total + ") progressStr:" + progressStr);
                        // The dialog is shown again on every progress event with a fresh back
                        // handler. Back opens a confirm dialog where 停止上传 cancels and closes, and
                        // 关闭 leaves the upload running.
                        WaitDialog.show(progressStr + "\n正在上传...", finalProgress).setOnBackPressedListener(waitDialog -> {
                            new MessageDialog(
                                    "取消上传视频, 已上传的内容将被清除。", null, "停止上传", "关闭"
                            ).setCancelable(false)
                                    .setCancelButton((confirmDialog, v) -> {
                                        return false;
                                    })
                                    .setOkButton((confirmDialog, v) -> {
                                        uploadTask.cancelUpload();
                                        WaitDialog.dismiss();
                                        return false;
                                    })
                                    .show();
                            return false;
                        });
                    }

                    @Override
                    public void onReady() {
                        Log.d(tag, "started: 上传开始");
                        // 显示等待对话框
                        WaitDialog.show("正在上传...", 0.0F).setOnBackPressedListener(waitDialog -> {
                            new MessageDialog(
                                    "取消上传视频, 已上传的内容将被清除。", null, "停止上传", "关闭"
                            ).setCancelable(false)
                                    .setCancelButton((confirmDialog, v) -> {
                                        return false;
                                    })
                                    .setOkButton((confirmDialog, v) -> {
                                        uploadTask.cancelUpload();
                                        WaitDialog.dismiss();
                                        return false;
                                    })
                                    .show();
                            return false;
                        });
                    }

                    @Override
                    public void onComplete(@NotNull String videoUrl) {
                        Log.d(tag, "completed: 上传完成");
                        // The URL is cached before completion runs, so a later retry after a
                        // failed record step reuses it instead of uploading again.
                        FilesKt.writeText(uploadFilePath, videoUrl, Charsets.UTF_8);
                        completion.invoke(videoUrl);
                    }

                    @Override
                    public void onCancelled() {
                        Log.d(tag, "canceled: 任务取消");
                        // Cancelling shows a toast, closes the dialog and never calls completion.
                        Toast.makeText(getContext(), "上传任务已取消", Toast.LENGTH_SHORT).show();
                        WaitDialog.dismiss();
                    }
                }).initUpload();
    }

    // 加载视频封面图片
    public final void loadVideoCoverUrl(File coverFile, Function1<? super String, Unit> completion) {
        // 加载视频封面图片
        File filePath = new File(coverFile, "output.mp4");
        File file4Cover = new File(coverFile, "VideoCoverUrl");
        // A cached cover URL from an earlier attempt is reused, and no frame extraction or upload
        // happens.
        if (file4Cover.exists()) {
            Log.d(tag, "VideoCoverUrl 文件存在");
            String text = FilesKt.readText(file4Cover, Charsets.UTF_8);
            completion.invoke(text);
            return;
        }
        Bitmap bitmap = extractFrame(filePath);
        // Without a frame, the wait dialog opened by uploadVideo is closed and completion is not
        // called, which ends the upload chain.
        if (bitmap == null) {
            WaitDialog.dismiss();
            Toast.makeText(context, "无法获取视频封面", Toast.LENGTH_SHORT).show();
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The frame is encoded as JPEG at quality 100, fully in memory, before it is sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] jpegData = byteArrayOutputStream.toByteArray();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody imageRequestBody = RequestBody.create(jpegData, MediaType.get("image/jpeg"));
        // The image goes in a form part named "files", with a file name taken from the current
        // milliseconds.
        builder.addFormDataPart("files", System.currentTimeMillis() + ".jpg", imageRequestBody);

        WsHttpApi wsHttpApi = WsHttpApi.INSTANCE;
        wsHttpApi.uploadVideoCover(builder.build(), new WsHttpApi.Callback<String>() {
            @Override
            public void onError(@NotNull Throwable t) {
                // A failed cover upload closes the wait dialog and stops the chain without calling
                // completion.
                WaitDialog.dismiss();
                Toast.makeText(getContext(), "无法上传视频封面", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(@NotNull String result) {
                // The server's response string is cached as the cover URL before the chain
                // continues.
                FilesKt.writeText(file4Cover, result, Charsets.UTF_8);
                completion.invoke(result);
            }
        });
    }

    public final void checkStoragePermission(Function0<Unit> yesBlock) {
        // Only WRITE_EXTERNAL_STORAGE decides whether yesBlock runs right away.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED) {
            yesBlock.invoke();
        } else {
            if (popNotification != null) {
                popNotification.dismiss();
            }
            popNotification = PopNotification.show(
                    "存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、" +
                            "更换背景、发送图片、举报时访问存储权限。" +
                            "不授权上述权限，不影响APP其他功能使用。"
            ).noAutoDismiss();
            // Requests read and write access with request code 1001. The result goes to the
            // Activity, and yesBlock is not run on this path.
            String[] perms = new String[2];
            perms[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
            perms[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(context, perms, 1001);
        }
    }

    public final boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    // 复制文件
    public final boolean copyFile(@NotNull File sourceFile, @NotNull File destFile) {
        // Returns false when the source is missing. A FileNotFoundException, such as for a missing
        // destination folder, is rethrown unchecked, and any other copy failure propagates to the
        // caller.
        if (!sourceFile.exists()) return false;
        try {
            FileInputStream inputStream = new FileInputStream(sourceFile);
            try {
                FileOutputStream outputStream = new FileOutputStream(destFile);
                try {
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                } catch (Throwable thrown) {
                    CloseableKt.closeFinally(outputStream, thrown);
                    throw thrown;
                }
                CloseableKt.closeFinally(outputStream, null);
            } catch (Throwable thrown) {
                CloseableKt.closeFinally(inputStream, thrown);
                throw thrown;
            }
            CloseableKt.closeFinally(inputStream, null);
            return true;
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and erased at runtime, so a checked
        // exception leaves a lambda without being declared. The return type lets callers write
        // throw sneakyThrow(e) as an ending statement, but the method never returns.
        throw (T) thrown;
    }

    // ViewHolder 类
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView thumbnail;
        @NotNull
        public final TextView titleView;
        @NotNull
        public final TextView durationView;
        @NotNull
        public final TextView recordedDurationView;
        @NotNull
        public final TextView statusView;
        @NotNull
        public final TextView timeView;
        @NotNull
        public final TextView typeView;

        @NotNull
        public final ImageView uploadButton;
        @NotNull
        public final ImageView saveButton;
        @NotNull
        public final ImageView deleteButton;
        @NotNull
        public final ImageView editNameButton;
        @NotNull
        public final ImageView shareButton;

        /**
         * Each view is looked up once per row. The ids must exist in
         * time_lapse_recorder_video_adapter, or the matching field holds null despite its
         * annotation.
         */
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.titleView = itemView.findViewById(R.id.videoTitle);
            this.statusView = itemView.findViewById(R.id.videoStatus);
            this.durationView = itemView.findViewById(R.id.videoDuration);
            this.recordedDurationView = itemView.findViewById(R.id.recordedDuration);
            this.typeView = itemView.findViewById(R.id.videoType);
            this.timeView = itemView.findViewById(R.id.videoTime);
            this.uploadButton = itemView.findViewById(R.id.btnUploadCloud);
            this.saveButton = itemView.findViewById(R.id.btnSaveLocal);
            this.deleteButton = itemView.findViewById(R.id.btnDeleteFile);
            this.editNameButton = itemView.findViewById(R.id.editVideoName);
            this.shareButton = itemView.findViewById(R.id.btnShareVideo);
        }

        @NotNull
        public final ImageView getThumbnail() {
            return this.thumbnail;
        }

        @NotNull
        public final TextView getTitleView() {
            return this.titleView;
        }

        @NotNull
        public final TextView getDurationView() {
            return this.durationView;
        }

        @NotNull
        public final TextView getRecordedDurationView() {
            return this.recordedDurationView;
        }

        @NotNull
        public final TextView getStatusView() {
            return this.statusView;
        }

        @NotNull
        public final TextView getTimeView() {
            return this.timeView;
        }

        @NotNull
        public final TextView getTypeView() {
            return this.typeView;
        }

        @NotNull
        public final ImageView getUploadButton() {
            return uploadButton;
        }

        @NotNull
        public final ImageView getSaveButton() {
            return saveButton;
        }

        @NotNull
        public final ImageView getDeleteButton() {
            return deleteButton;
        }

        @NotNull
        public final ImageView getEditNameButton() {
            return editNameButton;
        }

        @NotNull
        public final ImageView getShareButton() {
            return shareButton;
        }
    }

    @NotNull
    public final Activity getContext() {
        return context;
    }

    public final long getUserId() {
        return userId;
    }

    @NotNull
    public final VlogVideoListActivity.VideoActionViewModel getViewModel() {
        return viewModel;
    }

    @NotNull
    public final VideoDownloader getDownloadTask() {
        return downloadTask;
    }
}
