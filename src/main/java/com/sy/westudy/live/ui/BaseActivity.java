/*
 * Base for live-room activities that defers UI setup until the first layout pass, asks for
 * microphone and then camera permission half a second after creation, and tears the UI down on
 * destroy. Subclasses supply initUIandEvent and deInitUIandEvent. They may override the engine,
 * worker, config and permission hooks, which here return null or false or do nothing. Helpers open
 * and close the soft keyboard, show long toasts from any thread, and report pause and resume to
 * the analytics agent.
 */
package com.sy.westudy.live.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.sy.westudy.live.model.EngineConfig;
import com.sy.westudy.live.model.WorkerThread;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.umeng.analytics.MobclickAgent;

/**
 * Base Activity for RTC Channel
 */
@Deprecated
public abstract class BaseActivity extends AppCompatActivity {
    public abstract void initUIandEvent();

    public abstract void deInitUIandEvent();

    public void initVersionInfo() {
        /*do nothing*/
    }

    public void workThreadInited() {
        /*do nothing*/
    }

    public RtcEngineOpenViduAdaptor rtcEngine() {
        return null;
    }

    public WorkerThread worker() {
        return null;
    }

    public EngineConfig config() {
        return null;
    }

    private boolean checkSelfPermissions() {
        // Runs the checks in order and stops at the first false. With the base
        // checkSelfPermission, which returns false, only the microphone check runs.
        return checkSelfPermission("android.permission.RECORD_AUDIO", 2, "麦克风权限使用说明:连麦时用于开启语音") && checkSelfPermission("android.permission.CAMERA", 3, "相机权限使用说明:连麦学习时用于开启视频");
    }

    /**
     * Hook for subclasses; it must return true for the camera check in checkSelfPermissions to
     * run.
     */
    public boolean checkSelfPermission(String permission, int requestCode, String describe) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener removes itself on its first call, so initUIandEvent runs once, after the
        // content view is laid out.
        final View layout = findViewById(android.R.id.content);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Chooses the removal method by API level: API 16 and above uses
                // removeOnGlobalLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                initUIandEvent();
            }
        });
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The Handler binds to the calling thread's looper, and the delayed run is skipped if the
        // activity is finishing by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.isFinishing()) {
                    return;
                }
                checkSelfPermissions();
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        // Subclass teardown runs before the framework's onDestroy.
        deInitUIandEvent();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the microphone request. An empty result or a value other than 0
            // (PERMISSION_GRANTED) finishes the activity, and a grant moves on to the camera
            // request with code 3.
            case 2:
                if (grantResults.length <= 0 || grantResults[0] != 0) {
                    BaseActivity.this.finish();
                    return;
                } else {
                    checkSelfPermission("android.permission.CAMERA", 3, "相机权限使用说明:连麦时用于开启视频");
                    return;
                }
            // Results for code 3 reach the default branch and do nothing; only code 4 finishes the
            // activity on denial.
            case 4:
                if (grantResults.length<= 0 || grantResults[0] != 0) {
                    BaseActivity.this.finish();
                    return;
                } else {
                    return;
                }
            default:
                return;

        }
    }

    public synchronized void initWorkerThread() {

    }

    public void openIME(final EditText v) {
        v.requestFocus();
        // The keyboard is requested only if the view took focus, and the request is posted so it
        // runs after the current main-thread work.
        if (v.hasFocus()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }

    /**
     * Hides the keyboard for the view's window and also drops focus; closeIMEWithoutFocus leaves
     * focus in place.
     */
    public final void closeIME(View v) {
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.clearFocus();
    }

    public final void closeIMEWithoutFocus(View v) {
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 显示长时间的Toast
     */
    public final void showLongToast(final String msg) {
        // runOnUiThread lets worker threads call this, and the application context keeps the toast
        // from holding this activity.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
