/*
 * Shows a CameraX preview in a surface view added to a caller's FrameLayout and takes still photos
 * as correctly oriented bitmaps. init adds the view and registers a surface callback. Once the
 * surface exists, the lens is checked and startCameraPreview binds preview and image capture to
 * the context's lifecycle. The lens choice lives in a companion field, so every instance shares
 * it. A capture writes a fixed file, decodes it with its EXIF rotation applied, passes the bitmap
 * on and deletes the file, while isCapturing blocks overlapping captures.
 */
package com.sy.westudy.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.util.concurrent.Executors

class CreateRoomSurfaceCameraX(val context: Context){
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set only by initView, so init must run before startCamera, switchCamera or switchFrontCamera
     * touch it.
     */
    private lateinit var autoFitSurfaceView: AutoFitSurfaceView1

    /**
     * Set just before takePicture and cleared in both callbacks and in the catch; while it is
     * true, takePhoto returns without capturing.
     */
    var isCapturing = false

    /**
     * One thread runs surface provision and the capture callbacks, so onSuccess is called here
     * rather than on the main thread; release shuts it down.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private val TAG = "CreateRoomCameraX"
    /**
     * Stays null until the first bind in startCameraPreview, and each rebind replaces it.
     */
    var imageCapture :ImageCapture? = null

    companion object {
        /**
         * Shared by all instances; it starts at front and keeps the last choice, so a new instance
         * opens the lens used most recently.
         */
        @Volatile
        private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    }

    /**
     * Calls back if the requested lens exists; otherwise it flips to the other lens and retries
     * once. If neither lens exists the callback never runs and lensFacing stays flipped. get()
     * blocks until the provider future completes.
     */
    private fun getAvailableLensFacing(onAvailable: () -> Unit){
        val cameraProvider = ProcessCameraProvider.getInstance(context).get()
        val isAvailable = cameraProvider.hasCamera(CameraSelector.Builder().requireLensFacing(lensFacing).build())
        if(isAvailable) {
            onAvailable()
            return
        }
        // For example, no front camera means back is tried and stays selected.
        lensFacing = when (lensFacing) {
            CameraSelector.LENS_FACING_FRONT -> {
                CameraSelector.LENS_FACING_BACK
            }
            else -> {
                CameraSelector.LENS_FACING_FRONT
            }
        }
        if (cameraProvider.hasCamera(CameraSelector.Builder().requireLensFacing(lensFacing).build())) {
            onAvailable()
        }
    }

    private fun initView(root: FrameLayout) {
        autoFitSurfaceView = AutoFitSurfaceView1(context).apply{
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        }
        // Index 0 places the preview beneath the root's existing children.
        root.addView(autoFitSurfaceView,0)
    }

