/*
 * Debug screen with two switches that store their state in the private "debug_prefs" preferences,
 * and a row that packs logcat output into a zip and offers it through the share sheet. It inflates
 * a view binding instead of a layout resource, so getContentViewLayoutID returns 0 and the id that
 * BaseActivity passes to setContentView is ignored.
 */
package com.sy.westudy.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.westudy.databinding.ActivityDebugBinding;

import java.util.Objects;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.Nullable;

import app.util.LogcatManager;

public final class AppDebugActivity extends BaseActivity {
    @Nullable
    public ActivityDebugBinding binding;

    @Override
    public void setContentView(int layoutId) {
        // The binding is assigned here, before BaseActivity.onCreate calls initViewsAndEvents, so
        // getBinding is non-null from then on.
        binding = ActivityDebugBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());

        // Called again once the content exists; BaseActivity already called it once before any
        // view was set.
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        SharedPreferences sharedPreferences = getSharedPreferences("debug_prefs", MODE_PRIVATE);
        // Both switches start from the stored value, defaulting to false, and each change is
        // written back at once with apply.
        getBinding().allowScreenshotSwitch.setChecked(sharedPreferences.getBoolean("AllowScreenshot", false));
        getBinding().alwaysShowMiniVideoSwitch.setChecked(sharedPreferences.getBoolean("alwaysShowMiniVideo", false));

        getBinding().allowScreenshotSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sharedPreferences.edit().putBoolean("AllowScreenshot", isChecked).apply();
        });
        getBinding().alwaysShowMiniVideoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sharedPreferences.edit().putBoolean("alwaysShowMiniVideo", isChecked).apply();
        });


        getBinding().adDebugLayout.setOnClickListener(v -> {
            //分享log日志
            WaitDialog.show(this, "正在获取logcat")
                    .setOnBackPressedListener(dialog -> true);

            LogcatManager logcatManager = LogcatManager.INSTANCE;
            // compressLogs runs on the click thread, so shareLogFile, which dismisses the wait
            // dialog, runs only after compressLogs returns.
            Uri zipFileUri = logcatManager.compressLogs(this);
            shareLogFile(this, zipFileUri);
        });
    }

    public final void shareLogFile(Context context, Uri zipFileUri) {
        WaitDialog.dismiss();
        if (zipFileUri != null) {
            Log.d("LogcatManager", "shareLogFile: " + zipFileUri);

            //文件共享
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_STREAM, zipFileUri);
            // The read grant lets the chosen app open the content URI. NEW_TASK lets the chooser
            // start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "分享日志"));
        } else {
            Log.w("LogcatManager", "shareLogFile: File URI is null.");
        }
    }

    public final ActivityDebugBinding getBinding() {
        ActivityDebugBinding result = binding;
        // Throws NullPointerException if called before setContentView has inflated the binding.
        Objects.requireNonNull(result);
        return result;
    }
}
