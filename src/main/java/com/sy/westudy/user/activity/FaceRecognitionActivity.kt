/*
 * Runs a camera-based face check: it watches preview frames, guides the user into position,
 * flashes a short color sequence on the circular mask, captures one frame and uploads it as a
 * JPEG, then returns the server reply to the caller. Each preview frame goes to the analyzer on a
 * dedicated thread, and the result is handled on the UI thread by handleFaceStatus. That handler
 * drives updateTask, a step machine over taskStep whose timed advances come from runAfterDelay. At
 * step 7 the captured frame goes to uploadImage, and every exit path goes through
 * finishWithResult. A 17-second timer forces the sequence to finish with whatever frame was seen
 * last.
 */
package com.sy.westudy.user.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityFaceRecognitionBinding
import com.sy.westudy.live.ui.CreateRoomSurfaceCamera1
import app.face.FaceAnalyzer
import app.face.FaceResult
import app.util.WsHttpApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import kotlin.random.Random

class FaceRecognitionActivity : BaseActivity() {

    private lateinit var _binding: ActivityFaceRecognitionBinding
    private val bind: ActivityFaceRecognitionBinding
        get() = _binding

    /**
     * Overwritten by every frame that starts a detection, so it is the frame most recently sent to
     * the analyzer.
     */
    private var latestFrame: ByteArray? = null   // 最新的帧数据
    /**
     * Set at step 1 or when the timeout fires; step 7 uploads this frame rather than the latest
     * one.
     */
    private var capturedFrame: ByteArray? = null //刷脸保存的帧
    /**
     * While true, new preview frames are dropped instead of being queued for detection.
     */
    private var detecting = false  // 防重入标志
    private lateinit var engineWrapper: FaceAnalyzer
    private val detectMode = 7
    private val threshold = 0.98f//这个是自定义的，不是从引擎来的

    /**
     * Holds the step delays and the delayed upload. It is kept apart from timeoutHandler so the
     * timeout can clear pending steps without cancelling itself.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private val timeoutHandler = Handler(Looper.getMainLooper())

    // 人脸检测使用的单独线程
    private val detectionDispatcher = newSingleThreadContext("detection")

    /**
     * 0 waits, 1 captures, 2..6 flash colors, 7 uploads, 99 marks an upload in progress (frames
     * are then ignored), and 100 is the timeout path.
     */
    private var taskStep = 0
    /**
     * True while a runAfterDelay callback is pending; updateTask does nothing until it clears.
     */
    private var busy = false

    private val tag = "FaceRecognitionActivity"

    /**
     * A null or empty msg always yields the fixed "not verified" text with is_success false,
     * whatever success says. For example, onError with a null message gives ("未完成验证", false). The
     * result code is RESULT_OK in every case. Both handlers are cleared first so no pending step
     * or timeout runs after finish.
     */
    private fun finishWithResult(success: Boolean, msg: String? = "") {
        val imgUrl = if (msg.isNullOrEmpty()) {
            "未完成验证"
        } else msg

        val is_success = if (msg.isNullOrEmpty()) {
            false
        } else success

        val intent = Intent().apply {
            // 返回结果
            putExtra("imgUrl", imgUrl)
            putExtra("is_success", is_success)
        }
        // 设置结果并返回
        setResult(RESULT_OK, intent)
        timeoutHandler.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
        this.finish()
    }

    private val cameraHelper = CreateRoomSurfaceCamera1()


    /** 随机选择颜色 */
    private fun pickRandomColors(colorList: List<String>): MutableList<String> {
        // Draws with replacement, so colors can repeat; five entries cover steps 2..6 one each.
        val sampleSize = 5
        val result = mutableListOf<String>()
        repeat(sampleSize) {
            val backgroundColor = colorList[Random.nextInt(colorList.size)]
            result.add(backgroundColor)
        }
        return result
    }

