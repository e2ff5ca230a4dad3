/*
 * Shows the face-verification prompt: it masks the user's name down to its last character, shows a
 * privacy-rules link and asks for the camera permission when OK is tapped. requestCameraPermission
 * stores the callback in permissionCallback; the already-granted branch or onPermissionResult then
 * invokes it. On grant, CameraPermissionCallback launches the recognition screen through
 * resultLauncher. The recognition result is shown as a tip dialog, and on success the activity
 * finishes through finishWithResult with imgUrl and is_success extras for its caller. Back
 * finishes with an empty URL, so the caller sees failure.
 */
package com.sy.westudy.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.activities.PrivacyActivity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

/* 人脸识别提示页面*/
public final class FaceRecognitionAlertActivity extends BaseActivity {
    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. A result code of -1 is Activity.RESULT_OK, and any other code
     * is ignored. Missing extras become an empty message and false.
     */
    @NotNull
    public final ActivityResultLauncher<Intent> resultLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> {
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    String imgUrl = data != null ? data.getStringExtra("imgUrl") : null;
                    String message = imgUrl != null ? imgUrl : "";

                    boolean isSuccess = data != null ? data.getBooleanExtra("is_success", false) : false;
                    Log.d("FaceResult", "message: " + message + ", 是否成功: " + isSuccess);

                    // Handler 延迟显示结果
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        showUploadResult(isSuccess, this, message);
                    }, 100);
                }
            }
    );

    /**
     * On success, shows a success tip and finishes with the message as imgUrl after 1300 ms. On
     * failure, it only shows an error tip with the message, and the activity stays open.
     */
    public static void showUploadResult(boolean isSuccess, FaceRecognitionAlertActivity activity, String message) {
        if (isSuccess) {
            TipDialog.show(activity, "上传成功",  WaitDialog.TYPE.SUCCESS);
            new Handler(Looper.getMainLooper()).postDelayed(() -> finishAfterUpload(activity, message), 1300);
        } else {
            TipDialog.show(activity, message,  WaitDialog.TYPE.ERROR);
        }
    }
    public static void finishAfterUpload(FaceRecognitionAlertActivity activity, String message) {
        activity.finishWithResult(true, message);
    }

    @Nullable
    public PopNotification popNotification;

    /**
     * Starts as a no-op, so invoking it before any request does nothing. requestCameraPermission
     * replaces it with the real callback.
     */
    @NotNull
    public Function1<? super Boolean, Unit> permissionCallback = (Function1) NoOpPermissionCallback.INSTANCE;

    /**
     * The result arrives as a map from permission name to grant flag and is handled by
     * onPermissionResult.
     */
    @NotNull
    public ActivityResultLauncher<String[]> permissionLauncher = this.registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            (map) -> onPermissionResult(this, map));


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_face_recognition_aler;
    }

    @Override
    public void initViewsAndEvents() {
        String userName = this.getIntent().getStringExtra("userName");
        // Only the last character of the name is shown, so a name ending in X gives "请 *X 本人刷脸验证".
        // A null or empty name leaves that slot empty.
        Object lastChar = userName != null ? StringsKt.lastOrNull(userName) : null;
        if (lastChar == null) {
            lastChar = "";
        }

        ((TextView)this.findViewById(R.id.titleText)).setText("请 *" + lastChar + " 本人刷脸验证");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("阅读并同意");
        // The 3 is passed unchanged as PrivacyActivity's "type" extra.
        builder.append(createPrivacyLink("《人脸信息处理规则》", 3));
        TextView privacyView = (TextView) findViewById(R.id.privacy);
        privacyView.setText(builder);
        // The transparent highlight hides the tap flash on the link. The movement method is what
        // lets the ClickableSpan receive clicks.
        privacyView.setHighlightColor(getResources().getColor(R.color.transparent));
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView)this.findViewById(R.id.okButton)).
                setOnClickListener((it) -> onOkClicked(this, it));
    }

    @Override
    public void destroyViewAndThing() {
    }

    /**
     * 申请相机权限, 结果通过 callback 回调
     */
    public final void requestCameraPermission(Function1<? super Boolean, Unit> callback) {
        // Stored before either branch, so the immediate path and the later launcher result invoke
        // the same callback.
        this.permissionCallback = callback;
        // When not granted, any earlier notification is dismissed before a
        // new one replaces the field, then the system prompt launches.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            if (popNotification != null) {
                PopNotification notification = this.popNotification;
                if (notification != null) {
                    notification.dismiss();
                }
            }
            // noAutoDismiss keeps the explanation visible until onPermissionResult dismisses it.
            popNotification = PopNotification.show("相机权限使用说明:", "请使用前置摄像头进行人脸识别。").noAutoDismiss();
            permissionLauncher.launch(new String[]{"android.permission.CAMERA"});
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 909);
            permissionCallback.invoke(true);
        }

    }



    public static void onOkClicked(FaceRecognitionAlertActivity activity, View it) {
        activity.requestCameraPermission(new CameraPermissionCallback(activity));
    }

    /**
     * A missing CAMERA entry counts as denied. In both outcomes the notification is dismissed and
     * the stored callback is told the result; denial also shows a warning tip.
     */
    public static void onPermissionResult(FaceRecognitionAlertActivity activity, Map map) {
        Boolean cameraGranted = (Boolean) map.get("android.permission.CAMERA");
        boolean isCameraGranted = cameraGranted != null ? cameraGranted : false;
        if (isCameraGranted) {
            if (activity.popNotification != null) {
                PopNotification notification = activity.popNotification;
                if (notification != null) {
                    notification.dismiss();
                }
            }

            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 909);
            activity.permissionCallback.invoke(true);
        } else {
            TipDialog.show(activity, "未授予权限",  WaitDialog.TYPE.WARNING);
            if (activity.popNotification != null) {
                PopNotification notification = activity.popNotification;
                if (notification != null) {
                    notification.dismiss();
                }
            }

            activity.permissionCallback.invoke(false);
        }

    }

    /**
     * Static accessor that CameraPermissionCallback uses to reach resultLauncher.
     */
    public static final ActivityResultLauncher getResultLauncher(FaceRecognitionAlertActivity activity) {
        return activity.resultLauncher;
    }


    /**
     * The span covers the whole text, so a tap anywhere on it opens PrivacyActivity with the given
     * type. It is drawn in a fixed green with no underline.
     */
    public final SpannableString createPrivacyLink(final String text, final int type) {
        final SpannableString spannableString = new SpannableString(text);

        spannableString.setSpan(new ClickableSpan() {
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(FaceRecognitionAlertActivity.this, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B9556"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Back is consumed here instead of going to the default handling, so the activity
            // finishes through finishWithDefaults with a result set.
            case KeyEvent.KEYCODE_BACK:
                finishWithDefaults(this, false, null, 2, null);
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Bit 2 of mask replaces imgUrl with an empty string. From onKeyDown, (false, null, 2) becomes
     * imgUrl "".
     */
    public static void finishWithDefaults(FaceRecognitionAlertActivity activity, boolean isSuccess, String imgUrl, int mask, Object marker) {
        if ((mask & 2) != 0) {
            imgUrl = "";
        }

        activity.finishWithResult(isSuccess, imgUrl);
    }

    /**
     * Examples: (true, "") and (true, null) report false, and (true, "u") reports true. RESULT_OK
     * is set in every case, so callers have to read is_success to learn the outcome.
     */
    public final void finishWithResult(boolean isSuccess, String imgUrl) {
        // 如果 imgUrl 为空，isSuccess 也设置为 false
        boolean finalIsSuccess = imgUrl == null || imgUrl.length() == 0 ? false : isSuccess;
        // 封装返回结果到 Intent 中
        Intent intent = new Intent();
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("is_success", finalIsSuccess);
        setResult(Activity.RESULT_OK, intent);
        // 关闭页面
        finish();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }
}
