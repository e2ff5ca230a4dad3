/*
 * Checks for and requests the permission to draw overlay windows, choosing a path by Android
 * version and ROM. Below API 23, checkPermission and applyPermission try MIUI, Meizu, Huawei, 360
 * and OPPO in that order and delegate to the first matching ROM's utility class; from API 23 both
 * take the common path, which still routes Meizu to its own utility. Each request path first shows
 * a confirm dialog held in the shared dialog field. In that dialog the view with id cancel reports
 * confirmResult(true), which opens the ROM's permission screen, while the view with id confirm
 * calls exitClick only.
 */
package com.sy.westudy.live.floatpermission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.westudy.live.floatpermission.rom.HuaweiUtils;
import com.sy.westudy.live.floatpermission.rom.MeizuUtils;
import com.sy.westudy.live.floatpermission.rom.MiuiUtils;
import com.sy.westudy.live.floatpermission.rom.OppoUtils;
import com.sy.westudy.live.floatpermission.rom.QikuUtils;
import com.sy.westudy.live.floatpermission.rom.RomUtils;

import java.lang.reflect.Field;

public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    /**
     * Package-private so ConfirmClickListener and CancelClickListener can dismiss it; replaced on
     * each showConfirmDialog call, so only the latest dialog is tracked.
     */
    Dialog dialog;
    private WindowManager.LayoutParams mParams = null;
    private WindowManager windowManager = null;
    /**
     * volatile so a thread passing the unlocked check in getInstance cannot see a partly
     * constructed object.
     */
    private static volatile FloatWindowManager instance;
    private boolean isWindowDismiss = true;

    /**
     * Double-checked locking: the outer null test keeps later calls lock-free, and the inner test
     * stops two threads that both saw null from creating two instances.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private boolean huaweiPermissionCheck(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean miuiPermissionCheck(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean meizuPermissionCheck(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean qikuPermissionCheck(Context context) {
        return QikuUtils.checkFloatWindowPermission(context);
    }

    private boolean oppoROMPermissionCheck(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    /**
     * On Meizu the Meizu check is used at every API level. Elsewhere result starts true, so below
     * API 23, or if canDrawOverlays throws, the permission counts as granted; e.g. API 22 on a
     * non-Meizu ROM returns true without any query.
     */
    private boolean commonROMPermissionCheck(Context context) {
        if (RomUtils.checkIsMeizuRom()) {
            return meizuPermissionCheck(context);
        } else {
            Boolean result = true;
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    result = Settings.canDrawOverlays(context);
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
            return result;
        }
    }

    /**
     * Example: API 21 on a Huawei ROM uses HuaweiUtils; API 21 on an unlisted ROM falls to the
     * common check and returns true; API 26 on any ROM goes to the common check.
     */
    public boolean checkPermission(Context context) {
        //6.0 版本之后由于 google 增加了对悬浮窗权限的管理，所以方式就统一了
        if (Build.VERSION.SDK_INT < 23) {
            // The first matching ROM wins, so a device that matches more than one check takes the
            // earlier branch.
            if (RomUtils.checkIsMiuiRom()) {
                return miuiPermissionCheck(context);
            } else if (RomUtils.checkIsMeizuRom()) {
                return meizuPermissionCheck(context);
            } else if (RomUtils.checkIsHuaweiRom()) {
                return huaweiPermissionCheck(context);
            } else if (RomUtils.checkIs360Rom()) {
                return qikuPermissionCheck(context);
            } else if (RomUtils.checkIsOppoRom()) {
                return oppoROMPermissionCheck(context);
            }
        }
        return commonROMPermissionCheck(context);
    }

    /**
     * Each ROM-specific apply method shows the confirm dialog and calls that ROM's utility only
     * when confirmResult receives true; false just logs.
     */
    private void huaweiROMPermissionApply(final Context context, final OnCheckClickListener checkClickListener, boolean isHostRole) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirmed) {
                if (confirmed) {
                    HuaweiUtils.applyPermission(context);
                } else {
                    Log.e(TAG, "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
                }

            }
        }, checkClickListener, isHostRole);

    }

    private void meizuROMPermissionApply(final Context context, final OnCheckClickListener checkClickListener, boolean isHostRole) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirmed) {
                if (confirmed) {
                    MeizuUtils.applyPermission(context);
                } else {
                    Log.e(TAG, "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }

            }
        }, checkClickListener, isHostRole);
    }

    private void ROM360PermissionApply(final Context context, final OnCheckClickListener checkClickListener, boolean isHostRole) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirmed) {
                if (confirmed) {
                    QikuUtils.applyPermission(context);
                } else {
                    Log.e(TAG, "ROM:360, user manually refuse OVERLAY_PERMISSION");
                }

            }
        }, checkClickListener, isHostRole);
    }

    private void miuiROMPermissionApply(final Context context, final OnCheckClickListener checkClickListener, boolean isHostRole) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirmed) {
                if (confirmed) {
                    MiuiUtils.applyMiuiPermission(context);
                } else {
                    Log.e(TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }

            }
        }, checkClickListener, isHostRole);
    }

    private void oppoROMPermissionApply(final Context context, final OnCheckClickListener checkClickListener, boolean isHostRole) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirmed) {
                if (confirmed) {
                    OppoUtils.applyOppoPermission(context);
                } else {
                    Log.e(TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }

            }
        }, checkClickListener, isHostRole);
    }

    /**
     * Meizu is routed to its own dialog at every API level; for other ROMs a dialog is shown only
     * from API 23, and the reflective settings call is wrapped so a failure is logged instead of
     * thrown out of the click handler.
     */
    private void commonROMPermissionApply(final Context context, final OnCheckClickListener checkClickListener, boolean isHostRole) {
        // 这里也一样，魅族系统需要单独适配
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(context, checkClickListener, isHostRole);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                showConfirmDialog(context, new OnConfirmResult() {
                    @Override
                    public void confirmResult(boolean confirmed) {
                        if (confirmed) {
                            try {
                                commonROMPermissionApplyInternal(context);
                            } catch (Exception e) {
                                Log.e(TAG, Log.getStackTraceString(e));
                            }

                        } else {
                            Log.d(TAG, "user manually refuse OVERLAY_PERMISSION");
                        }

                    }
                }, checkClickListener, isHostRole);
            }
        }
    }

    /**
     * Reads the ACTION_MANAGE_OVERLAY_PERMISSION constant by reflection; the field is static,
     * hence get(null), and getDeclaredField throws NoSuchFieldException where Settings lacks it.
     * The data URI targets this app, e.g. a package name of a.b gives package:a.b.
     */
    public static void commonROMPermissionApplyInternal(Context context) throws NoSuchFieldException, IllegalAccessException {
        Class clazz = Settings.class;
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK is required because context may not be an Activity, and starting an activity
        // from a non-Activity Context without it fails.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Below API 23 on a ROM that matches none of the five checks, no dialog is shown and no
     * callback fires, so callers must not wait on checkClickListener in that case.
     */
    public void applyPermission(Context context, OnCheckClickListener checkClickListener, boolean isHostRole) {
        if (Build.VERSION.SDK_INT < 23) { //6.0才用动态权限
            if (RomUtils.checkIsMiuiRom()) {
                miuiROMPermissionApply(context, checkClickListener, isHostRole);
            } else if (RomUtils.checkIsMeizuRom()) {
                meizuROMPermissionApply(context, checkClickListener, isHostRole);
            } else if (RomUtils.checkIsHuaweiRom()) {
                huaweiROMPermissionApply(context, checkClickListener, isHostRole);
            } else if (RomUtils.checkIs360Rom()) {
                ROM360PermissionApply(context, checkClickListener, isHostRole);
            } else if (RomUtils.checkIsOppoRom()) {
                oppoROMPermissionApply(context, checkClickListener, isHostRole);
            }
        } else {
            commonROMPermissionApply(context, checkClickListener, isHostRole);
        }
    }

    /**
     * Only runs checkPermission; this method shows no dialog or window.
     */
    public void applyOrShowFloatWindow(Context context) {
        checkPermission(context);
    }

    /**
     * isHostRole picks the message: both say overlay permission is off and going back leaves the
     * room, and the host version adds that host rights pass to the next co-mic member.
     */
    private void showConfirmDialog(Context context, OnConfirmResult result, OnCheckClickListener checkClickListener, boolean isHostRole) {
        showConfirmDialog(context, isHostRole ? "当前没有开启宣浮窗权限，返回会直接退出房间。房主权限会转移给下一个连麦成员。" : "当前没有开启宣浮窗权限，返回直接退出房间", result, checkClickListener);
    }

    /**
     * context must be an Activity, since the width step casts it; any other Context throws
     * ClassCastException after the dialog is already on screen.
     */
    private void showConfirmDialog(Context context, String message, OnConfirmResult result, OnCheckClickListener checkClickListener) {

        // Dismissing a still-showing dialog first keeps at most one confirm dialog on screen,
        // since the field is about to be overwritten and the old dialog could no longer be
        // dismissed through it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.NoDialogTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_apply_float_permission, null);
        TextView des = view.findViewById(R.id.des);
        des.setText(message);

        // Both listeners receive this manager so their click bodies can dismiss the dialog field;
        // only the cancel listener gets result, so only that button can open the permission
        // screen.
        view.findViewById(R.id.confirm).setOnClickListener(new ConfirmClickListener(FloatWindowManager.this, checkClickListener));
        view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(FloatWindowManager.this, checkClickListener, result));
        dialog.setContentView(view);
        // Outside touches cannot close it, but the back key still can, and then neither listener
        // runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window attributes are changed after show(); width becomes 80% of the display width,
        // e.g. 1080 px gives (int)(1080 * 0.8) = 864 px.
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }


    /**
     * Each apply method passes an implementation that opens its ROM's permission screen on true
     * and logs on false.
     */
    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    /**
     * Callbacks to the caller for the two dialog buttons: setPerClick fires from the cancel-id
     * button before the permission screen opens, and exitClick from the confirm-id button.
     */
    public interface OnCheckClickListener {
        void setPerClick();

        void exitClick();
    }
}
