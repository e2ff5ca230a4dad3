/*
 * Turns a folder of numbered JPEG frames into output.mp4 with FFmpegKit and reports progress
 * through a foreground notification, an optional modal dialog and a caller callback. Each task
 * folder sits under filesDir/video_check and holds VideoConfig.json; a folder counts as finished
 * only when both output.mp4 and an onSuccess marker file exist. The field currentProcessingVideo
 * acts as the one shared busy flag: startVideoProcessing sets it, the delayed completion handler
 * clears it, and the state checks compare its startTime to tell the running task from the others.
 * Activities reach the live instance through the companion's weak reference, which is set in
 * onCreate and cleared in onDestroy. The dialog only receives progress if showMessageDialog was
 * called before processing reports progress.
 */
package com.sy.westudy.live.service

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import androidx.core.app.NotificationCompat
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.FVideoConfig
import com.sy.westudy.live.model.FVideoProcessState
import com.sy.westudy.live.model.FVideoResponse
import com.google.gson.Gson
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.lang.ref.WeakReference
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode

class TimeLapseRecorderService : Service() {
    companion object{
        @Volatile
        private var weakRef: WeakReference<TimeLapseRecorderService>? = null

        /**
         * Returns null before onCreate, after onDestroy, or once the service has been collected.
         */
        fun getInstance(): TimeLapseRecorderService? = weakRef?.get()

        fun setInstance(service: TimeLapseRecorderService) {
            weakRef = WeakReference(service)
        }
    }
    var mDialog: MessageDialog? = null
    val TAG = "TimeRecorderService"
    private val CHANNEL_ID = "video_processing_channel"
    /**
     * Invoked last in the main-thread completion handler, after both successful and failed runs.
     */
    var onVideoProcessingCompleted: () -> Unit = { }
        set(value) {
            field = value
        }
    /**
     * Non-null only between the start of an FFmpeg run and its delayed completion handler. Tasks
     * are matched by startTime, not by folder.
     */
    private var currentProcessingVideo: FVideoConfig? = null
    /**
     * Assigned in onCreate; calling loadAllVideoConfigs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoListFile: File // 视频列表文件路径
    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG, "Service Bound")
        // No binder is offered, so bound clients cannot talk to the service this way and must use
        // getInstance instead.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        TimeLapseRecorderService.setInstance(this)
        Log.d(TAG, "Service Created")
        // 初始化文件夹
        videoListFile = File(filesDir, "video_check")

    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed. The intent is not
     * read, and in-memory task state does not survive a recreation.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "Service Started")
        // 处理启动命令
        return START_STICKY
    }

    /**
     * Clearing the weak reference makes getInstance return null afterwards. Dropping
     * currentProcessingVideo makes isProcessingVideo report false.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "Service Destroyed")
        weakRef?.apply {
            this.clear()
        }
        currentProcessingVideo = null

    }


    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "Service Unbound")
        // 处理服务解绑时的操作
        return super.onUnbind(intent)
    }

    /**
     * Reads VideoConfig.json, changes taskName and rewrites the whole file through Gson. It
     * returns false if the file is missing, unparseable or unwritable. An empty file makes
     * fromJson return null; the NullPointerException on the assignment is caught by the second try
     * and also yields false.
     */
    fun addTaskName(filePath: File, taskName: String): Boolean {
        Log.d(TAG, "addTaskName: 修改任务名 filePath:${filePath} taskName:${taskName}")
        val configFile = File(filePath, "VideoConfig.json")

        val videoConfig = try {
            FileReader(configFile).use { reader ->
                Gson().fromJson(reader, FVideoConfig::class.java)
            }
        } catch (t: Throwable) {
            Log.e(TAG, "addTaskName: error ", t)
            // 处理获取配置文件时的异常情况
            return false
        }
        try {
            videoConfig.taskName = taskName
            FileWriter(configFile).use { writer ->
                Gson().toJson(videoConfig, writer)
            }
            return true
        } catch (t: Throwable) {
            Log.e(TAG, "addTaskName: error ", t)
            // 处理写入配置文件时的异常情况
            return false
        }

    }

    fun setfunOnVideoProcessingCompleted(callback: () -> Unit) {
        onVideoProcessingCompleted = callback
    }

