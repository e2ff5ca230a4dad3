/*
 * Settings screen that binds five switches to boolean preferences. initViewsAndEvents looks up the
 * switches, sets each one from its stored value, and only then attaches listeners. Four switches
 * save straight to preferences when changed. The auto-mic switch goes through a confirmation
 * dialog before it can turn on, guarded by dialogShowing. The header's left click finishes the
 * screen, and another view opens the navigation bar settings.
 */
package com.sy.westudy.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonNoticeDialog;
import com.sy.westudy.widgets.CustomBaseHeader;

import java.util.Objects;

import com.jaeger.library.StatusBarUtil;

public class AudibleReminderActivity extends BaseActivity {
   public Switch vibrationSwitch;

   public Switch bellSwitch;
   public Switch autoMicSwitch;
   public Switch chatVibrationSwitch;
   public Switch chatBellSwitch;
   @Override
   public int getContentViewLayoutID() {
      return R.layout.activity_audible_reminder;
   }

   /**
    * Each of these savers uses commit(), which writes synchronously and returns a result that is
    * ignored here; the auto-mic key uses apply() instead.
    */
   public static void saveVibrationReminder(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
      preferences.edit().putBoolean("vibrationReminder", isChecked).commit();
   }

   public static void saveBellReminder(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
      preferences.edit().putBoolean("bellReminder", isChecked).commit();
   }

   public static void saveChatVibration(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
      preferences.edit().putBoolean("chatVibration", isChecked).commit();
   }

   public static void saveChatBell(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
      preferences.edit().putBoolean("chatBell", isChecked).commit();
   }

   private void openNavigationSettings(View btn) {
      Intent intent = new Intent(this, NavigationBarSettings.class);
      startActivity(intent);
   }

   @Override
   public void initViewsAndEvents() {
      initSwitches();
      SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
      // Defaults when nothing is stored: vibration and both chat options start on, while bell and
      // auto-mic start off.
      vibrationSwitch.setChecked(preferences.getBoolean("vibrationReminder", true));
      bellSwitch.setChecked(preferences.getBoolean("bellReminder", false));
      bellSwitch.setChecked(preferences.getBoolean("bellReminder", false));
      autoMicSwitch.setChecked(preferences.getBoolean("switchAutoMic", false));
      chatBellSwitch.setChecked(preferences.getBoolean("chatBell", true));
      chatVibrationSwitch.setChecked(preferences.getBoolean("chatVibration", true));
      CustomBaseHeader header = findViewById(R.id.header);
      header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
         @Override
         public void leftClick() {
            finish();
         }

         @Override
         public void rightClick() { }
      });

      // Listeners are attached only after the initial setChecked calls, so restoring stored values
      // does not write them back again.
      vibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        saveVibrationReminder(preferences, buttonView, isChecked);
      });

      bellSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        saveBellReminder(preferences, buttonView, isChecked);
      });

      chatVibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        saveChatVibration(preferences, buttonView, isChecked);
      });

      chatBellSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        saveChatBell(preferences, buttonView, isChecked);
      });

      findViewById(R.id.opentmp).setOnClickListener(btn -> {
         openNavigationSettings(btn);
      });

      autoMicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
         onAutoMicChanged(preferences, buttonView, isChecked);
      });
   }

   /**
    * True while the auto-mic confirmation dialog is up. It makes onAutoMicChanged ignore changes
    * that this class makes to the switch itself.
    */
   public boolean dialogShowing = false;

   private void onAutoMicDialogDismissed(DialogInterface dialog) {
      dialogShowing = false;
   }

   private void enableAutoMic(SharedPreferences preferences) {
      preferences.edit().putBoolean("switchAutoMic", true).apply();
      autoMicSwitch.setChecked(true);
   }

   /**
    * Turning the switch off saves false at once. Turning it on is deferred: the flag is set, the
    * switch is forced back off, and a notice about automatic approval is shown. enableAutoMic, run
    * from the dialog's confirm callback, writes true itself rather than relying on this listener.
    * Dismissing the dialog clears the flag.
    */
   private void onAutoMicChanged(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
     if (dialogShowing) {
       return;
     }
      if (!isChecked) {
        preferences.edit().putBoolean("switchAutoMic", false).apply();
         return;
      }
      dialogShowing = true;
      // The switch stays off until the user confirms. This setChecked re-enters onAutoMicChanged
      // with false, but it returns early because dialogShowing is already true, so nothing is
      // saved.
      autoMicSwitch.setChecked(false);
     CommonNoticeDialog commonNoticeDialog = new CommonNoticeDialog(this);
     commonNoticeDialog.setNoticeText("开启默认同意自动上麦后，其他道友的上麦请求将自动批准。");
     commonNoticeDialog.setOkText("确定");
     commonNoticeDialog.setConfirmCallback(() -> enableAutoMic(preferences));
     commonNoticeDialog.setOnDismissListener(di -> onAutoMicDialogDismissed(di));
     commonNoticeDialog.show();
     // Sized after show() to 80% of the display width, truncated to an int, for example 1080 * 0.8
     // = 864.
     WindowManager.LayoutParams lp = Objects.requireNonNull(commonNoticeDialog.getWindow()).getAttributes();
     lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
     commonNoticeDialog.getWindow().setAttributes(lp);
   }

   /**
    * Must run before any switch field is used, which is why initViewsAndEvents calls it first.
    */
   public final void initSwitches() {
      vibrationSwitch = findViewById(R.id.vibration_reminder);
      bellSwitch = findViewById(R.id.bell_reminder);
      autoMicSwitch = findViewById(R.id.switch_autoMic);
      chatVibrationSwitch = findViewById(R.id.chat_vibration);
      chatBellSwitch = findViewById(R.id.chat_bell);
   }

   @Override
   public void setStatusBar() {
      StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
      StatusBarUtil.setLightMode(this);
   }

   @Override
   public void destroyViewAndThing() {

   }
}
