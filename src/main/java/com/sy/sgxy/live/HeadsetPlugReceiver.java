/*
 * Routes call audio among a Bluetooth headset, a wired headset and the loudspeaker for the
 * activity it is built with. The constructor picks a first route from the Bluetooth headset
 * profile state. onReceive changes the route when a Bluetooth headset connects or disconnects, or
 * when a headset is plugged in or out. Bluetooth comes first, then the wired headset, then the
 * speaker. bluetoothOn, headsetOn and loudSpeaker each set SCO, the speakerphone, the audio mode
 * and the activity's volume stream to voice call.
 */
package com.sy.sgxy.live;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadsetPlugReceiver";

    /**
     * Used for the audio service and the volume stream. onReceive uses this field, not its own
     * context argument.
     */
    private Activity context;


    public HeadsetPlugReceiver(Activity context) {
        super();

        this.context = context;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // With no default adapter, the profile counts as disconnected, so the route falls to the
        // wired headset or the speaker.
        int a2dp = bluetoothAdapter == null ? BluetoothProfile.STATE_DISCONNECTED
                : bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

        if (BluetoothProfile.STATE_CONNECTED == a2dp) {
            bluetoothOn();
        } else {
            bluetoothOff();
        }

    }


    //蓝牙开关
    public void bluetoothOff() {
        AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);

        // This mode lasts only until headsetOn or loudSpeaker runs, since each sets its own mode.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        if (audioManager.isWiredHeadsetOn()) {
            headsetOn();
        } else {
            loudSpeaker();
        }
    }

    public void bluetoothOn() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Sends voice over the Bluetooth SCO link and turns the speakerphone off, so audio does
        // not play from both.
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
        context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        //设置模式 普通
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }


    //耳机开关
    public void headsetOff() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        int a2dp = bluetoothAdapter == null ? BluetoothProfile.STATE_DISCONNECTED
                : bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

        if (BluetoothProfile.STATE_CONNECTED == a2dp) {
            bluetoothOn();
        } else {
            bluetoothOff();
        }
    }

    /**
     * Route for a wired headset: SCO and the speakerphone both off, normal mode.
     */
    public void headsetOn() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    public void loudSpeaker() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
        // The speaker route uses MODE_IN_CALL, while the Bluetooth and wired routes use
        // MODE_NORMAL.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        //蓝牙发生变化
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {

            BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();

            // Below API level 14 the broadcast is ignored and the current route stays.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return;
            }
            int a2dp = blueadapter.getProfileConnectionState(BluetoothProfile.HEADSET);

            Log.i(TAG, action + ":" + a2dp);
            // CONNECTING is handled like CONNECTED, so audio switches to Bluetooth before the link
            // is up. DISCONNECTING falls to default and changes nothing until DISCONNECTED
            // arrives.
            switch (a2dp) {
                case BluetoothProfile.STATE_CONNECTED:
                case BluetoothProfile.STATE_CONNECTING: {
                    Log.i(TAG, "bluetooth on");
                    bluetoothOn();
                }
                break;
                case BluetoothProfile.STATE_DISCONNECTED: {
                    Log.i(TAG, "bluetooth off");
                    bluetoothOff();
                }
                break;

                default:
                    break;
            }
        }

        //耳机发生变化
        else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            //监听耳机状态改变
            //0	未插入
            //1	已插入
            if (intent.hasExtra("state")) {
                //在插入 耳机的时候  需要设置 使用 耳机传送音频流
                if (intent.getIntExtra("state", 0) == 0) {
                    Log.i(TAG, "headset off");
                    // Unplugging goes through headsetOff, which prefers a connected Bluetooth
                    // headset; otherwise bluetoothOff looks for a wired headset before using the
                    // speaker. State values other than 0 and 1 change nothing.
                    headsetOff();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    Log.i(TAG, "headset on");
                    headsetOn();
                }

            }

        }
    }

}