    // 公开方法用于检查是否有视频正在处理
    fun isProcessingVideo(): Boolean = currentProcessingVideo != null
    // 公开方法用于获取指定视频的处理状态
    fun getVideoProcessState(file: File?): FVideoProcessState {
        Log.d(TAG, "getVideoProcessState:${file}")
        if (file==null) return FVideoProcessState(FFmpegStatus.Failed, null,0, "未找到此视频", file)
        val config = getVideoConfig(file) ?: return FVideoProcessState(
            FFmpegStatus.Failed,null,
            0, "无法读取配置文件", file
        )
        val processing = currentProcessingVideo
        if (processing!=null){
            if (processing.startTime == config.startTime){
                return FVideoProcessState(FFmpegStatus.Running,config,0,"当前任务正在执行", file)
            }
            return FVideoProcessState(FFmpegStatus.NotStarted,config,0,"当前有其它任务执行", file)
        }else{
            val videoFile = File(file, "output.mp4")
            if (videoFile.exists() && File(file, "onSuccess").exists()) {
                return FVideoProcessState(FFmpegStatus.Success,config,0,"此视频处理完成", file)
            }else{
                return FVideoProcessState(FFmpegStatus.NotStarted,config,0,"当前没有任务执行", file)
            }
        }
    }
    // 公开方法用于加载所有视频配置
    fun loadAllVideoConfigs(): List<FVideoProcessState> {
        val resultList = mutableListOf<FVideoProcessState>()
        val videoDirs = videoListFile.listFiles { file -> file.isDirectory }
        videoDirs?.forEach { videoDir ->
            if (File(videoDir, "VideoConfig.json").exists()){
                val process = getVideoProcessState(videoDir)
                resultList.add(process)
            }else{
                // 没有配置文件的文件夹直接删除
                videoDir.deleteRecursively()
            }
        }
        return resultList
    }
    /**
     * The broadcast uses a custom action limited to this package. It reuses notification id 1776,
     * so it is posted only after the progress notification with that id has been cancelled. It
     * relies on the channel created in showProgressNotification.
     */
    @SuppressLint("LaunchActivityFromNotification")
    private fun showFinishNotification() {
        val intent = Intent("com.example.VLOGVIDEOLIST_CLICK").apply {
            setPackage(packageName)
        }
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.icon_massage_official_new)
            .setContentTitle("视频处理完成")
            .setContentText("你的视频已成功生成！")
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH) // 设置为高优先级
            .build()
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1776, notification)
    }
    /**
     * Runs on every FFmpeg statistics update. Re-creating a channel with an existing id does not
     * change its importance. startForeground keeps the service in the foreground while it encodes,
     * and setOnlyAlertOnce stops repeated alerts on each update.
     */
    private fun showProgressNotification(progress: Int, taskName: String) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "视频处理",
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        var notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("视频合并中...")
            .setContentText("进度: ${progress}% \n任务:$taskName")
            .setSmallIcon(R.mipmap.icon_massage_official_new)
            .setProgress(100, progress, false)
            .setOnlyAlertOnce(true)
            .build()
        // At 100% the bar is swapped for a "saving" notice, because encoding can still be
        // finishing.
        if (progress == 100) {
            notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("视频正在保存...")
                .setSmallIcon(R.mipmap.icon_massage_official_new)
                .setOnlyAlertOnce(true)
                .build()
        }

        startForeground(1776, notification)
    }


    /**
     * Removes only the source frames after a successful encode; VideoConfig.json, output.mp4 and
     * onSuccess stay.
     */
    private fun deletePhotosMatchingPattern(videoDir: File) {
        if (!videoDir.exists() || !videoDir.isDirectory) return
        // matches() requires the whole name to fit, so photo_00000012.jpg is removed while
        // photo_123.jpg or photo_00000012.jpg.bak is kept. This is the same eight-digit pattern
        // that FFmpeg reads as input.
        val regex = Regex("photo_\\d{8}\\.jpg")
        val matchingFiles = videoDir.listFiles { file ->
            regex.matches(file.name)
        }
        matchingFiles?.forEach { file ->

            // 删除匹配模式的文件
            file.delete()

        }
    }


    /**
     * Created in showMessageDialog, advanced by updateMessageDialogMessage, and set back to null
     * when the dialog is dismissed.
     */
    var progressBar: ProgressBar? = null


    /**
     * The dialog cannot be cancelled by the user. mDialog is assigned only once the custom view is
     * bound, so progress sent earlier only moves the bar. The "后台执行" button opens a confirmation
     * dialog, and only its OK button closes the progress dialog, through
     * dismissMessageDialogMessage.
     */
    fun showMessageDialog(act: Activity) {
        Log.d(TAG, "showMessageDialog: show")
        // 根据需要自定义ProgressBar
        progressBar = ProgressBar(
            act, null, android.R.attr.progressBarStyleHorizontal
        )

        progressBar?.max = 100
        progressBar?.progress = 0

        MessageDialog.show(
            "正在合并...",
            "进度: 0%", "后台执行"
        )
            .setCancelable(false)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
                // Clearing both references turns later progress updates into no-ops and releases
                // the ProgressBar, which holds the Activity context.
                override fun onDismiss(dialog: MessageDialog?) {
                    super.onDismiss(dialog)
                    progressBar = null
                    this@TimeLapseRecorderService.mDialog = null

                }
            })
            .setCustomView(object : OnBindView<MessageDialog>(progressBar) {
                override fun onBind(dialog: MessageDialog, v: View) {
                    dialog.getDialogImpl().boxCustom
                        .setPadding(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10))
                    mDialog = dialog
                }
            }).setOkButton { dialog, v ->
                MessageDialog.show(
                    "提示",
                    "切换后台执行，可能会出现卡顿或闪退。可以在状态栏查看合并进度",
                    "确定", "取消"
                ).setCancelable(false)
                    .setCancelButton { dialog, v ->
                        false
                    }.setOkButton { dialog, v ->
                        dismissMessageDialogMessage()
                        false
                    }
                // The outer handler returns true, unlike the inner ones; the progress dialog is
                // closed only by the explicit dismiss in the confirmation.
                true
            }

    }

    /**
     * Does nothing when no dialog is bound. Dismissal triggers onDismiss, which clears mDialog and
     * progressBar.
     */
    fun dismissMessageDialogMessage() {
        mDialog?.apply {
            dismiss()
        }
    }

    /**
     * Either target may be null (no dialog shown, or already dismissed), and each is then skipped.
     */
    private fun updateMessageDialogMessage(progress: Int, taskName: String) {
        progressBar?.apply {
            setProgress(progress)

        }
        mDialog?.apply {
            setMessage("$taskName\n进度: $progress%")
            refreshUI()
        }
    }

    // 辅助函数：dp转px
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Returns null when the file is missing, unreadable or not valid JSON. Gson also returns null
     * for an empty file.
     */
    private fun getVideoConfig(file: File): FVideoConfig? {
        val configFile = File(file, "VideoConfig.json")
        return try {
            FileReader(configFile).use { reader ->
                Gson().fromJson(reader, FVideoConfig::class.java)
            }
        } catch (t: Throwable) {
            Log.e(TAG, "getVideoConfig: error", t)
            // 处理配置文件异常情况
            null
        }
    }
    /**
     * 读取视频配置文件，根据学习时长设置压缩参数，
     * 用 FFmpeg 将文件夹中的图片合成为 output.mp4
     */
    fun startVideoProcessing(videoDir: File?, callback: (FVideoProcessState) -> Unit): FVideoResponse {
        Log.d(TAG, "startVideoProcessing: init filePath:${videoDir}")
        // 读取视频配置文件
        if (videoDir==null) return FVideoResponse(FFmpegStatus.Failed,"未找到视频")
        // Applies the same gating as getVideoProcessState, but returns a response instead of a
        // state. A finished folder is never encoded again.
        val config = getVideoConfig(videoDir) ?: return FVideoResponse(FFmpegStatus.Failed,
            "无法读取配置")
        val processing = currentProcessingVideo
        if (processing!=null){
            if (processing.startTime == config.startTime){
                return FVideoResponse(FFmpegStatus.Running,"视频处理中")
            }
            return FVideoResponse(FFmpegStatus.NotStarted,"当前有任务转换中")
        }else{
            val videoFile = File(videoDir, "output.mp4")
            if (videoFile.exists() && File(videoDir, "onSuccess").exists()){
                return FVideoResponse(FFmpegStatus.Success,"此视频处理完成")
            }
        }
        // 标记当前正在处理的视频，并删除旧的输出文件
        currentProcessingVideo = config
        val output: File = File(videoDir, "output.mp4")
        if (output!=null && output.exists()){
            output.delete()
        }
        val fps = config.fps
        val taskName = config.taskName
        val dirPath = videoDir.absolutePath
        // 设置输入文件为数字序列命名的jpg文件
        val finalAnswer = "$dirPath/photo_%08d.jpg"
        val finalAnswer2 = "$dirPath/output.mp4"
        val ffmpegCommand = mutableListOf(
            "-framerate",
            "$fps",
            "-i",
            "$finalAnswer",
             "-c:v", "libx264",
             "-pix_fmt", "yuv420p"
        )
        // speed mirrors the setpts factor added to the command and is used below to estimate the
        // output frame count. studyDuration is compared in seconds. The bounds are strict, so
        // exactly 4*3600 falls into the 3-4 hour branch. Longer sessions get a higher CRF, meaning
        // stronger compression.
        var speed = 1f
        if (config.studyDuration>6*3600) {// 6-8小时
            Log.d(
                TAG,
                "startVideoProcessing: 合并 6-8小时 setpts=0.5*PTS crf=33 "
            )
            speed = 0.5f
            ffmpegCommand.addAll(
                listOf(
                     "-crf","34",
                    "-vf", "setpts=0.5*PTS"
                )
            )
        } else if (config.studyDuration>4*3600) { // 4-6小时
            Log.d(
                TAG,
                "startVideoProcessing: 合并 4-6小时 setpts=0.5*PTS crf=32 "
            )
            speed = 0.5f
            ffmpegCommand.addAll(
                listOf(
                    "-crf","33",
                    "-vf", "setpts=0.5*PTS"
                )
            )
        } else if (config.studyDuration>3*3600) { // 3-4小时
            Log.d(
                TAG,
                "startVideoProcessing: 合并 3-4小时 setpts=0.8*PTS crf=31 "
            )
            speed = 0.8f
            ffmpegCommand.addAll(
                listOf(
                    "-crf","32",
                    "-vf", "setpts=0.8*PTS"
                )
            )
        } else if (config.studyDuration>2*3600) { // 2-3小时
            Log.d(
                TAG,
                "startVideoProcessing: 合并 2-3小时 原速 crf=31 "
            )
            ffmpegCommand.addAll(
                listOf(
                    "-crf","32"
                )
            )
        } else { // 0-2 小时
            Log.d(TAG, "startVideoProcessing: 合并 2小时内 原速 crf=30 ")
            ffmpegCommand.addAll(
                listOf(
                    "-crf","30"
                )
            )
        }
        // The output path goes last, after all encoder options.
        ffmpegCommand.add(finalAnswer2.toString())
        // 按播放速度换算输出视频的总帧数，用于计算进度
        val totalFrame = (config.frameCount * speed).toInt()
        // 根据计算出的帧率进行视频合成
        FFmpegKit.executeAsync(
            ffmpegCommand.joinToString(" "), { session ->
                if (ReturnCode.isSuccess(session.getReturnCode())) {
                    // 处理视频合成成功的情况
                    Log.d(TAG, "视频合成成功: ${finalAnswer2.toString()}" )
                    // 写入成功标记文件
                    File(videoDir, "onSuccess").writeText(" ")
                    // 删除文件夹中的照片
                    deletePhotosMatchingPattern(videoDir)
                } else {
                    // On failure the callback fires at once, while currentProcessingVideo is still
                    // set. The delayed handler below still releases it.
                    Log.e(TAG, "视频合成失败: $session")
                    // 处理视频合成失败的情况
                    callback(
                        FVideoProcessState(
                            FFmpegStatus.Failed, config, 0,
                            "视频合成失败", videoDir
                        )
                    )
                }

                // 使用Handler延迟移除进度通知
                Handler(Looper.getMainLooper()).postDelayed({
                    // The 500 ms main-thread delay runs teardown in a fixed order: leave the
                    // foreground, cancel notification 1776, post the finish notice, clear the busy
                    // flag, close the dialog, then send callbacks. A success callback therefore
                    // already sees the task as finished.
                    stopForeground(true)
                    val notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(1776)
                    val succeeded = ReturnCode.isSuccess(session.getReturnCode())
                    if (succeeded) showFinishNotification()
                    currentProcessingVideo = null
                    dismissMessageDialogMessage()
                    if (succeeded) callback(
                        FVideoProcessState(
                            FFmpegStatus.Success, config, 100, "执行完成",
                            videoDir
                        )
                    )
                    onVideoProcessingCompleted()
                }, 500)


            }, {
                // 忽略 FFmpeg 日志输出
            }, { statistics ->
                val videoFrameNumber = statistics.getVideoFrameNumber()
                // Integer arithmetic truncates the result. It is capped at 100 because the frame
                // count is only an estimate from frameCount times speed, and real output can
                // exceed it.
                val progress = videoFrameNumber * 100 / totalFrame
                val p = if (progress>100){
                    100
                }else{
                    progress
                }
                Log.d(
                    TAG,
                    "startVideoProcessing: videoFrameNumber:${videoFrameNumber} progress:${p}"
                )
                // 更新进度条的进度
                showProgressNotification(p, taskName)
                updateMessageDialogMessage(p, taskName)
                callback(
                    FVideoProcessState(
                        FFmpegStatus.Running, config = config, progress = p, msg = "执行中",
                        filePath = videoDir
                    ).let { it }
                )
            }
        )
        // Only this Running response is returned; completion and failure are reported through the
        // callback.
        return FVideoResponse(FFmpegStatus.Running,"视频处理中")
    }
}
