/*
 * Routes voice-call audio for an activity between a Bluetooth headset, a wired headset and the
 * loudspeaker. The constructor checks the current Bluetooth headset state once to pick a starting
 * route. onReceive then reroutes on Bluetooth headset connection changes and on wired headset plug
 * events. The fallback order is Bluetooth, then wired headset, then loudspeaker: bluetoothOff
 * checks for a wired headset, and headsetOff checks Bluetooth again. Each route method fetches the
 * AudioManager anew and sets SCO, speakerphone, mode and the activity's volume stream.
 */
package com.sy.westudy.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadsetPlugReceiver";
    private Activity context;

    @SuppressLint({"WrongConstant", "MissingPermission"})
    public HeadsetPlugReceiver(Activity context) {
        this.context = context;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Any exception, including one caused by a missing adapter, is logged and leaves the audio
        // route unchanged.
        try {
            int a2dp = adapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
            if (2 == a2dp) {
                bluetoothOn();
            } else {
                bluetoothOff();
            }
        } catch (Exception err) {
            Log.e(TAG, "HeadsetPlugReceiver: err", err);
        }
    }

    public void bluetoothOff() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The mode is set to in-communication before choosing between wired headset and
        // loudspeaker, and either of those then overwrites it.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (audioManager.isWiredHeadsetOn()) {
            headsetOn();
        } else {
            loudSpeaker();
        }
    }

    public void bluetoothOn() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
        // After this, the volume keys control the voice-call stream.
        context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void headsetOff() {
        // Without Bluetooth hardware there is no adapter, which counts as disconnected.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int a2dp = adapter == null ? BluetoothHeadset.STATE_DISCONNECTED
                : adapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        // This uses the same connection check as the constructor. Unplugging a wired headset
        // therefore switches to Bluetooth if a headset is connected, and otherwise goes through
        // bluetoothOff to wired or loudspeaker.
        if (2 == a2dp) {
            bluetoothOn();
        } else {
            bluetoothOff();
        }
    }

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
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (Build.VERSION.SDK_INT >= 14) {
                int a2dp = adapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                Log.i(TAG, action + ":" + a2dp);
                // Only the connected, connecting and disconnected states change the route; any
                // other state leaves it as it is.
                if (BluetoothHeadset.STATE_CONNECTED == a2dp || BluetoothHeadset.STATE_CONNECTING == a2dp) {
                    Log.i(TAG, "bluetooth on");
                    bluetoothOn();
                } else if (BluetoothHeadset.STATE_DISCONNECTED == a2dp) {
                    Log.i(TAG, "bluetooth off");
                    bluetoothOff();
                }
            }
        } else if(Intent.ACTION_HEADSET_PLUG.equals(action)){
            if (intent.hasExtra("state")){
                // State 0 means unplugged and 1 means plugged in; the extra is read again for the
                // second test, and any other value is ignored.
                if (intent.getIntExtra("state", 0) == 0){
                    Log.i(TAG, "headset off");
                    headsetOff();
                }
                else if (intent.getIntExtra("state", 0) == 1){
                    Log.i(TAG, "headset on");
                    headsetOn();
                }
            }
        }
    }
}
