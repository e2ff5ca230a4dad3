/*
 * Callback passed to LogcatManager.stopCapture by AppDebugActivity. invoke casts its argument to
 * File, then either shares the file through the activity or, for null, shows an error tip on that
 * activity.
 */
package com.sy.sgxy.activities;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import g7.t_2;

import java.io.File;

import org.jetbrains.annotations.Nullable;

import s7.l_2;

import t7.n_2;

public final class LogcatCallback extends n_2 implements l_2 {
   public final AppDebugActivity activity;

   public final void onLogFileReady(@Nullable File it) {
      if (it == null) {
         TipDialog.show(this.activity, "无法获取logcat", WaitDialog.TYPE.ERROR);
      } else {
         AppDebugActivity.accessShareLogFile(this.activity, this.activity, it);
      }

   }

   @Override
   public Object invoke(Object result) {
      this.onLogFileReady((File) result);
      return t_2.a;
   }

   public LogcatCallback(AppDebugActivity activity) {
      super(1);
      this.activity = activity;
   }
}
