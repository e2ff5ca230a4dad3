/*
 * Process-wide setup and shared state. onCreate reads the Umeng key and channel from manifest
 * meta-data, pre-initializes Umeng, sets up preferences, WeChat registration, the network
 * notifier, an HTTP database helper and the status bar style, and records logcat in the main
 * process. Activity lifecycle callbacks keep a static count of started activities and the last
 * started one; isAppInForeground reads that count. initThirdPartySdks performs the full JPush and
 * Umeng init with the key and channel stored by onCreate, so it must run after onCreate.
 */
package com.sy.westudy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.event.NetworkChangeNotifier;
import com.jaeger.library.StatusBarUtil;
import app.util.LogcatManager;
import app.util.WechatUtil;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.utils.WsHttpDatabaseUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class MainApplication extends Application {
    /**
     * Example: A starts (1), B starts (2), A stops (1); any value above zero counts as foreground.
     */
    public static int startedActivityCount = 0;

    public static WsHttpDatabaseUtil dbUtil;

    public String umengAppKey = "";
    public String umengChannel = "";

    /**
     * Assigned at the start of onCreate and null before then.
     */
    public static MainApplication instance;
    /**
     * The activity that most recently reached onStart; stopping or destroying it does not clear
     * this field.
     */
    public static Activity currentActivity;

    /**
     * Post-increment returns the old value: with a count of 0 it returns 0 and leaves the field at
     * 1.
     */
    public static int incrementStartedActivityCount() {
        return startedActivityCount++;
    }

    public static int decrementStartedActivityCount() {
        return startedActivityCount--;
    }

    public static WsHttpDatabaseUtil getDbUtil() {
        return dbUtil;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static boolean isAppInForeground() {
        return startedActivityCount > 0;
    }

    /**
     * Only ON_START is handled. ProcessLifecycleOwner emits it when the process's first activity
     * starts, so the broadcast marks a return to the foreground.
     */
    private void dispatchLifecycleEvent(LifecycleOwner owner ,Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                Intent intent = new Intent("com.example.APP_FOREGROUND");
                sendBroadcast(intent);
                break;
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Loads the secondary dex files; this has to happen here, before any class in them is
        // used.
        MultiDex.install(context);
    }

    /**
     * Returns "" when there is no meta-data bundle, the key is missing, or the package lookup
     * fails. Bundle.getString also returns the default when the stored value is not a String, such
     * as a numeric meta-data value.
     */
    public final String readMetaData(String key) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA
            );
            Bundle bundle = appInfo.metaData;
            return bundle != null ? bundle.getString(key, "") : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Matches this process's pid against the running processes; returns null for a null context or
     * when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Relies on umengAppKey and umengChannel having been read in onCreate; before that they are
     * still "".
     */
    public void initThirdPartySdks() {
        // 极光推送
        JPushInterface.setDebugMode(false);
        JCollectionAuth.setAuth(this, true);
        JPushInterface.init(this);

        MultiDex.install(this);

        // 友盟
        Log.d("MainApplication", "onCreate: umengAppKey:" + umengAppKey + " umengChannel:" + umengChannel);
        UMConfigure.init(this, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    /**
     * True only when the entry for this pid is named exactly like the package, so a secondary
     * process such as "package:name" returns false.
     */
    public final boolean isMainProcess() {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public void setWebViewDataDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            // Android P and later need a distinct WebView data directory for each process, so any
            // process not named "com.sy.westudy" gets its own name as suffix. The call throws if a
            // WebView has already been created in the process, hence the catch.
            if (!"com.sy.westudy".equals(processName)) {
                // 设置不同进程独立 WebView 目录
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Throwable e) {
                    Log.e("webviewSetPath", "webviewSetPath: ", e);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Read first, because preInit below and initThirdPartySdks later both use these values.
        umengAppKey = readMetaData("UMENG_APPKEY");
        umengChannel = readMetaData("UMENG_CHANNEL");
        Log.d("MainApplication", "onCreate: umengAppKey:" + umengAppKey + " umengChannel:" + umengChannel);

        // Only pre-initializes here; the full init happens in initThirdPartySdks.
        UMConfigure.preInit(this,umengAppKey,umengChannel);

        // Set up early because WXEntryActivity reads and writes preferences through
        // SharedPreUtil.getInstance().
        SharedPreUtil.initInstance(this);


        WechatUtil.registerWechatApp(this);

        NetworkChangeNotifier.getInstance().init(this);

        // 运行当前 app 的 activity
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MainApplication.incrementStartedActivityCount();
                MainApplication.currentActivity = activity;
            }

            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {
                MainApplication.decrementStartedActivityCount();

            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });

        // Throws UnsatisfiedLinkError if the native library is not packaged for this device's ABI.
        System.loadLibrary("msaoaidsec");

        // Stored statically so getDbUtil can return it anywhere in the process.
        dbUtil = new WsHttpDatabaseUtil(this);

        StatusBarUtil.init(this);
        StatusBarUtil.style = StatusBarUtil.Style.LIGHT;

        MainApplication application = this;

        ProcessLifecycleOwner .get().getLifecycle().addObserver(
                (LifecycleEventObserver) (owner, event) -> {
                    application.dispatchLifecycleEvent(owner,event);
                }
        );

        // onCreate runs in every process of the app, so logcat recording is limited to the main
        // one.
        if (isMainProcess()) {
            LogcatManager.INSTANCE.startRecording(this);
        }
    }
}
