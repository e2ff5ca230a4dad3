/*
 * Sets up a Camera2 preview inside a caller-supplied FrameLayout of an AppCompatActivity, after
 * asking for camera and microphone permission. The constructor starts a background camera thread
 * and registers the permission launcher. init then requests CAMERA and RECORD_AUDIO, and a true
 * result leads to initSurfaceView. That step resolves the camera ids, adds an AutoFitSurfaceView1
 * to the frame and, once its surface exists, opens a camera 60 ms later on the main thread.
 * onOpened stores the device and startPreview runs a repeating preview request on the camera
 * thread. The fields cameraDevice, surfaceView, the camera ids and the pending callback are shared
 * across these steps.
 */
package com.sy.westudy.live.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * The constructor registers an activity-result launcher, so per the AndroidX rule an instance must
 * be created before the activity reaches STARTED, or registration throws.
 */
class CreateRoomSurfaceCamera2(con: AppCompatActivity) {
    val TAG = "CreateRoomSurfaceView"
    /**
     * Camera state callbacks, session callbacks and the repeating request all run on this thread
     * through cameraHandler.
     */
    private val cameraThread = HandlerThread("CameraThread")
    /**
     * An empty string means no camera of that facing was found yet, and getCameraInfo tests for it
     * with isEmpty.
     */
    private var backCameraId = ""
    private var frontCameraId = ""
    private val cameraHandler : Handler
    private var context : AppCompatActivity

    private var cameraManager: CameraManager? = null
    private var cameraDevice: CameraDevice? = null
    private var surfaceView: AutoFitSurfaceView1? = null
    private var isFrontCamera: Boolean=false
    private var cameraId: String? = null
    /**
     * Holds the callback from the latest requestCameraAndAudioPermissions call, and the launcher
     * result invokes it.
     */
    private var openCameraAndMicrophone: (Boolean) -> Unit
    private var cameraSurfaceFrame: FrameLayout? = null
    private var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>? = null // 请求权限结果回调 camera and  audio
    /**
     * start() must come before cameraThread.looper is read, because the looper exists only once
     * the thread runs.
     */
    init {
        cameraThread.start()
        cameraHandler = Handler(cameraThread.looper)
        this.context =con
        cameraManager = con.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        //权限请求回调
        initRequestPermissions()
        // A no-op until init supplies the real callback, so a result arriving earlier does
        // nothing.
        openCameraAndMicrophone = {}
    }

    /**
     * The permission explanation banner; it stays until dismissed, because noAutoDismiss is set.
     */
    private var popNotification : PopNotification?=null


