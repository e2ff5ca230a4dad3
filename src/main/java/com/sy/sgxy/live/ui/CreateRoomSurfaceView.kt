/*
 * Shows a live Camera2 preview inside a given FrameLayout, optionally after asking for camera and
 * microphone permissions. When the constructor flag is set, the permission launcher is registered
 * up front, and init requests permissions before it builds the preview; otherwise init builds the
 * preview straight away. To build the preview, getCameraInfo picks a camera id and an
 * AutoFitSurfaceView is added. The camera opens once that view's surface exists, and a repeating
 * preview request starts when the device opens. Camera device and session callbacks run on a
 * dedicated background HandlerThread, while surface callbacks and the delayed open run on the main
 * thread.
 */
package com.sy.sgxy.live.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresPermission
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class CreateRoomSurfaceView(private var context: AppCompatActivity, private var shouldInitLauncher: Boolean) {

   /**
    * Set only when the device reports opened. Closing it in surfaceDestroyed, closeCamera or
    * switchCamera does not clear it; only the disconnect and error callbacks set it back to null.
    */
   private  var cameraDevice: CameraDevice? = null
    private var surfaceView: AutoFitSurfaceView?=null
    val TAG = "CreateRoomSurfaceView"
    /**
     * These ids stay empty until getCameraInfo runs, so calling switchCamera before init sets
     * cameraId to an empty string.
     */
    private var backCameraId=""
    private var frontCameraId=""

    /**
     * Started at construction and never quit in this class; its handler receives the device,
     * session and repeating-request callbacks.
     */
    private val cameraThread = HandlerThread("CameraThread").apply { start() }
    private val cameraHandler= Handler(cameraThread.looper)
    private var cameraManager:CameraManager?= context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    /**
     * Decides which of the two ids becomes cameraId; the front camera is used first.
     */
    private var isFrontCamera:Boolean=true

    init {
        if(shouldInitLauncher){
            // Registration must happen before the activity is started, which is why it runs in the
            // constructor rather than in init.
            initRequestPermissions()
        }


    }

    /**
     * 获取摄像头信息
     */
   private fun getCameraInfo(){
        // Returns without choosing an id, so cameraId stays null and initSurfaceView stops.
        cameraManager?: return
        try {
            // If several cameras face the same way, the last one listed wins.
            cameraManager!!.cameraIdList.forEach { id ->
                val characteristics = cameraManager!!.getCameraCharacteristics(id)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                when (facing) {
                    CameraCharacteristics.LENS_FACING_FRONT -> {
                        frontCameraId = id
                        Log.d(TAG, "initSurfaceView: frontCameraId:$id")
                    }
                    CameraCharacteristics.LENS_FACING_BACK -> {
                        backCameraId = id
                        Log.d(TAG, "initSurfaceView: backCameraId:$id")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Camera2", "获取摄像头信息失败: ${e.message}")
        }

        // With no front or back camera found, cameraId is left unchanged.
        if(backCameraId.isEmpty() && frontCameraId.isEmpty()) return

        // A missing side borrows the other side's id. For example, if only back camera "0" exists,
        // front also becomes "0", so switching reopens the same camera.
        if(backCameraId.isEmpty())backCameraId=frontCameraId
        else if(frontCameraId.isEmpty())frontCameraId=backCameraId

        // isFrontCamera starts true, so the first pick is the front id.
        cameraId = if(isFrontCamera)frontCameraId else backCameraId

        Log.d(TAG, "frontBackCameraId:$backCameraId $frontCameraId cameraId:$cameraId")

    }


    private var cameraSurfaceFrame:FrameLayout?=null
    /**
     * Call this after construction with the container the preview should fill. With the launcher
     * enabled, the preview is built only if the permission callback reports true.
     */
    fun init(cameraSurfaceFrame:FrameLayout){
        this.cameraSurfaceFrame=cameraSurfaceFrame
        if(shouldInitLauncher){
            requestCameraAndAudioPermissions{
                if(it) initSurfaceView()
            }
        }else{
            initSurfaceView()
        }
    }

    //初始化直播SurfaceView
    private var cameraId: String? = null
    private fun initSurfaceView(){
        getCameraInfo()
        if(cameraManager==null || cameraId==null){
            Log.e(TAG, "initSurfaceView: cameraId或frontCameraId为空无法初始化")
            return
        }

        surfaceView = AutoFitSurfaceView(context)
        surfaceView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        cameraSurfaceFrame?.addView(surfaceView)
        // The camera is opened from this callback rather than directly, because the capture
        // session needs a surface that already exists.
        surfaceView!!.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                Log.d(TAG, "surfaceCreated: openCamera()")
                surfaceView?.setAspectRatio(cameraManager!!.getCameraCharacteristics(cameraId!!))
                // Opens 100 ms later on the main looper; the open result then arrives on the
                // camera thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    cameraId?.let { openCamera(it) }//启动当前选中的摄像头
                }, 100)

            }

            override fun surfaceChanged(holder: SurfaceHolder, p1: Int, p2: Int, p3: Int) {

            }

            // Closes the device but leaves cameraDevice set; a recreated surface reopens the
            // camera through surfaceCreated.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Log.d(TAG, "surfaceDestroyed: close")
                cameraDevice?.close()
            }
        })
    }
    /**
     * 打开相机预览指定摄像头
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.CAMERA)
    private fun openCamera(cameraId: String) {
        try {
            val characteristics = cameraManager!!.getCameraCharacteristics(cameraId)
            // A null hardware level is treated as the camera being busy: a warning is shown and
            // the open is skipped.
            if (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == null) {
                Log.e(TAG, "openCamera: 摄像头当前不可用（正在使用中）")
                TipDialog.show(context, "摄像头被占用,请稍后重试。", WaitDialog.TYPE.WARNING)
                return
            }
            cameraManager!!.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    // Runs on cameraHandler's thread, so startPreview and its session setup run
                    // there too.
                    cameraDevice = camera
                    startPreview() // 启动预览
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                    cameraDevice = null
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    camera.close()
                    cameraDevice = null
                }
            }, cameraHandler)
        }catch (e:Throwable){
            // Any failure here, such as a missing permission or an empty or unknown id, is logged
            // and shown as a warning dialog instead of propagating.
            Log.e(TAG, "openCamera: error ",e)
            TipDialog.show(context, "无法启动相机", WaitDialog.TYPE.WARNING)
        }
    }

    private var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>?=null
    /**
     * Result callback shared by both permission paths. Each request replaces it, so only the
     * latest caller is notified.
     */
    private var openCameraAndMicrophone:(Boolean)->Unit={}

    private fun requestCameraAndAudioPermissions(openCameraAndMicrophone:(Boolean)->Unit) {
        this.openCameraAndMicrophone=openCameraAndMicrophone
        val cameraPermissionGranted =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val microphonePermissionGranted =
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        if (cameraPermissionGranted && microphonePermissionGranted) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), 909)
            // Both permissions are already granted, so the callback fires immediately without the
            // explanation popup or the launcher.
            openCameraAndMicrophone.invoke(true)
        }else{
            // The previous notice goes through b1 before the new one replaces it in
            // popNotification.
            popNotification?.b1()
            popNotification= PopNotification.show(
                "麦克风和相机权限使用说明:",
                "为了在连麦学习时启用视频及语音功能，需要获取您的相机和麦克风权限。\n如果未开启这些权限将无法使用相关功能。"
            ) .g1()
            // The launcher is null unless initRequestPermissions ran; in that case nothing is
            // requested and the callback never fires.
            requestPermissionsLauncher?.launch(arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ))

        }
    }


    fun initRequestPermissions(){
        requestPermissionsLauncher= context.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val cameraGranted = result[Manifest.permission.CAMERA] ?: false
            val audioGranted = result[Manifest.permission.RECORD_AUDIO] ?: false
            if (cameraGranted && audioGranted) {
                popNotification?.b1()
                ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), 909)
                openCameraAndMicrophone.invoke(true)
            } else {
                TipDialog.show(context, "未授予权限", WaitDialog.TYPE.WARNING)
                popNotification?.b1()

                // Camera alone is enough to continue. A denied microphone still reports true after
                // the warning, while a denied camera reports false, so no preview is built.
                if (cameraGranted) {
                    ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), 909)
                    openCameraAndMicrophone.invoke(true)
                } else {
                    openCameraAndMicrophone.invoke(false)
                }
            }
        }

    }


    private var popNotification: PopNotification?=null

    /**
     * Called from onOpened, so cameraDevice is set and the surface from surfaceCreated already
     * exists.
     */
    private fun startPreview() {
        try {
            val surface = surfaceView!!.holder.surface
            val surfaces = listOf(surface)
            cameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    val previewRequest = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    // Targets the same single surface the session was created with, which is the
                    // only output this session accepts.
                    previewRequest.addTarget(surfaceView!!.holder.surface)
                    session.setRepeatingRequest(previewRequest.build(), null, cameraHandler)
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Log.e(TAG, "Camera configuration failed")
                }
            }, cameraHandler)
        }catch (e:Throwable){
            Log.e(TAG, "startPreview: videoError",e )
            // On failure the preview view is hidden rather than left blank.
            surfaceView?.visibility=View.GONE
        }


    }


    /**
     * 关闭摄像头
     */
    fun closeCamera(){
        // Does not clear cameraDevice or stop cameraThread, so a later switchCamera or
        // surfaceCreated can open the camera again.
        cameraDevice?.close()
    }


    /**
     *翻转摄像头
     */
    fun switchCamera(){
        Log.d(TAG, "switchCamera: 原:$isFrontCamera")
        isFrontCamera=!isFrontCamera
        Log.d(TAG, "switchCamera: 现:$isFrontCamera frontCameraId:$frontCameraId backCameraId:$backCameraId")
        // Example: with front "1" and back "0", the flag starts true, one switch gives false and
        // cameraId "0", and a second switch gives "1" again.
        cameraId= if(isFrontCamera)frontCameraId else backCameraId
        Log.d(TAG, "switchCamera: cameraId:$cameraId")
        // The old device is closed before the new one opens, so both are not held at once; any
        // open error is handled inside openCamera.
        cameraDevice?.close()
        cameraId?.let { openCamera(it) }
    }

}