    @ExperimentalCamera2Interop
    @ExperimentalGetImage
    fun startCameraPreview(surface: Surface) {
        // The provider arrives asynchronously, and the listener runs on the main executor.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        cameraProviderFuture.addListener({
            Log.d(TAG, "startCameraPreview: 重新绑定")
            val cameraProvider = cameraProviderFuture.get()
            this.cameraProvider = cameraProvider

            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build()

            val preview = Preview.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .build()
            // Runs when the preview asks for a surface: the view takes the requested resolution's
            // aspect ratio, then the caller's surface is handed over. The empty listener ignores
            // the result.
            preview.setSurfaceProvider{
                autoFitSurfaceView.setAspectRatio(it.resolution.width,it.resolution.height)
                it.provideSurface(
                    surface,
                    cameraExecutor
                ){} //resultListener
            }

            imageCapture = ImageCapture.Builder()
                .setTargetRotation(Surface.ROTATION_0)
                .build()
            // Unbinding first makes a lens switch replace the old use cases instead of adding to
            // them; the context must be a LifecycleOwner or the cast throws.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(context as LifecycleOwner, cameraSelector, preview,imageCapture)
        }, ContextCompat.getMainExecutor(context))
    }

    fun getCameraSelector(): Int {
        return lensFacing
    }

    fun init(root: FrameLayout,isLandscape: Boolean) {
        // Passes the negation of isLandscape.
        AutoFitSurfaceView1.setVideoIsLandscape(!isLandscape)
        initView(root)
        Log.d(TAG, "init: isLandscape:$isLandscape ")
        startCamera()
    }

    /**
     * Rotates only for EXIF 90, 180 and 270; any other orientation value returns the bitmap
     * unrotated, and any exception yields null.
     */
    fun loadImageWithCorrectOrientation(outputFile: String): Bitmap? {
        try {
            var bitmap = BitmapFactory.decodeFile(outputFile)
            val exif = ExifInterface(outputFile)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    bitmap = rotateBitmap(bitmap, 90f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    bitmap = rotateBitmap(bitmap, 180f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    bitmap = rotateBitmap(bitmap, 270f)
                }
                // 根据需要添加其他方向的处理
            }
            return bitmap

        }catch (e: Exception){
            Log.e(TAG, "loadImageWithCorrectOrientation: ",e )
            return null
        }
    }

    /**
     * The executor is not recreated, so this instance cannot run preview or capture again after
     * release.
     */
    fun release() {
        stopCamera()
        cameraExecutor.shutdown()
    }

    fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        // With filtering on, a 90 or 270 turn swaps the sides, e.g. 1920x1080 becomes 1080x1920.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun startCamera() {
        // Preview starts only when the surface is created; destruction is not handled, so the
        // binding stays until stopCamera.
        autoFitSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                getAvailableLensFacing {
                    startCameraPreview(holder.surface)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
    }

    fun stopCamera() {
        cameraProvider?.unbindAll()
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun switchCamera() {
        // getAvailableLensFacing may flip this back if the new lens is missing.
        lensFacing = when (lensFacing) {
            CameraSelector.LENS_FACING_FRONT -> {
                CameraSelector.LENS_FACING_BACK
            }
            else -> {
                CameraSelector.LENS_FACING_FRONT
            }
        }
        getAvailableLensFacing {
            startCameraPreview(autoFitSurfaceView.holder.surface)
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun switchFrontCamera() {
        // Falls back to the back lens when there is no front camera.
        lensFacing =  CameraSelector.LENS_FACING_FRONT
        getAvailableLensFacing {
            startCameraPreview(autoFitSurfaceView.holder.surface)
        }
    }

    fun takePhoto(onSuccess: (Bitmap) -> Unit = {}) {
        Log.d(TAG, "takePhoto: takePhoto start")
        // 设置保存文件的路径
        val outputFile = File(context.filesDir, "photo_0.jpg") // 指定名称
        // 创建输出选项对象
        val outputOptions = ImageCapture.OutputFileOptions.Builder(outputFile).build()
        if (isCapturing) {
            Log.d(TAG, "temp:true 上一任务未完成")
            return
        }
        if (imageCapture == null) {
            Log.d(TAG, "takePhoto: imageCapture not ready")
            return
        }
        isCapturing = true
        try {
            imageCapture?.takePicture(
                outputOptions,
                cameraExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        Log.e(TAG, "Error capturing image", exc)
                        isCapturing = false
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        Log.d(TAG, "Image saved: ${outputFile.absolutePath}")
                        // If decoding fails, onSuccess is skipped but the file is still deleted
                        // and the flag cleared.
                        loadImageWithCorrectOrientation(outputFile.absolutePath)?.let { bitmap -> onSuccess(bitmap) }
                        outputFile.delete()
                        isCapturing = false
                    }
                }
            )
        }catch (e:Throwable){
            // Only catches a synchronous throw from takePicture; asynchronous failures arrive in
            // onError.
            isCapturing = false
            Log.e(
                TAG, "onImageSaved: 无法读取Bitmap: ${outputFile.absolutePath}")
        }
    }
}
