/*
 * Records a time-lapse of study sessions as numbered JPEG frames plus a JSON summary. start()
 * makes a folder under filesDir/video_check, takes one frame at once and then one every
 * delayMillis from the BitmapProvider. Each frame is stamped with the elapsed study time and a
 * watermark before it is saved. A separate one-second timer counts studyDuration. Both timers post
 * to the main-looper Handler, so pause and resume stop and restart them together and the stamped
 * time freezes while paused. stop() writes VideoConfig.json and returns the folder, while
 * notSave() deletes it.
 */
package com.sy.westudy.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.sy.sgxy.R
import com.sy.westudy.live.model.FVideoConfig

import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeLapseRecorder(var context: Context) {
    private val TAG = "TimeLapseRecorder"
    /**
     * Parent folder only; each recording gets its own subfolder named by its start time in millis.
     */
    private val videoListFile = File(context.filesDir, "video_check/")
    /**
     * Every timer tick runs on the main thread, so the counters below are only changed there.
     */
    private val timeHandler = Handler(Looper.getMainLooper())

    private var isRunning: Boolean = false
    private var isPaused = false

    /**
     * Milliseconds between captured frames.
     */
    private var delayMillis = 8000L//拍照间隔
    /**
     * Counted in seconds by the one-second timer rather than from the wall clock, so paused time
     * is excluded.
     */
    private var studyDuration = 0L//学习时长

    private var startTime = 0L//录制的开始时间
    /**
     * Index of the next frame; its final value is written to the config as the frame count.
     */
    private var frameCount = 0

    //保存图片的文件夹
    private var saveDir: File? = null

    private var bitmapFetchTask: TimerTask? = null
    private var timerTask: TimerTask? = null

    private var bitmapProvider: BitmapProvider? = null

    fun getIsRunning(): Boolean {
        return isRunning
    }

    fun getIsPaused(): Boolean {
        return isPaused
    }

    @SuppressLint("DefaultLocale")
    private fun encodeBitmap(bitmap: Bitmap) {
        var fileOutputStream: FileOutputStream? = null
        try {
            // Zero-padded to eight digits, so frame 12 becomes photo_00000012.jpg and file names
            // sort in capture order.
            val outputFile = File(saveDir, "photo_" + String.format("%08d", frameCount) + ".jpg")
            fileOutputStream = FileOutputStream(outputFile)
            // JPEG at quality 60.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream)
            fileOutputStream?.flush()
        } catch (e: Exception) {
            Log.e(TAG, "Encode bitmap error: ${e.message}")
        } finally {
            fileOutputStream?.close()
        }

    }


    fun drawTimeWithBackground(context: Context, bitmap: Bitmap, timeText: String = "00:00:00"): Bitmap {
        // A Canvas needs a mutable bitmap, so drawing goes onto an ARGB_8888 copy and the input is
        // left unchanged.
        val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mutableBitmap)

        // 用于画文字
        val paint = Paint().apply {
            color = Color.WHITE
            textSize = 72f
            isAntiAlias = true
            typeface = Typeface.DEFAULT_BOLD
        }

        val textBounds = Rect()
        paint.getTextBounds(timeText, 0, timeText.length, textBounds)

        val textPadding = 32
        val rectLeft = 24
        // Worked example: height 1080 and text height 52 give rectTop 1080-24-52-32 = 972 and
        // rectBottom 1056, leaving a 24px bottom margin that matches the left margin.
        val rectTop = mutableBitmap.height - rectLeft - textBounds.height() - textPadding
        val rectRight = rectLeft + textBounds.width() + textPadding * 2
        val rectBottom = rectTop + textBounds.height() + textPadding

        val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.btn_private_video_bg)
        backgroundDrawable?.setBounds(rectLeft, rectTop, rectRight, rectBottom)
        backgroundDrawable?.draw(canvas)

        val textX = rectLeft + textPadding.toFloat()
        // The baseline sits half a padding above the bottom of the background.
        val textY = rectBottom - textPadding / 2f
        canvas.drawText(timeText, textX, textY, paint)

        // 处理“圆形头像 + 水印”
        val avatarOriginal = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round)
        val avatarSize = (48 * 2f).toInt()
        val avatarBitmap = Bitmap.createScaledBitmap(avatarOriginal, avatarSize, avatarSize, true)

        val watermarkText = "WeStudy"
        val watermarkTextSize = 20 * 2f
        val watermarkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = watermarkTextSize
            typeface = Typeface.DEFAULT // 普通无衬线字体
            isFakeBoldText = false      // 强制非加粗
            setShadowLayer(4f, 2f, 2f, Color.BLACK)
        }

        val textWidth = watermarkPaint.measureText(watermarkText)

        val fontMetrics = watermarkPaint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent

        val spacing = 4 * 2f

        // 布局起点，右下角往左上偏移
        val groupRightMargin = 16
        val groupBottomMargin = 16

        // 水印整体左上角 Y
        val groupTop = mutableBitmap.height - groupBottomMargin - (avatarSize + spacing + textHeight)

        // 水印整体右侧 X
        val groupRight = (mutableBitmap.width - groupRightMargin).toFloat()

        // 头像与文字共同的水平中心
        val centerX = groupRight - Math.max(textWidth, avatarSize.toFloat()) / 2

        // 文字位于头像下方
        val avatarOffsetY = groupTop
        // ascent is negative, so subtracting it places the top of the text glyphs exactly one
        // spacing below the avatar.
        val textOffsetY = avatarSize + groupTop + spacing - fontMetrics.ascent

        // 绘制头像（上方，水平居中）
        val bitmapLeft = centerX - avatarSize / 2 + 10
        canvas.drawBitmap(avatarBitmap, bitmapLeft, avatarOffsetY, null)

        // 绘制文字（头像下方）
        var textLeft = centerX - textWidth / 2

        canvas.drawText(watermarkText, textLeft, textOffsetY, watermarkPaint)


        return mutableBitmap

    }


    fun isWithin20Minutes(): Boolean {
        // 20 minutes is 1,200,000 ms measured from the wall-clock start, so time spent paused
        // counts too.
        return System.currentTimeMillis() - startTime < 20L * 60 * 1000
    }


    @SuppressLint("DefaultLocale")
    fun getElapsedTime(): String {
        // For example, 3725 seconds gives 1 h, 2 min and 5 s, formatted as 01:02:05.
        val hours = studyDuration / (60 * 60)
        val minutes = (studyDuration % (60 * 60)) / 60
        val seconds = (studyDuration % 60)
        return String.format(
            "%02d:%02d:%02d",
            hours, minutes, seconds
        )
    }

    fun getTaskNameFromStartTime(): String {
        val date = Date(startTime)
        // Month, day, hour and minute of the start, in the default locale and time zone.
        val format = SimpleDateFormat("MMddHHmm", Locale.getDefault())
        val formatted = format.format(date)
        return formatted
    }

    fun notSave() {
        Log.d(TAG, "noteSave: 不记录")

        if (!isRunning) {
            Log.e(TAG, "noteSave: 未开始记录")
            return
        }
        // Pausing stops both timers, and removeCallbacksAndMessages then clears anything else
        // still queued on the handler.
        pauseRecording()
        //停止定时任务
        timeHandler.removeCallbacksAndMessages(null)
        //结束录制
        isRunning = false
        val saveDir = this.saveDir
        if (saveDir != null) {
            // Discards every frame captured so far, and no config is written.
            saveDir.deleteRecursively()
        }
    }

    fun pauseRecording(): Boolean {
        Log.d(TAG, "start: 暂停录制 isRunning:$isRunning")
        // Returns false when idle; calling it while already paused stops the timers again and
        // still returns true.
        if (!isRunning) return false
        isPaused = true
        bitmapFetchTask?.stop()
        timerTask?.stop()
        return true
    }

    fun resumeRecording(): Boolean {
        Log.d(TAG, "start: 恢复录制 isRunning:$isRunning")
        // Returns true only on a real paused-to-running transition.
        if (!isRunning) return false
        if (isPaused) {
            isPaused = false
            bitmapFetchTask?.start()
            timerTask?.start()
            return true
        }
        return false
    }


    fun start(): Boolean {
        Log.d(TAG, "start: init isRunning:$isRunning bitmapProvider:$bitmapProvider")
        // A provider must be set through updateBitmapProvider first, or start does nothing.
        if (bitmapProvider == null) {
            return false
        }
        if (isRunning) {
            return false
        }
        isRunning = true
        isPaused = false
        frameCount = 0
        studyDuration = 0
        startTime = System.currentTimeMillis()
        saveDir = File(videoListFile, startTime.toString())

        // Cancels timers left over from an earlier recording before they are replaced.
        timerTask?.stop()
        bitmapFetchTask?.stop()

        if (!saveDir!!.exists()) {
            Log.d(TAG, "start: 新建一个文件夹")
            saveDir?.mkdirs()
        }
        //拍照定时器
        bitmapFetchTask = TimerTask(timeHandler, delayMillis, {

            // The elapsed time is read when the bitmap arrives, and frameCount advances only after
            // the frame has been encoded.
            bitmapProvider?.getBitmap { bitmap ->
                Log.d(TAG, "start: run:${frameCount}")
                encodeBitmap(
                    drawTimeWithBackground(
                        context,
                        bitmap,
                        getElapsedTime()
                    )
                )
                frameCount++
            }
        })
        // runTask captures the first frame immediately, and start then schedules the next one
        // after delayMillis.
        bitmapFetchTask!!.runTask()
        bitmapFetchTask!!.start()

        timerTask = TimerTask(timeHandler, 1000L, {
            studyDuration++
        })
        timerTask!!.start()
        return true
    }


    /**
     *
     * @return 录制的文件夹
     */
    fun stop(frameRate: Int): File? {
        if (!isRunning) {
            Log.e(TAG, "stop: 未开始记录")
            return null
        }
        Log.d(TAG, "stop: 结束记录")
        //录像结束
        val fVideoConfig = FVideoConfig(
            frameRate,
            24,
            frameCount,
            startTime,
            studyDuration,
            "Vlog${this.getTaskNameFromStartTime()}"
        )
        try {
            // The config is written before teardown; if writing fails the method returns null with
            // the timers still running and isRunning still true, so stop can be called again.
            FileWriter(File(saveDir, "VideoConfig.json")).use { writer ->
                Gson().toJson(
                    fVideoConfig,
                    writer
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "stop: FileWriter", e)
            return null
        }
        pauseRecording()
        //停止定时任务
        timeHandler.removeCallbacksAndMessages(null)
        //结束录制
        isRunning = false
        // The returned folder holds the JPEG frames and VideoConfig.json.
        return saveDir
    }

    fun updateBitmapProvider(bitmapProvider: BitmapProvider) {
        this.bitmapProvider = bitmapProvider
    }


    /**
     * Repeating task on a Handler: each run of the runnable calls the task and then reposts
     * itself.
     */
    class TimerTask(
        private val handler: Handler,
        private val delayMillis: Long,
        private val task: (TimerTask) -> Unit
    ) {

        private val runnable = object : Runnable {
            override fun run() {
                task(this@TimerTask)
                // Reposting after the task means each interval is counted from the end of the
                // previous run.
                handler.postDelayed(this, delayMillis)
            }
        }

        fun runTask() {
            // Runs the task once on the calling thread without scheduling anything.
            task.invoke(this)
        }

        fun start() {
            // Removing the callback first stops repeated start calls from queuing duplicate
            // runnables.
            stop()
            handler.postDelayed(runnable, delayMillis)
        }

        fun stop() {
            handler.removeCallbacks(runnable)
        }
    }
}
