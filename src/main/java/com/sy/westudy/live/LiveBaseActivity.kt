/*
 * An abstract base activity for live sessions that builds a view binding, rotates between
 * landscape directions from accelerometer tilt, listens for chat and headset broadcasts, binds to
 * a socket service, and asks for camera and microphone permission. onCreate creates the binding,
 * sets the content view, styles the bars, calls the subclass's initViewsAndEvents and then starts
 * the accelerometer listener. onConfigurationChanged rebuilds the binding and reruns
 * initViewsAndEvents after unregistering the receivers and unbinding the service, so those stay
 * off unless initViewsAndEvents sets them up again. The sensor listener writes tiltDirection, and
 * switchToLandscape reads it to pick an orientation. liveSocketService and liveMessageSocket stay
 * null until initSocketService has been called and the service connects.
 */
package com.sy.westudy.live

import org.greenrobot.eventbus.EventBus
import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.R
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.utils.SharedPreUtil
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 直播基础Activity
 */
abstract class LiveBaseActivity<VB : ViewBinding> : AppCompatActivity(),
    GlobalSocketService.ReconnectOKMessageListener {

    private val BTAG = "LiveBaseActivity"

    /**
     * Shared with the chat receiver's IntentFilter: a broadcast must carry this exact action to
     * reach onChatMessageUpdated, and the receiver is registered as not exported.
     */
    private val CHAT_RECEIVER_ACTION = "com.sy.westudy.live.chatreceiver"


    /**
     * Null before onCreate and after onDestroy, and replaced with a fresh binding on every
     * configuration change.
     */
    private var _binding: VB? = null


    private var popNotification: PopNotification? = null // 直播权限提示


    /**
     * True when bindService accepted the request; it does not mean onServiceConnected has run yet.
     */
    private var bindSocketSussFlag = false// 是否绑定成功

    /**
     * Set in onServiceConnected from the service, so it is null until the connection completes and
     * callers must null-check it.
     */
    var liveMessageSocket: LiveMessageSocket? = null

    var liveSocketService: GlobalSocketService? = null

    /**
     * Only onConfigurationChanged writes this, so it stays false after onCreate even if the
     * activity starts in landscape.
     */
    var isLandscape: Boolean = false // 当前的屏幕方向是否为横屏

    var mHeadsetPlugReceiver: HeadsetPlugReceiver? = null
    var chatMessageReceiver: ChatMessageReceiver? = null

    private lateinit var sensorManager: SensorManager
    private lateinit var accelerometer: Sensor
    /**
     * Holds 1, -1 or 0 as computed in onSensorChanged; switchToLandscape reads it to choose normal
     * or reverse landscape.
     */
    var tiltDirection: Int = 0 // 倾斜方向
    /**
     * Called at the end of every switchToLandscape call, whether or not the requested orientation
     * changed.
     */
    var switchToLandscapeListener: () -> Unit = {}

    /**
     * Passes the "message" string extra of a chat broadcast to the callback, and ignores
     * broadcasts whose extra is missing or empty.
     */
    class ChatMessageReceiver(val onChatMessageUpdated: (message: String) -> Unit) :
        BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $message")
            if (message != null && "" != message) {
                onChatMessageUpdated(message)
            }
        }
    }

    /**
     * Must inflate and return a new binding on each call, because onCreate and
     * onConfigurationChanged both use the result as the content view.
     */
    abstract fun setupBinding(): VB


    /**
     * The !! throws when the device has no accelerometer, and the catch only logs and skips
     * registration. sensorManager is assigned before that point, so onDestroy can still call
     * unregisterListener on it.
     */
    private fun initRegisterListener() {
        try {
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
            sensorManager.registerListener(
                sensorEventListener,
                accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } catch (e: Throwable) {
            Log.e("initRegisterListener", "设备不支持加速度传感器")
        }
    }


    /**
     * Reads values[0], the x axis, and maps it to a direction with a dead zone of ±3.4: for
     * example 5.0 gives 1, -4.0 gives -1 and 2.0 gives 0. It acts only when the direction changes
     * and only while the screen is already landscape. In portrait it records the direction without
     * rotating; a change back to 0 still calls switchToLandscape, which then keeps the
     * orientation.
     */
    private val sensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event == null || event.sensor?.type != Sensor.TYPE_ACCELEROMETER) {
                return
            }
            val threshold = 3.4
            val y = event.values[0]
            val direction = when {
                y > threshold -> 1
                y < -threshold -> -1
                else -> 0 // 未达到切换阈值，保持不变
            }
            if (tiltDirection != direction) {
                tiltDirection = direction
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    switchToLandscape()
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * A tiltDirection of -1 requests reverse landscape and 1 requests normal landscape. With 0 the
     * orientation is left unchanged unless force is true, which falls back to normal landscape;
     * the button path passes force so a flat device still rotates.
     */
    private fun switchToLandscape(force: Boolean = false) {
        Log.d(BTAG, "switchToLandscape: force:$force tiltDirection:$tiltDirection")
        when (tiltDirection) {
            -1 -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }

            1 -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            else -> {
                if (force) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
        switchToLandscapeListener()
    }

    /**
     * Reverses the mapping used by switchToLandscape, reading requestedOrientation: normal
     * landscape gives 1, reverse landscape gives -1, and portrait or any other value, including
     * unspecified, gives 0.
     */
    fun getLandscapeDirection(): Int {
        val orientation = requestedOrientation
        var direction = 0
        when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                direction = 1
            }

            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {

            }

            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                direction = -1
            }

            else -> {

            }
        }
        return direction
    }

    /**
     * ui - 屏幕方向切换
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun btnSwitchOrientation() {
        // Uses the current configuration rather than requestedOrientation, so the button toggles
        // away from whatever is on screen.
        val currentOrientation = resources.configuration.orientation
        Log.d(BTAG, "ui - btnSwitchOrientation: 屏幕方向切换 currentOrientation:$currentOrientation")
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            switchToLandscape(true)
        }
    }


    /**
     * 包含聊天消息，头插的广播
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun doRegisterReceiver() {

        // Each call creates a new receiver and overwrites the field, so only the latest instance
        // can be unregistered later.
        chatMessageReceiver = ChatMessageReceiver { message: String -> this.onChatMessageUpdated(message) }
        val intentFilter = IntentFilter(CHAT_RECEIVER_ACTION)
        ContextCompat.registerReceiver(
            this,
            chatMessageReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        //耳机插拔的 IntentFilter 过滤器
        val filter = IntentFilter()
        // Wired headset plug events and Bluetooth headset connection changes share one receiver;
        // unlike the chat receiver, it is registered without an export flag.
        filter.addAction("android.intent.action.HEADSET_PLUG")
        //监听蓝牙的
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        mHeadsetPlugReceiver = HeadsetPlugReceiver(this)
        //开始监听
        registerReceiver(mHeadsetPlugReceiver, filter)
    }

    /**
     * Resets the audio mode to normal, unbinds the service and unregisters both receivers. Each
     * step catches IllegalArgumentException, so the method does not crash when nothing was bound
     * or registered, or when it runs twice, as after a rotation followed by onDestroy.
     */
    fun doUnRegisterReceiver() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.mode = AudioManager.MODE_NORMAL
        try {
            // liveSocketService and liveMessageSocket keep their references after unbinding;
            // nothing here clears them.
            unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(chatMessageReceiver)
        } catch (e: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(mHeadsetPlugReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    abstract fun onChatMessageUpdated(message: String)

    fun getBind(): VB {
        // Creates the binding lazily when _binding is null, such as before onCreate assigns it.
        return _binding ?: setupBinding().also { _binding = it }
    }

    val bind: VB
        /**
         * The JvmName keeps the property getter from clashing on the JVM with the explicit
         * getBind() function.
         */
        @JvmName("bindProperty") get() = getBind()

    fun initEventbus() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun initSocketService() {
        // Starting the service as well as binding it lets the service outlive the binding;
        // BIND_AUTO_CREATE creates it if needed.
        GlobalSocketService.start(this)
        //连接服务（Service）
        bindSocketSussFlag = bindService(
            Intent(this, GlobalSocketService::class.java),
            serviceConnection,
            BIND_AUTO_CREATE
        )
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(BTAG, "onServiceConnected: 服务与活动成功绑定")
            // The cast assumes the service returns this binder type. Registering this activity for
            // reconnect callbacks is undone in onDestroy.
            val binder = iBinder as GlobalSocketService.JWebSocketClientBinder
            liveSocketService = binder.service
            liveMessageSocket = liveSocketService?.liveMessageSocket
            liveSocketService?.registerReconnectOKMessageListener(this@LiveBaseActivity)
        }

        // Leaves liveSocketService and liveMessageSocket pointing at the old service.
        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(BTAG, "onServiceDisconnected: 服务与活动成功断开")
        }
    }

    /**
     * Vibration defaults to on and the bell to off when the preferences are unset.
     */
    fun notifyUserToJoinMic() {
        val preferences =
            SharedPreUtil.getInstance().preferences
        val isVibrationReminderEnabled = preferences.getBoolean(
            "vibrationReminder",
            true
        )
        val isBellReminder = preferences.getBoolean(
            "bellReminder",
            false
        )
        if (isVibrationReminderEnabled) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                // -1 means the pattern plays once: wait 0 ms, vibrate 200 ms, pause 100 ms,
                // vibrate 200 ms.
                val pattern = longArrayOf(0, 200, 100, 200) // 震动模式：延迟、震动、延迟、震动...
                vibrator.vibrate(pattern,-1)
            }
        }
        if (isBellReminder) {
            val mediaPlayer = MediaPlayer.create(this, R.raw.ding_dong)
            var loopCount = 0
            // Counts finished plays: after the first and second completions it restarts the sound,
            // and on the third it releases the player, so the bell sounds three times.
            mediaPlayer.setOnCompletionListener {
                loopCount++
                if (loopCount < 3) {
                    // 播放次数还没有达到 3，重新播放
                    mediaPlayer.start()
                } else {
                    // 播放次数已经达到 3，释放资源
                    mediaPlayer.release()
                }
            }
            if (!mediaPlayer.isPlaying) {
                mediaPlayer.start()
            }
        }
    }

    /**
     * The activity is not recreated when this callback runs, so it rebuilds the binding and
     * content view itself for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(BTAG, "onConfigurationChanged: 屏幕方向切换")
        _binding = setupBinding()
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        setStatusBarUtil(isLandscape)
        setContentView(_binding!!.root)
        // This also unbinds the socket service and resets audio mode on every rotation, before
        // initViewsAndEvents runs again.
        doUnRegisterReceiver()
        initViewsAndEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before getBind so that getBind returns this instance instead of calling
        // setupBinding a second time.
        _binding = setupBinding()
        setContentView(getBind().root)
        setStatusBarUtil(false)
        initViewsAndEvents()
        // Called after initViewsAndEvents, so tilt events can only reach a listener the subclass
        // has already set.
        initRegisterListener()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Landscape goes fullscreen with transparent status and navigation bars; portrait clears
     * fullscreen and sets an opaque white status bar with dark icons.
     */
    open fun setStatusBarUtil(landscape: Boolean) {
        if (landscape) {
            Log.d(BTAG, "onConfigurationChanged: 当前为横屏")
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else {
            Log.d(BTAG, "onConfigurationChanged: 当前为竖屏")
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            StatusBarUtil.setColor(
                this,
                resources.getColor(R.color.white),
                0
            )
            StatusBarUtil.setLightMode(this)
        }

    }

    abstract fun initViewsAndEvents()

    override fun onDestroy() {
        super.onDestroy()
        // Removed first so the service stops calling back into this destroyed activity.
        liveSocketService?.unregisterReconnectOKMessageListener(this)
        _binding = null // Avoid memory leaks
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        liveSocketService?.stopHttpBeat()
        doUnRegisterReceiver()
        sensorManager.unregisterListener(sensorEventListener)
    }

    abstract fun destroyViewAndThing()

    /**
     * Delivered on the main thread; the handler only calls event.getFromScreen().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        event.getFromScreen()
    }

    /**
     * Created as a property initializer so it is registered before the activity starts, as the
     * result API requires. A permission missing from the result map counts as denied. On denial a
     * warning is shown and the activity finishes after 1000 ms.
     */
    private val requestPermissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val cameraGranted = permissions[Manifest.permission.CAMERA] ?: false
            val audioGranted = permissions[Manifest.permission.RECORD_AUDIO] ?: false
            if (cameraGranted && audioGranted) {
                popNotification?.dismiss()
                openCameraAndMicrophone()
            } else {
                TipDialog.show(
                    this,
                    "未授予权限",
                    WaitDialog.TYPE.WARNING
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                }, 1000)
            }
        }

    /**
     * Holds the callback from the latest requestCameraAndAudioPermissions call; the launcher's
     * result runs whatever is stored here.
     */
    private var openCameraAndMicrophone: () -> Unit = {}

    /**
     * The callback is stored first so the permission result runs it. If both permissions are
     * already granted it runs at once; otherwise a notice that does not dismiss itself replaces
     * any earlier one, and the notice is dismissed only when both are granted.
     */
    fun requestCameraAndAudioPermissions(callBack: () -> Unit) {
        openCameraAndMicrophone = callBack
        val cameraGranted =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        val micGranted =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        if (cameraGranted && micGranted) {
            openCameraAndMicrophone()
        } else {
            popNotification?.dismiss()
            popNotification =
                PopNotification.show(
                    "麦克风和相机权限使用说明:",
                    "为了在连麦学习时启用视频及语音功能，需要获取您的相机和麦克风权限。\n如果未开启这些权限将无法使用相关功能。"
                ).noAutoDismiss()
            requestPermissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            )
        }
    }

    override fun onReconnectOKMessageReceived() {

    }

    /**
     * Replaces the listener; only one is kept at a time.
     */
    fun setSwitchLandscapeListener(listener: () -> Unit) {
        this.switchToLandscapeListener = listener
    }

    interface SwitchLandscapeCallback {
        fun onViewModeChanged(mode: String)
        fun onLanscapeChanged(isLandscape: Boolean)
    }

}