    /**
     * Scans every camera id, and the last id seen for each facing wins. With ids "0" back, "1"
     * front and "2" back, the scan leaves backCameraId "2" and frontCameraId "1". An exception
     * mid-scan keeps the ids found so far.
     */
    private fun getCameraInfo(){
        if(cameraManager==null) return
        try {
            val cameraIds = cameraManager!!.cameraIdList
            for (id in cameraIds) {
                val characteristics = cameraManager!!.getCameraCharacteristics(id)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)

                if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    backCameraId=id
                    Log.d(TAG, "initSurfaceView: backCameraId:${id}")
                } else if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    frontCameraId = id
                    Log.d(TAG, "initSurfaceView: frontCameraId:${id}")
                }
            }
        }
        catch (e: Exception) {
            // 获取摄像头信息失败
            Log.e("Camera2","获取摄像头信息失败: ${e.message}")
        }

        // With no usable camera, cameraId stays as it was (null on first use), so initSurfaceView
        // stops.
        if(backCameraId.isEmpty() && frontCameraId.isEmpty()) return

        // With only one facing available, both ids point to the same camera, so later opens and
        // switches always have a non-empty id.
        if (backCameraId.isEmpty()){
            backCameraId = frontCameraId
        }else if(frontCameraId.isEmpty()){
            frontCameraId=backCameraId
        }
        // isFrontCamera starts false, so the first resolution picks the back camera.
        cameraId = if (isFrontCamera) frontCameraId else backCameraId
        Log.d( TAG,"frontBackCameraId:$backCameraId $frontCameraId cameraId:$cameraId")

    }

    private fun initSurfaceView() {
        getCameraInfo()
        if(cameraManager==null || cameraId==null ){
            Log.e( TAG,"initSurfaceView: cameraId或frontCameraId为空无法初始化")
            return
        }

        // MATCH_PARENT makes the preview fill the whole frame given to init.
        surfaceView = AutoFitSurfaceView1(context).apply {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            this.layoutParams = layoutParams
        }
        // If init was never given a frame, the view is not attached, so surfaceCreated never fires
        // and no camera opens.
        cameraSurfaceFrame?.addView(surfaceView)
        surfaceView!!.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                Log.d(TAG, "surfaceCreated: openCamera()")
                // Sizes the view from the characteristics of cameraId, which may differ from the
                // id opened below.
                surfaceView?.let { surfaceView ->
                    val characteristics = cameraManager!!.getCameraCharacteristics(cameraId!!)
                    surfaceView.setAspectRatio(characteristics)

                }

                // Opening waits for surfaceCreated, because startPreview needs a valid holder
                // surface. The call passes frontCameraId, posted 60 ms later on the main looper.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        openCamera(frontCameraId)
                    }, 60
                )

            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {

            }

            // Closing the device here also ends its capture session, so nothing keeps writing to
            // the destroyed surface.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Log.d(TAG, "surfaceDestroyed: close")
                cameraDevice?.close()
            }
        })
    }

    /**
     * Probes the device by building a preview request: a closed device throws
     * IllegalStateException and gives false. A CameraAccessException goes to the caller, which
     * catches Throwable.
     */
    @Throws(CameraAccessException::class)
    private fun isCameraDeviceValid(cameraDevice: CameraDevice?): Boolean {
        if (cameraDevice == null) return false
        return try {
            cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            true
        } catch (e: IllegalStateException) {
            false
        }
    }
    /**
     * Lint is silenced here. Without CAMERA permission, openCamera throws SecurityException, which
     * the Throwable handler below turns into the "无法启动相机" dialog.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera(inputName: String) {
        try {
            val characteristics = cameraManager!!.getCameraCharacteristics(inputName)
            // 检查摄像头可用性，确保摄像头没有被占用
            val cameraAvailable = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) != null
            // Only a missing INFO_SUPPORTED_HARDWARE_LEVEL value leads to this warning and early
            // return.
            if (!cameraAvailable) {
                Log.e(TAG, "openCamera: 摄像头当前不可用（正在使用中）")
                TipDialog.show(context, "摄像头被占用,请稍后重试。", WaitDialog.TYPE.WARNING)
                return
            }

            // The callbacks run on cameraHandler, so cameraDevice is assigned on the camera thread
            // and startPreview runs there too.
            cameraManager!!.openCamera(inputName,
                object : CameraDevice.StateCallback() {
                    override fun onOpened(camera: CameraDevice) {
                        cameraDevice = camera
                        startPreview()
                    }

                    // Clearing the field makes later startPreview or switchCamera calls see no
                    // device instead of a dead one.
                    override fun onDisconnected(camera: CameraDevice) {
                        camera.close()
                        cameraDevice = null
                    }

                    override fun onError(camera: CameraDevice, error: Int) {
                        camera.close()
                        cameraDevice = null
                    }
                 }, cameraHandler
            )
        }catch (e:Throwable) {
            Log.e(TAG, "openCamera: error ",e )
            TipDialog.show(context, "无法启动相机", WaitDialog.TYPE.WARNING)
        }
    }
    // 请求摄像头和麦克风权限
    private fun requestCameraAndAudioPermissions(callback: (Boolean) -> Unit) {
        // The callback is stored before launching, because the launcher result arrives
        // asynchronously and reads this field.
        openCameraAndMicrophone=callback //注意requestCameraAndAudioPermissions的callback类型要与openCameraAndMicrophone()相同
        // When both are granted, the callback runs synchronously, so init's lambda calls
        // initSurfaceView before this method returns.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA)
            ==PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED){
            // 如果相机和录音权限已经授予，则进行必要的初始化操作
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), 909)
            //进行初始化
            callback(true)
        }else{
            // Dismisses any earlier banner so repeated calls do not stack notifications.
            if(popNotification!=null){
                popNotification!!.dismiss()
            }
            popNotification= PopNotification.show(
                    "麦克风和相机权限使用说明:",
                    "为了在连麦学习时启用视频及语音功能，需要获取您的相机和麦克风权限。\n" +
                            "如果未开启这些权限将无法使用相关功能。"
                ).noAutoDismiss()
            requestPermissionsLauncher?.launch(arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO))
        }
    }
    /**
     * Builds a session with the single holder surface as target, then repeats a TEMPLATE_PREVIEW
     * request with no capture callback.
     */
    private fun startPreview() {
        try {
            if (cameraDevice != null && isCameraDeviceValid(cameraDevice)) {
                val surface = surfaceView!!.holder.surface
                val targets: List<Surface> = listOf(surface)
                cameraDevice?.createCaptureSession(
                    targets, object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(session: CameraCaptureSession) {
                            val captureRequest = cameraDevice!!.createCaptureRequest(
                                CameraDevice.TEMPLATE_PREVIEW
                            )
                            // The request target must be one of the session's configured surfaces,
                            // so the same holder surface is used.
                            captureRequest.addTarget(surfaceView!!.holder.surface)
                            session.setRepeatingRequest(captureRequest.build(), null, cameraHandler)
                        }

                        override fun onConfigureFailed(session: CameraCaptureSession) {
                            Log.e(TAG, "Camera configuration failed")
                        }
                    },
                    cameraHandler
                )
            } else {
                Log.e("Camera2", "CameraDevice is null or already closed")
                return
            }
        }catch (e:Throwable){
            Log.e(TAG, "startPreview: videoError",e )
            // The view is hidden on the UI thread, because this method runs on the camera thread.
            context.runOnUiThread{
                surfaceView?.visibility=View.GONE
            }
        }


    }

    /**
     * Closing the device also closes its active capture session.
     */
    fun closeCamera(){
        cameraDevice?.close()
    }


    /**
     * Sets the landscape flag before any AutoFitSurfaceView1 is built and stores the frame that
     * initSurfaceView will use.
     */
    fun init(cameraSurfaceFrame: FrameLayout){
        AutoFitSurfaceView1.isVideoIsLandscape=false
        this.cameraSurfaceFrame=cameraSurfaceFrame
        //提升权限结果回调
        requestCameraAndAudioPermissions { b ->
            if(b){
                initSurfaceView()
            }
        }
    }

    /**
     * Only registers the launcher, and nothing is delivered until requestCameraAndAudioPermissions
     * launches it.
     */
    fun initRequestPermissions() {
        requestPermissionsLauncher=context.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val cameraPermissionGranted = permissions[Manifest.permission.CAMERA] ?: false
            val audioPermissionGranted = permissions[Manifest.permission.RECORD_AUDIO] ?: false
            if (cameraPermissionGranted && audioPermissionGranted) {
                if(popNotification!=null){
                    popNotification!!.dismiss()
                }
                ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), 909)
                //进行摄像头和麦克风的初始化操作
                openCameraAndMicrophone(true)

            } else {
                TipDialog.show(context,"未授予权限",WaitDialog.TYPE.WARNING)
                if(popNotification!=null){
                    popNotification!!.dismiss()
                }
                // A grant of camera alone still reports true, so the preview opens without the
                // microphone. Only a camera denial reports false, which skips initSurfaceView.
                if(cameraPermissionGranted){
                    ActivityCompat.requestPermissions(context,arrayOf(Manifest.permission.CAMERA), 909)
                    openCameraAndMicrophone(true)
                    return@registerForActivityResult
                } else {
                    openCameraAndMicrophone(false)
                }
            }
        }
    }
    /**
     * Flips isFrontCamera, picks the matching id, closes the current device and opens the new id.
     * Starting from false, the flag becomes true and cameraId becomes backCameraId. When only one
     * facing exists, both ids are equal, so the same camera reopens.
     */
    fun switchCamera() {
        Log.d( TAG,"switchCamera: 原:$isFrontCamera")
        isFrontCamera = !isFrontCamera
        Log.d( TAG,"switchCamera: 现:$isFrontCamera frontCameraId:$frontCameraId backCameraId:$backCameraId")
        cameraId = if (isFrontCamera) backCameraId else frontCameraId
        Log.d( TAG,"switchCamera: cameraId:$cameraId")
        cameraDevice?.close()
        cameraId?.let { openCamera(it) }
    }
}
