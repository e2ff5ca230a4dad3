/*
 * Base activity for the live screens: it inflates the subclass's view binding, turns the screen
 * between portrait and two landscape sides from accelerometer tilt, and manages the broadcast
 * receivers, the bound socket service, the permission request and the join-mic alerts. onCreate
 * builds the binding, sets the content, applies portrait bar styling, calls the subclass's
 * initViewsAndEvents and then starts the sensor listener. Subclasses call doRegisterReceiver,
 * initSocketService and initEventbus when they need them. The sensor listener writes
 * tiltDirection, which switchToLandscape reads to pick the landscape side. doUnRegisterReceiver
 * undoes the audio mode, the service binding and both receivers, and runs from onDestroy and from
 * every configuration change.
 */
package com.sy.sgxy.live

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothHeadset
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
import com.sy.sgxy.diary.bean.MessageEvent
import com.sy.sgxy.live.service.GlobalSocketService
import com.sy.sgxy.live.socket.LiveMessageSocket
import com.sy.sgxy.utils.SharedPreUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import y2.StatusBarUtil

/**
 * Subclasses supply the binding type VB through setupBinding and must implement
 * initViewsAndEvents, destroyViewAndThing and onChatMessageUpdated.
 */
abstract class LiveBaseActivity<VB : ViewBinding> : AppCompatActivity() {

    private val BTAG: String = "LiveBaseActivity"

    /**
     * The chat receiver is registered as not exported, so only broadcasts with this action sent
     * from inside the app reach it.
     */
    private val CHAT_RECEIVER_ACTION = "com.sy.sgxy.live.chatreceiver"

    /**
     *  绑定监听广播 *
     */
    var chatMessageReceiver: ChatMessageReceiver? = null