    /**
     * 计算各方向最小 / 最大临界值 & 当前脸边界命中情况
     */
    private fun computeBounds(faceResult: FaceResult): BoundsCheckResult {
        // The face rectangle is compared in preview-frame coordinates, with every limit derived
        // from the preview width and centre.
        val previewSize = cameraHelper.getCameraSize()
        val previewWidth = previewSize.width
        val centerY = previewSize.height / 2
        val centerX = previewWidth / 2

        val innerWidthOffset = (previewWidth / 2.5).toInt()
        val outerHeightOffset = previewWidth / 5
        val innerHeightOffset = (previewWidth / 4.3).toInt()
        // Example: for width 480 and height 640, centerX is 240 and centerY is 320. That gives
        // left in [48,129), top in [80,224), right in [351,432) and bottom in [416,560).
        val minLeft = centerX - innerWidthOffset
        val maxLeft = centerX - innerHeightOffset
        val minTop = (centerY - centerX)
        val maxTop = centerY - outerHeightOffset

        val minRight = centerX + innerHeightOffset
        val maxRight = centerX + innerWidthOffset
        val minBottom = centerY + outerHeightOffset
        val maxBottom = centerY + centerX

        // Each band is half-open, so an edge exactly on the max value misses.
        val isLeft = (minLeft <= faceResult.left && faceResult.left < maxLeft)
        val isTop = (minTop <= faceResult.top && faceResult.top < maxTop)
        val isRight = (minRight <= faceResult.right && faceResult.right < maxRight)
        val isBottom = (minBottom <= faceResult.bottom && faceResult.bottom < maxBottom)

        return BoundsCheckResult(
            isLeft, isTop, isRight, isBottom, minLeft, maxLeft, minTop, maxTop,
            minRight, maxRight, minBottom, maxBottom
        )
    }

    /** 渐进式任务流程：100 为超时跳过验证，99 为正在上传 */
    private fun updateTask() {
        val colors = listOf(
            "#FF0000", // 赤明（强烈红色）
            "#00FF00", // 翠绿
            "#0000FF", // 钴蓝（深蓝）
            "#FF00FF", // 品红
            "#00FFFF", // 艳青
            "#FFFF00", // 金黄
            "#007FFF", // 天蓝
            "#7FFF00", // 草绿
            "#FF6EC7"  // 荧粉
        )
        // A new draw happens on every call, so each color step indexes a fresh random list.
        val pickedColors = pickRandomColors(colors)
        // Returning here means extra frames during a delay cannot advance or repeat a step.
        if (busy) return
        Log.d(tag, "updateTask: taskId:$taskStep")
        when (taskStep) {

            // Reached only from the timeout. It takes the last analyzed frame and jumps straight
            // to the upload step, recursing once.
            100 -> {
                Log.d(tag, "nextTask: 跳过验证")
                capturedFrame = latestFrame
                taskStep = 7
                updateTask()
            }

            // Steps only advance when a later frame calls updateTask after the delay has
            // incremented taskStep.
            0 -> {
                runAfterDelay(0.8f)
            }

            // The frame is captured before the color flashes, so the uploaded image shows the face
            // before any colored mask.
            1 -> {
                capturedFrame = latestFrame
                runAfterDelay(0.6f)
            }

            in 2..6 -> {
                // taskStep 2..6 maps to indexes 0..4 of the five picked colors, each held for 220
                // ms.
                bind.circularMaskView.setMaskColor(pickedColors[taskStep - 2].toColorInt())
                runAfterDelay(0.22f)
            }

            7 -> {
                bind.circularMaskView.setMaskColor("#FFFFFF".toColorInt())
                // No frame has been seen yet, for example when the timeout fires before any
                // detection; the sequence restarts from 0.
                if (capturedFrame == null) {
                    TipDialog.show(
                        this,
                        "识别失败",
                        WaitDialog.TYPE.WARNING
                    )
                    taskStep = 0
                    return
                }
                // Setting 99 before the upload makes handleFaceStatus ignore all further frames.
                // The back-press listener returning true keeps the wait dialog from being
                // dismissed.
                taskStep = 99
                WaitDialog.show(this, "请稍候...").setOnBackPressedListener { dialog ->
                    return@setOnBackPressedListener true
                }

                uiHandler.postDelayed({
                    uploadImage(capturedFrame)
                }, 500)

            }
        }
    }

