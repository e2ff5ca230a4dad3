/*
 * Debug screen with two checkboxes saved to a private preferences file and a button that captures
 * logcat and shares it. The view binding is inflated in the overridden setContentView, which
 * BaseActivity calls before initViewsAndEvents, so getBinding already works there. A click on the
 * button starts capture and shows a wait dialog. After 2.5 seconds it stops capture with a
 * LogcatCallback, which shares the resulting file or shows an error.
 */
package com.sy.sgxy.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.FileProvider;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.databinding.ActivityDebugBinding;

import java.io.File;

import org.jetbrains.annotations.Nullable;

import t7.m_2;

import util.LogcatManager;

import y2.a_2;

public final class AppDebugActivity extends BaseActivity {
   /**
    * Null until setContentView inflates it, so getBinding is only meaningful after that call.
    */
   @Nullable
   public ActivityDebugBinding binding;

   @Override
   public void initViewsAndEvents() {
      // 读取已保存的选项状态
      SharedPreferences prefs = this.getSharedPreferences("debug_prefs", 0);
      this.getBinding().cbAllowScreenshot.setChecked(prefs.getBoolean("AllowScreenshot", false));
      this.getBinding().cbAlwaysShowMiniVideo.setChecked(prefs.getBoolean("alwaysShowMiniVideo", false));

      // 监听复选框状态变化，立即写入 SharedPreferences
      this.getBinding().cbAllowScreenshot.setOnCheckedChangeListener((buttonView, isChecked) -> AppDebugActivity.onScreenshotToggled(prefs, buttonView, isChecked));
      this.getBinding().cbAlwaysShowMiniVideo.setOnCheckedChangeListener((buttonView, isChecked) -> AppDebugActivity.onMiniVideoToggled(prefs, buttonView, isChecked));

      this.getBinding().btnGetLogcat.setOnClickListener(v -> AppDebugActivity.onLogcatButtonClick(this, v));
   }

   public final ActivityDebugBinding getBinding() {
      ActivityDebugBinding current = this.binding;
      m_2.c(current);
      return current;
   }

   public static final void accessShareLogFile(AppDebugActivity activity, Context context, File logFile) {
      activity.shareLogFile(context, logFile);
   }

   /**
    * Exposes the log file through the app's FileProvider, whose authority is the package name plus
    * .fileprovider and must match a provider declared in the manifest, or getUriForFile throws. It
    * then opens a system chooser so the user picks the target app.
    */
   public final void shareLogFile(Context context, File logFile) {
      Intent shareIntent = new Intent("android.intent.action.SEND");
      shareIntent.setType("text/plain");
      Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", logFile);
      shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
      shareIntent.addFlags(1);
      shareIntent.addFlags(268435456);
      context.startActivity(Intent.createChooser(shareIntent, "分享日志"));
   }

   public static final void onScreenshotToggled(SharedPreferences $prefs, CompoundButton buttonView, boolean isChecked) {
      $prefs.edit().putBoolean("AllowScreenshot", isChecked).apply();
   }

   public static final void onMiniVideoToggled(SharedPreferences $prefs, CompoundButton buttonView, boolean isChecked) {
      $prefs.edit().putBoolean("alwaysShowMiniVideo", isChecked).apply();
   }

   public static final void onLogcatButtonClick(final AppDebugActivity this$0, View it) {
      // Capture starts only when both the manager and its init result are non-null; the wait
      // dialog and the delayed stop are scheduled either way.
      final LogcatManager manager = LogcatManager.Companion.getInstance();
      if (manager != null) {
         LogcatManager initialized = manager.init(this$0.getApplicationContext(), "Logcat");
         if (initialized != null) {
            initialized.startCapture();
         }
      }

      WaitDialog pendingDialog = WaitDialog.show(this$0, "正在获取logcat");
      // The back-press listener always returns true; the dialog is closed by fetchLogcatDelayed,
      // which runs on the main thread 2500 ms after the click.
      pendingDialog.setOnBackPressedListener(dialog -> onWaitDialogBackPressed(dialog));
      (new Handler(Looper.getMainLooper())).postDelayed(() -> fetchLogcatDelayed(this$0), 2500L);
   }

   public static final boolean onWaitDialogBackPressed(WaitDialog it) {
      return true;
   }

   public static final void fetchLogcatDelayed(final AppDebugActivity this$0) {
      // Closes the wait dialog before stopping capture; if the manager is null at this point, no
      // callback runs and no error tip appears.
      WaitDialog.dismiss();
      LogcatManager manager = LogcatManager.Companion.getInstance();
      if (manager != null) {
         manager.stopCapture(new LogcatCallback(this$0));
      }
   }

   @Override
   public void setContentView(int layoutResID) {
      // The layoutResID argument is ignored (getContentViewLayoutID returns 0) and the binding
      // root is used instead. setStatusBar runs here again because BaseActivity applied it once
      // before any content existed.
      this.binding = ActivityDebugBinding.inflate(this.getLayoutInflater());
      super.setContentView(this.getBinding().getRoot());
      this.setStatusBar();
   }

   public int getContentViewLayoutID() {
      return 0;
   }

   public void setStatusBar() {
      a_2.p(this, null);
      a_2.i(this);
   }

   public void destroyViewAndThing() {
   }

}
