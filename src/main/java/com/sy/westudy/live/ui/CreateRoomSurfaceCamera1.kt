/*
 * Runs a front-facing legacy Camera preview on an AutoFitSurfaceView1 and passes NV21 frames to a
 * caller callback. When the surface is created, it opens the camera, reads the preview size back
 * from the view and computes screen-to-preview scale factors. Each surface change restarts the
 * preview, attaches the frame callback and sets the display orientation. Frames reach the callback
 * only after enginePrepared is set, and at most one per 100 ms. The camera is released when the
 * surface is destroyed.
 */
package com.sy.westudy.live.ui

import android.app.Activity
import android.content.res.Resources
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.FrameLayout
import java.io.IOException

class CreateRoomSurfaceCamera1 {
    val TAG = "Camera1View"
    var camera: Camera? = null
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT // 默认使用前置摄像头
    private lateinit var context: Activity
    var previewWidth = 640
    var previewHeight = 480
    var enginePrepared = false
    /**
     * Set in surfaceCreated: for a 1080x2340 screen and a 640x480 preview, factorX = 1080/480 =
     * 2.25 and factorY = 2340/640 = 3.65625.
     */
    var factorX = 0f
    var factorY = 0f

    /**
     * Throttle flag, set when a frame is forwarded and cleared 100 ms later on the main looper;
     * frames that arrive in between are dropped.
     */
    private var isProcessingFrame = false
    private val handler = Handler(Looper.getMainLooper())

    fun initCamera(act: Activity, surface: AutoFitSurfaceView1, previewFrame: (ByteArray) -> Unit) {
        context = act
        AutoFitSurfaceView1.setVideoIsLandscape(false)
        // 获取屏幕的宽度和高度
        var screenWidth = Resources.getSystem().displayMetrics.widthPixels
        var screenHeight = Resources.getSystem().displayMetrics.heightPixels

        val holder = surface.holder
        holder.setFormat(ImageFormat.NV21)
        holder.addCallback(object : SurfaceHolder.Callback, Camera.PreviewCallback {

            override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
                if (enginePrepared && data != null && !isProcessingFrame) {
                    isProcessingFrame = true
                    previewFrame(data)
                    handler.postDelayed({
                        isProcessingFrame = false
                    }, 100)
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                if (holder.surface == null) {
                    return
                }

                // Nothing is restarted until surfaceCreated has opened a camera.
                if (camera == null) {
                    return
                }

                try {
                    // Stop errors are swallowed so the restart below still runs even if no preview
                    // was active.
                    camera?.stopPreview()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                camera?.startPreview()
                // The frame callback is attached only after the preview starts, and the
                // orientation is set last.
                camera?.setPreviewCallback(this)
                setCameraDisplayOrientation()
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                try {
                    // If opening the front camera throws, the back camera is tried and cameraId is
                    // switched so orientation uses the matching info.
                    camera = Camera.open(cameraId)
                } catch (e: Exception) {
                    cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
                    camera = Camera.open(cameraId)
                }
                if (camera != null) {
                    surface.setAspectRatio(camera!!)
                    // previewSize is read only after setAspectRatio has been given the open
                    // camera.
                    val previewSize = surface.previewSize
                    previewWidth = previewSize.width
                    previewHeight = previewSize.height
                    factorX = screenWidth / previewHeight.toFloat()
                    factorY = screenHeight / previewWidth.toFloat()

                    try {
                        camera?.setPreviewDisplay(holder)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // The callback is cleared before release so no frame is delivered for a released
                // camera.
                camera?.setPreviewCallback(null)
                camera?.release()
                camera = null
            }
        })

        setSurface(surface)
    }

    private fun setCameraDisplayOrientation() {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation = context.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        val result: Int
        // Front example: sensor orientation 270 at ROTATION_0 gives (360 - 270) % 360 = 90. Back
        // example: orientation 90 at ROTATION_0 gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 前置摄像头需要镜像补偿
            result = (360 - (info.orientation + degrees) % 360) % 360
        } else {
            // Back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        camera!!.setDisplayOrientation(result)
    }

    fun getCameraSize(): Size {
        // A 640x480 preview returns Size(480, 640).
        return if (previewWidth > previewHeight) {
            // 当分辨率是横向时，显示需要将宽高互换
            Size(previewHeight, previewWidth)
        } else {
            Size(previewWidth, previewHeight)
        }
    }

    fun setSurface(surface: AutoFitSurfaceView1) {
        val metrics = Resources.getSystem().displayMetrics
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        // 小窗高度为屏幕高度的一半，宽度为屏幕宽度的 2/3
        val windowHeightPx = screenHeight / 2
        // For a 1080x2340 screen the window is 720 px wide, 1170 px high, with a 146 px top
        // margin.
        val windowWidthPx = (screenWidth / 1.5).toInt()
        // 距顶部的偏移量（px）
        val topOffsetPx = screenHeight / 16

        // The cast requires the view's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        val params = surface.layoutParams as FrameLayout.LayoutParams
        params.width = windowWidthPx
        params.height = windowHeightPx
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        params.topMargin = topOffsetPx
        surface.layoutParams = params
    }
}