    /**
     * Passes the "message" extra of each chat broadcast to the callback given at construction,
     * which doRegisterReceiver wires to onChatMessageUpdated.
     */
    class ChatMessageReceiver(val onChatMessageUpdated: (String) -> Unit) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $message")
            // Null and empty messages are dropped, so the callback only ever gets non-empty text.
            if (message != null && "" != message) {
                // 更新 UI 或者处理消息
                onChatMessageUpdated(message)
            }
        }
    }

    // 在活动代码中创建监听器
    var mHeadsetPlugReceiver: HeadsetPlugReceiver? = null



    /**
     * 横屏相关的*
     */
    var tiltDirection = 0
    /**
     * Recomputed on each configuration change. tiltDirection above holds -1, 0 or 1, as written by
     * the sensor listener.
     */
    var isLandScape = false

    /**
     * 连麦服务相关的 *
     */
    var liveSocketService: GlobalSocketService? = null
    /**
     * Both stay null until onServiceConnected runs, which happens some time after
     * initSocketService, so callers have to null-check them.
     */
    var liveMessageSocket: LiveMessageSocket? = null

    private var bindSocketSussFlag = false

    // 绑定 GlobalSocketService 后取得服务及其消息 socket
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // The binder is cast to GlobalSocketService's binder class, so this connection only works
        // with that service.
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(
                BTAG,
                "onServiceConnected: 服务与活动成功绑定"
            )
            (iBinder as GlobalSocketService.JWebSocketClientBinder).apply {
                liveSocketService = getService()
                liveMessageSocket = liveSocketService?.liveMessageSocket
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(
                BTAG,
                "onServiceDisconnected: 服务与活动成功断开"
            )
        }
    }


    /**
     * 存放各种权限获取和弹窗 *
     */
    private var popNotification: PopNotification? = null

    /**
     * Holds the callback from requestCameraAndAudioPermissions so the permission result handler
     * can run it later. Until then it does nothing.
     */
    private var openCameraAndMicrophone :() -> Unit = {}

    /**
     * Registered as a field initializer, during construction, because the Activity Result API only
     * allows registration before the activity is started.
     */
    private val requestPermissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            val cameraGranted = permissions[Manifest.permission.CAMERA] ?: false
            // A permission missing from the result map counts as denied.
            val audioGranted = permissions[Manifest.permission.RECORD_AUDIO] ?: false

            // Both must be granted. Granting only one ends the same way as denying both: a
            // warning, then the activity closes.
            if (cameraGranted && audioGranted) {
                popNotification?.b1()
                openCameraAndMicrophone()
            } else {
                TipDialog.show(
                    this,
                    "未授予权限",
                    WaitDialog.TYPE.WARNING
                )
                // Finishes the activity one second after the warning tip, so the tip is visible
                // before the screen closes.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        this.finish()
                    },
                    1000
                )
            }
        }


    /**
     * 传感器 *
     */

    private lateinit var sensorManager: SensorManager
    private lateinit var accelerometer: Sensor

    private val sensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(sensorEvent: SensorEvent?) {
            // 根据 x 轴的倾斜方向决定横屏的方向
            if (sensorEvent != null && sensorEvent.sensor != null && sensorEvent.sensor.type == Sensor.TYPE_ACCELEROMETER){
                // values[0] is the acceleration along the device's x axis in m/s², and its sign
                // tells which side the device is tipped toward.
                val tilt = sensorEvent.values[0].toDouble()
                var slideFlag = 0
                // ±3.4 is a dead zone. For example, 5.0 gives 1, -4.0 gives -1, and 2.0 gives 0,
                // which means no side is chosen.
                if (tilt > 3.4) {
                    slideFlag = 1
                } else if (tilt < -3.4) {
                    slideFlag = -1
                }
                // The orientation is requested again only when the direction changes while already
                // in landscape, so tilt alone never turns a portrait screen to landscape. With
                // flag 0 and force false, switchToLandscape leaves the orientation as it is.
                if (tiltDirection != slideFlag) {
                    tiltDirection = slideFlag
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        switchToLandscape(false)
                    }
                }
            }

        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * 注册加速度传感器监听
     */
    private fun initRegisterListener() {
        try {
            sensorManager = this.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // getDefaultSensor returns null on devices without an accelerometer. The !! then
            // throws, the catch below logs it, and no listener is registered.
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
            sensorManager.registerListener(
                sensorEventListener, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } catch (e: Throwable) {
            Log.e("initRegisterListener", "设备不支持加速度传感器")
        }
    }



    /**
     * 切换设备显示方向@！！ *
     */

    private fun switchToLandscape(force: Boolean = false) {
        Log.d(
            BTAG,
            "switchToLandscape: force:$force tiltDirection:$tiltDirection"
        )
        // -1 maps to reverse landscape and 1 to landscape. With 0, only a forced call (the button)
        // picks plain landscape.
        when (tiltDirection) {
            -1 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            1 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> if (force) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * Acts as a toggle: landscape goes to portrait, and anything else goes to landscape with
     * force. That way a device held upright (tilt 0) still turns.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun btnSwitchOrientation() {
        val currentOrientation = resources.configuration.orientation
        Log.d(
            BTAG,
            "ui - btnSwitchOrientation: 屏幕方向切换 currentOrientation:" + currentOrientation
        )
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            switchToLandscape(true)
        }
    }


    /**
     * 广播注册和卸载 *
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun doRegisterReceiver() {
        // The bound method reference means the subclass's override of onChatMessageUpdated
        // receives each message.
        chatMessageReceiver = ChatMessageReceiver(::onChatMessageUpdated)
        val filter = IntentFilter(CHAT_RECEIVER_ACTION)

        ContextCompat.registerReceiver(
            this,
            chatMessageReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        val actionFilter2 = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG) // 监听有线耳机插入状态的广播
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) // 监听蓝牙耳机状态变化的广播
        }
        // The headset receiver gets this activity and listens for wired headset plug events and
        // Bluetooth headset connection changes.
        mHeadsetPlugReceiver = HeadsetPlugReceiver(this)


        registerReceiver(mHeadsetPlugReceiver, actionFilter2)


    }

    fun doUnRegisterReceiver() {
        //commMod切换普通音量
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Sets the audio mode back to normal every time, whatever mode was set before.
        audioManager.mode = AudioManager.MODE_NORMAL
        // The socket service binding gets its own try, so a binding that was never made does not
        // skip the receivers.
        try {
            unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(mHeadsetPlugReceiver)
            unregisterReceiver(chatMessageReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(
                BTAG,
                "doUnRegisterReceiver: ",
                e
            )
        }
    }

    /**
     * viewBinding配置 *
     */

    private var _binding: VB? = null


    /**
     * Called in onCreate and on each configuration change, so it has to inflate and return a new
     * binding every time.
     */
    abstract fun setupBinding():VB

    /**
     * 获得绑定子类对象
     */
    val bind: VB
        get() {
            // Inflates and caches a binding if bind is read while none is held, for example after
            // onDestroy has cleared it.
            return _binding ?: setupBinding().also {
                _binding = it
            }
        }

    /**
     * The order matters. A new binding and content view replace the old views, the receivers are
     * unregistered, and then initViewsAndEvents runs again, so anything the subclass registers
     * there stays registered.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(
            BTAG,
            "onConfigurationChanged: 屏幕方向切换"
        )
        // The old binding's views are discarded, because setContentView below swaps in the new
        // root.
        _binding = setupBinding()
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        setStatusBarUtil(isLandScape)
        setContentView(bind.root)
        doUnRegisterReceiver()
        initViewsAndEvents()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is set before initViewsAndEvents, so the subclass can use bind there.
        _binding = setupBinding()
        setContentView(bind.root)
        setStatusBarUtil(false)
        initViewsAndEvents()
        initRegisterListener()
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Activity 销毁前做什么事 *
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy. Reading bind after this point would inflate a new
        // binding.
        _binding = null
        // Stops the heartbeat only if the service connection has delivered a service.
        liveSocketService?.stopHttpBeat()
        doUnRegisterReceiver()
        // Activity退出，取消传感器检测方向
        sensorManager.unregisterListener(sensorEventListener)
    }

    /**
     * EventBus订阅 *
     */
    fun initEventbus(){
        // EventBus throws if the same subscriber registers twice, so repeated calls are made
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Delivered on the main thread. It calls getFromScreen and discards the result.
        event.getFromScreen()
    }

    /**
     * socket服务初始化连接 *
     */
    fun initSocketService() {
        // The service is started before it is bound, so it keeps running after this activity
        // unbinds.
        GlobalSocketService.start(this)
        //绑定服务，然后服务与活动进行通信
        val bindIntent = Intent(this, GlobalSocketService::class.java)
        bindSocketSussFlag = bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * 通知用户做什么 *
     */
    fun notifyUserToJoinMic() {
        val sp = SharedPreUtil.getInstance().preferences

        // 震动
        if (sp.getBoolean("vibrationReminder", true)) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                // Pattern in milliseconds: wait 0, vibrate 200, pause 100, vibrate 200. A repeat
                // index of -1 plays it once.
                val pattern = longArrayOf(0, 200, 100, 200) // 自定义震动模式
                vibrator.vibrate(pattern, -1) // 第二个参数-1表示只震动一次
            }
        }

        // 铃声
        if (sp.getBoolean("bellReminder", false)) {
            val mediaPlayer = MediaPlayer.create(this, R.raw.ding_dong)
            mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                // Each player has its own counter. The first completion gives 1 and replays, 2
                // replays again, and 3 releases the player, so the sound plays three times in
                // total.
                var count = 0

                override fun onCompletion(mp: MediaPlayer) {
                    count++
                    if (count < 3) {
                        mediaPlayer.start() // 再次播放
                    } else {
                        mediaPlayer.release() // 播放结束，释放资源
                    }
                }
            })

            // A freshly created player is not playing yet, so this starts the first of the three
            // plays.
            if (!mediaPlayer.isPlaying) {
                mediaPlayer.start() // 开始播放
            }
        }
    }


    /**
     * 抽象函数接口 *
     */
    abstract fun initViewsAndEvents()

    abstract fun destroyViewAndThing()


    /**
     * 收到聊天广播消息时回调
     */
    abstract fun onChatMessageUpdated(message: String)


    /**
     * 请求权限后的回调函数 *
     */
    fun requestCameraAndAudioPermissions(callBack: () -> Unit) {

        // Stored before the check, so the same callback runs whether permissions are already held
        // or are granted later in the result handler.
        openCameraAndMicrophone = callBack
        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val audioPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)

        if (cameraPermission == PackageManager.PERMISSION_GRANTED &&
            audioPermission == PackageManager.PERMISSION_GRANTED
        ) {
            openCameraAndMicrophone()
        } else {
            // Any notice left from an earlier call is passed to b1 before a new one is shown. The
            // result handler calls b1 on the stored notice once both permissions are granted.
            popNotification?.b1()
            popNotification = PopNotification
                .show(
                    "麦克风和相机权限使用说明:",
                    "为了在连麦学习时启用视频及语音功能，需要获取您的相机和麦克风权限。\n如果未开启这些权限将无法使用相关功能。"
                )
                .g1()
            // Both permissions are requested together, and the answer arrives in
            // requestPermissionsLauncher's callback.
            requestPermissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            )
        }
    }

    /**
     * 根据横竖屏设置状态栏和导航栏
     */
    open fun setStatusBarUtil(is_landscape: Boolean) {
        // Landscape sets fullscreen and transparent bars. Portrait clears fullscreen and passes
        // white to StatusBarUtil.g. onCreate passes false, so every screen starts with portrait
        // styling.
        if (is_landscape) {
            Log.d(
                BTAG,
                "onConfigurationChanged: 当前为横屏"
            )
            // 横屏隐藏状态栏实现全面屏显示
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            //设置导航栏和标题栏透明
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else {
            Log.d(
                BTAG,
                "onConfigurationChanged: 当前为竖屏"
            )
            // 恢复状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            StatusBarUtil.g(this, resources.getColor(R.color.white), 0)
            StatusBarUtil.i(this)
        }
    }
}