    /**
     * width and height are those of the unrotated NV21 frame. The returned JPEG has them swapped
     * because of the 90° rotation.
     */
    private fun yuvToJpeg(
        yuvData: ByteArray,
        width: Int,
        height: Int
    ): ByteArray {
        val yuvImage = YuvImage(
            yuvData,
            ImageFormat.NV21,
            width,
            height,
            null
        )

        val outputStream = ByteArrayOutputStream()
        yuvImage.compressToJpeg(
            Rect(0, 0, width, height),
            100, // 先高质量
            outputStream
        )

        // 解码 -> 旋转 + 镜像 -> 再编码（带压缩）
        val jpegBytes = outputStream.toByteArray()
        var bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)

        // 旋转 -90° 并水平镜像
        bitmap = rotateAndMirror(bitmap, -90)

        // 再次压缩成 JPEG，质量 65
        return compressToJpeg(bitmap, 65)
    }

    /**
     * Rotation is applied first and the horizontal flip second. The filter flag smooths the
     * resampled pixels.
     */
    private fun rotateAndMirror(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        matrix.postScale(-1f, 1f) // 水平镜像
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

    private fun compressToJpeg(bitmap: Bitmap, quality: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        return baos.toByteArray()
    }

    /**
     * Changes only this window's brightness, which lights the face with the mask colors.
     */
    private fun setMaxBrightness(activity: Activity) {
        val attributes = activity.window.attributes
        attributes.screenBrightness = 1.0f
        activity.window.attributes = attributes
    }

    /**
     * 根据活体状态和框体定位更新提示文字和颜色
     */
    @SuppressLint("SetTextI18n")
    private fun handleFaceStatus(faceResult: FaceResult) {
        // The upload is in flight, so no text or step changes are made.
        if (taskStep == 99) return

        // Losing liveness restarts the sequence and resets the mask to white.
        if (!faceResult.isLive) {
            bind.title.text = "请将人脸放入取景框内。"
            bind.title2.text = "请将人脸放入取景框内。"
            bind.titleBackground.visibility = View.VISIBLE
            taskStep = 0
            bind.circularMaskView.setMaskColor(Color.parseColor("#FFFFFF"))
            return
        }

        // 光线不足检测
        if (faceResult.confidence < faceResult.quality) {
            // Poor light resets only the steps before the color flashes; a sequence at step 2 or
            // later keeps its step.
            if (taskStep < 2) {
                taskStep = 0
            }
            bind.title.text = "请调整光线，确保面部清晰。"
            bind.title2.text = "请调整光线，确保面部清晰。"
            bind.titleBackground.visibility = View.VISIBLE
            return
        }
        bind.titleBackground.visibility = View.GONE
        val bounds = computeBounds(faceResult)
        // After step 2 the face position is no longer checked, so the color sequence runs to the
        // end.
        if (taskStep > 2) {
            updateTask()
            return
        }
        // All four edges must sit in their bands before step 0 or 1 can advance.
        if (bounds.isLeft && bounds.isTop && bounds.isRight && bounds.isBottom) {
            bind.title.text = "请保持不动"
            updateTask()
        } else {
            // The "too far" check runs before the "too close" one. If neither matches, a generic
            // hint is shown.
            if (faceResult.left < bounds.maxLeft && faceResult.right > bounds.maxRight) {
                bind.title.text = "请离远一点"
                return
            }
            if (faceResult.left > bounds.minLeft && faceResult.right < bounds.minRight) {
                bind.title.text = "请离近一点"
                return
            }

            bind.title.text = "请调整位置，正对摄像头"
        }
    }


    private fun uploadImage(data: ByteArray?) {
        try {
            // Cancels the timeout so it cannot restart the sequence during the upload.
            timeoutHandler.removeCallbacksAndMessages(null)
            if (data == null || data.isEmpty()) {
                finishWithResult(false, "识别失败")
                return
            }
            // The JPEG uses the camera's current preview size, which must match the NV21 frame
            // dimensions.
            val parameters = cameraHelper.camera!!.parameters
            val previewSize = parameters.previewSize
            val imgBytes = yuvToJpeg(data, previewSize.width, previewSize.height)

            val bodyRequest = MultipartBody.Builder()
                .setType(MultipartBody.FORM)

            val requestBody = imgBytes.toRequestBody(
                "image/jpeg".toMediaTypeOrNull()
            )

            bodyRequest.addFormDataPart(
                "file",
                "${System.currentTimeMillis()}.jpg",
                requestBody
            )

            // Success dismisses the wait dialog and returns the server string as imgUrl. An error
            // returns its message, so a null message becomes an unverified result.
            WsHttpApi.uploadIdCard2(
                bodyRequest.build(),
                object : WsHttpApi.Callback<String>() {
                    override fun onError(t: Throwable) {
                        finishWithResult(false, t.message)
                    }

                    override fun onSuccess(result: String) {
                        WaitDialog.dismiss()
                        finishWithResult(true, result)
                    }
                })
        } catch (e: Throwable) {
            Log.e(tag, "uploadImgRequest: error ", e)
            finishWithResult(false, "识别失败")
        }
    }

    /** 延时执行 block（默认进入下一步），期间 busy 为 true */
    private fun runAfterDelay(delay: Float, block: () -> Unit = { taskStep++ }) {
        // Defaults to advancing one step. busy is cleared only after the block runs, so no step
        // can start during the delay.
        busy = true
        uiHandler.postDelayed({
            block()
            busy = false
        }, (delay * 1000).toLong())
    }

    /**
     * No layout id is supplied; setContentView below ignores its argument and inflates the
     * binding.
     */
    override fun getContentViewLayoutID(): Int = 0

    /**
     * The analyzer is rebuilt and its models reloaded on every resume. A load failure finishes
     * with the unverified result.
     */
    override fun baseOnResume() {
        engineWrapper = FaceAnalyzer(assets)
        // 初始化引擎
        val ret = engineWrapper.loadModels()
        cameraHelper.enginePrepared = ret
        if (!ret) {
            Toast.makeText(this, "Engine init failed.", Toast.LENGTH_LONG).show()
            finishWithResult(false)
        }
    }

    override fun destroyViewAndThing() {
        timeoutHandler.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun initViewsAndEvents() {
        setMaxBrightness(this)
        bind.circularMaskView.setMaskColor(Color.parseColor("#FFFFFF"))
        cameraHelper.initCamera(this, bind.surfaceView) { data ->
            if (!detecting)
                // Detection runs on the single "detection" thread, so frames are analyzed one at a
                // time.
                lifecycleScope.launch(detectionDispatcher) {
                    detecting = true
                    latestFrame = data
                    val faceResult = engineWrapper.detectFace(
                        data,
                        cameraHelper.previewWidth,
                        cameraHelper.previewHeight,
                        detectMode
                    )
                    // quality is overwritten with the fixed threshold, so handleFaceStatus
                    // compares confidence against 0.98.
                    faceResult.quality = threshold
                    runOnUiThread { handleFaceStatus(faceResult) }
                    detecting = false
                }
        }
        val displayMetric = resources.displayMetrics
        val heightPixels = displayMetric.heightPixels


        val lp = bind.titleBackground.layoutParams
        // The banner takes a fixed share of the screen; for example, 2100 px high gives 500.
        lp.height = (heightPixels / 4.2).toInt()
        bind.titleBackground.layoutParams = lp
        // After 17 s any pending step is dropped and busy is cleared so updateTask can run the
        // timeout path.
        timeoutHandler.postDelayed({
            uiHandler.removeCallbacksAndMessages(null)
            busy = false
            taskStep = 100
            updateTask()
        }, 17000)
    }


    /**
     * Carries the edge hits and the band limits from computeBounds to handleFaceStatus.
     */
    data class BoundsCheckResult(
        val isLeft: Boolean, val isTop: Boolean, val isRight: Boolean, val isBottom: Boolean,
        val maxLeft: Int, val minLeft: Int, val maxTop: Int, val minTop: Int,
        val minRight: Int, val maxRight: Int, val minBottom: Int, val maxBottom: Int
    )

    override fun onDestroy() {
        super.onDestroy()
        /**
         * Releases the dispatcher's thread once the activity is gone.
         */
        detectionDispatcher.close()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always returns the unverified result instead of the default back behavior.
            finishWithResult(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setContentView(layoutResID: Int) {
        // The binding is created here, so bind is only usable after setContentView has run.
        _binding = ActivityFaceRecognitionBinding.inflate(layoutInflater)
        super.setContentView(bind.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, null)
        com.jaeger.library.StatusBarUtil.setDarkMode(this)
    }

}
