/*
 * Process-wide start-up and shared state. onCreate stores the singleton and reads two manifest
 * meta-data strings for analytics pre-initialisation. It then sets up preferences, image saving,
 * the app init manager, a native library, the shared database helper and a theme value, and
 * finally registers a process-lifecycle observer. That observer rebroadcasts each process ON_START
 * as an app-wide intent. Other classes read the static fields through the getters, and
 * initUmengSdk is a separate later step that finishes push and analytics setup with the keys that
 * onCreate loaded.
 */
package com.sy.sgxy;

import a3.a_2;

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

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.utils.WsHttpDatabaseUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import manager.AppInitManager;

import util.ImageSaver;

public class MainApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the Application
     * object is created.
     */
    public static MainApplication instance;

    /**
     * Stays empty until onCreate fills it from manifest meta-data, and stays empty if the key or
     * the whole meta-data bundle is missing.
     */
    public String UMENG_APPKEY = "";

    public String UMENG_CHANNEL = "";

    public static WsHttpDatabaseUtil databaseUtil;

    /**
     * isInForeground treats any value above zero as foreground; this class only reads the count
     * and never changes it.
     */
    public static int startedActivityCount = 0;

    public static Activity mTopActivity;

    public static MainApplication getInstance() {
        return instance;
    }

    public static boolean isInForeground() {
        return startedActivityCount > 0;
    }

    public static WsHttpDatabaseUtil getDatabaseUtil() {
        return databaseUtil;
    }

    // LifecycleObserver 方法回调内部
    private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // Only ON_START is acted on: each time the process comes to the foreground an intent is
        // broadcast for receivers to react to, and all other events are ignored.
        switch (event) {
            case ON_START:
                sendBroadcast(new Intent("com.example.APP_FOREGROUND"));
                break;
            default:
                break;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes secondary dex files loadable before
        // onCreate touches classes stored in them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The keys must be read before UMConfigure.preInit, which receives them; missing meta-data
        // gives empty strings, not null.
        UMENG_APPKEY = getMetaDataString("UMENG_APPKEY");
        UMENG_CHANNEL = getMetaDataString("UMENG_CHANNEL");
        Log.d("MainApplication", "onCreate: umengAppKey:" + UMENG_APPKEY + " umengChannel:" + UMENG_CHANNEL);
        UMConfigure.preInit(this, UMENG_APPKEY, UMENG_CHANNEL);
        SharedPreUtil.initInstance(this);
        ImageSaver.init(this);
        AppInitManager.getInstance().init(MainApplication.this);
        // Loads the native library into this process; if the library cannot be found, the
        // UnsatisfiedLinkError aborts application start-up.
        System.loadLibrary("msaoaidsec");
        databaseUtil = new WsHttpDatabaseUtil(MainApplication.this);
        a_2.c(MainApplication.this);
        a_2.c = a_2.b_2.LIGHT;


        // 注册全局生命周期监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            onLifecycleEvent(owner, event);
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public void setWebViewDataDirectorySuffix(Context context) {

        // The runtime check backs up the annotation, which does not stop calls on older devices;
        // below Android P the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(context);
            // Each secondary process gets a WebView data-directory suffix named after the process,
            // because WebView data directories cannot be shared between processes; the main
            // process keeps the default directory.
            if (!"com.sy.sgxy".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public final String getMetaDataString(String key) {
        try {
            // Reads the app's own manifest meta-data; a NameNotFoundException is printed and the
            // method falls back to an empty string.
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                return metaData.getString(key, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Matches this process's pid against the running-process list; returns null for a null context
     * or when no entry matches.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Call this only after onCreate so the keys are loaded. It starts push, then full analytics
     * with page collection set to manual, so pages are recorded only where code reports them
     * explicitly.
     */
    public void initUmengSdk() {
        JPushInterface.setDebugMode(false);
        JCollectionAuth.setAuth(this, true);
        JPushInterface.init(this);
        MultiDex.install(this);
        Log.d("MainApplication", "onCreate: umengAppKey:" + UMENG_APPKEY + " umengChannel:" + UMENG_CHANNEL);
        UMConfigure.init(this, UMENG_APPKEY, UMENG_CHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }
}
