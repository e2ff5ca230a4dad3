/*
 * Shows a learning timer's task name, time and status in a floating window built with the
 * FloatingX library, with Glide-loaded backgrounds. attach inflates the layout and wraps its views
 * in a FloatingBinding. show stores a callback, toggles visibility, then calls showFloatingWindow,
 * which installs the FloatingX control once per attach. That install keeps the dragged position in
 * SharedPreferences, asks for overlay permission through a dialog, and brings back the toolbar on
 * touch. useSystemOverlay decides whether hiding and showing go through the FloatingX control or
 * through the plain view's visibility.
 */
package com.sy.westudy.learntime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

import com.bumptech.glide.request.BaseRequestOptions;

import kotlin.text.Charsets;

import jp.wasabeef.glide.transformations.BlurTransformation;

import kotlin.Unit;

import java.security.MessageDigest;
import java.util.List;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.DensityUtil;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Lambda;

/**
 * attach must run before show, loadBackground or any setter, because the view, binding and context
 * fields are filled only there.
 */
public final class LearnTimeDetailWindow {
    /**
     * Inflated root view; it is handed to the FloatingX control in showFloatingWindow and its
     * visibility is toggled directly when useSystemOverlay is false.
     */
    public View floatingView;
    public FloatingBinding floatingBinding;
    @Nullable
    public com.petterp.floatingx.listener.control.IFxAppControl floatingWindow;
    /**
     * Set true at the start of showFloatingWindow so the install runs once; attach resets it to
     * false, and loadBackground does nothing while it is false.
     */
    public boolean attached;
    /**
     * True from showPermissionDialog until that dialog's onDismiss; isReady reports false
     * meanwhile.
     */
    public boolean permissionDialogShowing;
    /**
     * Selects between the FloatingX control and plain view visibility in hide, isVisible and
     * showOverlay.
     */
    public boolean useSystemOverlay;
    public Activity context;
    /**
     * Stored by show and invoked at the end of showFloatingWindow, so it runs only on the call
     * that actually installs the window.
     */
    public Function0<Unit> onSuccessCallback;

    /**
     * Only ever sets useSystemOverlay to true; a permission revoked later does not set it back to
     * false within this class.
     */
    public  final void checkOverlayPermission(@NotNull Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 已授予悬浮窗权限时使用系统级悬浮窗
            if (Settings.canDrawOverlays(context)) {
                this.useSystemOverlay = true;
            }
        } else {// Android 6.0 以下默认视为已授权
            this.useSystemOverlay = true;
        }

    }

    /**
     * Later calls return at once until attach resets attached, so a second show after install only
     * toggles visibility.
     */
    public final void showFloatingWindow() {
        if (this.attached) {
            return;
        }
        this.attached = true;
        this.checkOverlayPermission(this.context);
        FloatingBinding mFloatingBinding;
        com.petterp.floatingx.assist.helper.AppHelper.Builder builder = com.petterp.floatingx.assist.helper.AppHelper.builder();
        builder.setTag("time");
        builder.setContext(this.context);
        builder.setGravity(FxGravity.RIGHT_OR_CENTER);
        // Lets FloatingX restore the dragged position from the SharedPreferences-backed storage
        // defined below.
        builder.setSaveDirectionImpl(new FxConfigStorageToSpImpl(this.context));
        builder.setScopeType(FxScopeType.SYSTEM_AUTO);
        // 需要申请悬浮窗权限时先弹出说明对话框
        final class PermissionAskHandler extends Lambda implements Function2 {
            @Override
            public Object invoke(Object activity, Object controller) {
                invoke((Activity) activity, (com.petterp.floatingx.listener.IFxPermissionAskControl) controller);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull Activity activity, @NotNull com.petterp.floatingx.listener.IFxPermissionAskControl controller) {
                LearnTimeDetailWindow.accessShowPermissionDialog(LearnTimeDetailWindow.this, activity, controller);
            }

            public PermissionAskHandler() {
                // Declares an arity of two to the Kotlin lambda base class.
                super(2);
            }
        }
        builder.setPermissionAskListener(new PermissionAskHandler());
        builder.setDisplayMode(FxDisplayMode.Normal);
        // Touching the window brings the toolbar back and restarts its auto-hide timer.
        builder.setViewLifecycle(new com.petterp.floatingx.listener.IFxViewLifecycle() {
            @Override
            public void onDown() {
                super.onDown();
                floatingBinding.showToolbar();
            }
        });
        com.petterp.floatingx.listener.control.IFxAppControl control = com.petterp.floatingx.FloatingX.install(builder.build());
        this.floatingWindow = control;
        if (control != null) {
            // The inflated view is handed to the control before show so the window has content
            // when it appears.
            control.updateView(this.floatingView);
        }

        com.petterp.floatingx.listener.control.IFxControl overlay = this.floatingWindow;
        if (overlay != null) {
            overlay.show();
        }

        mFloatingBinding = this.floatingBinding;
        // Shows the toolbar right after install so its buttons become clickable after the 500 ms
        // delay.
        mFloatingBinding.showToolbar();
        // Requires onSuccessCallback to be set, which show does before calling this method.
        this.onSuccessCallback.invoke();
        this.floatingView.setVisibility(View.VISIBLE);
    }

    /**
     * False before the first install and while the permission dialog is open.
     */
    public  final boolean isReady() {
        return this.attached && !this.permissionDialogShowing;
    }

    public  final void hide() {
        if (this.useSystemOverlay) {
            com.petterp.floatingx.listener.control.IFxControl overlay = this.floatingWindow;
            if (overlay != null) {
                overlay.hide();
            }
        } else {
            this.floatingView.setVisibility(View.GONE);
        }

    }

    /**
     * The callback is stored first because showFloatingWindow invokes it. After the first install,
     * showFloatingWindow returns early, so a later call hides a visible window or shows a hidden
     * one, and the new callback is not run.
     */
    public  final void show(@NotNull Function0<Unit> onSuccess) {
        this.onSuccessCallback = onSuccess;
        if (isVisible()) this.hide();
        else this.showOverlay();
        this.showFloatingWindow();
    }

    public  final boolean isVisible() {
        if (this.useSystemOverlay) {
            com.petterp.floatingx.listener.control.IFxControl overlay = this.floatingWindow;
            return overlay != null && overlay.isShow();
        } else {
            return this.floatingView.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Any Throwable from setting the text is swallowed, leaving the previous text in place.
     */
    public  final void setTime(@NotNull String time) {
        try {
            this.floatingBinding.getTime().setText((CharSequence)time);
        } catch (Throwable e) {
        }

    }

    public  final void setTaskStatus(@NotNull String statusName) {
        floatingBinding.getTaskStatus().setText((CharSequence)statusName);
    }

    public  final void setTaskName(@NotNull String taskName) {
        this.floatingBinding.getTaskName().setText((CharSequence)taskName);
    }

    /**
     * Starts two Glide loads from the same URL: a sharp rounded background and a blurred copy for
     * the frosted layer.
     */
    @SuppressLint({"SuspiciousIndentation"})
    public  final void loadBackground(@NotNull String url) {
        if(!this.attached) {
            return;
        }
        Log.d("TAG", "setBackground: ");
        // Width and height are read from the ImageView at call time and passed to override to size
        // the sharp image.
        int width = this.floatingBinding.getBackground().getWidth();
        int height = this.floatingBinding.getBackground().getHeight();
        BaseRequestOptions backgroundOptions = (RequestBuilder)Glide.with(this.context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).override(width, height).centerCrop();
        int cornerRadius = DensityUtil.dpToPx(this.context,12.0F);
        // The corners are rounded after a center crop, so the 12 dp radius applies to the cropped
        // bitmap.
        RequestBuilder backgroundRequest = (RequestBuilder)backgroundOptions.transform(new Transformation[]{new CenterCrop(), new RoundedCorners(cornerRadius)});
        backgroundRequest.into(this.floatingBinding.getBackground());
        BaseRequestOptions frostedOptions = (RequestBuilder)Glide.with(this.context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        int frostedCornerRadius = DensityUtil.dpToPx(this.context,12.0F);
        // The transforms run in order: crop, round, blur with radius 40 and sampling 1, then cut
        // the bottom half, so only the blurred upper half shows on the frosted layer.
        RequestBuilder frostedRequest = (RequestBuilder)frostedOptions.transform(new Transformation[]{new CenterCrop(), new RoundedCorners(frostedCornerRadius), new BlurTransformation(40, 1), new BottomHalfTransparentTransformation()});
        frostedRequest.into(this.floatingBinding.getFrostedBackground());

    }

    /**
     * The flag is raised before the dialog is built so isReady turns false immediately; onDismiss
     * clears it whichever button was pressed.
     */
    public  final void showPermissionDialog(Activity activity, com.petterp.floatingx.listener.IFxPermissionAskControl controller) {
        this.permissionDialogShowing = true;
        final LearnTimeDetailWindow window = this;
        MessageDialog dialog = MessageDialog.build().setTitle("悬浮窗权限")
                .setMessage("此权限用于实现专注模式悬浮窗功能，确保在计时中显示悬浮页面。")
                .setCancelable(false)
                .setOkButton("确定")
                .setOkButton((messageDialog, v)->{
                    // Passes this window to the permission callback that FloatingX reports the
                    // request result to; returning false lets the dialog close after the click.
                    controller.requestPermission(activity,true,true,new LearnTimeDetailOverlayPermissionCallback(window));
                    return false;
                })
                .setCancelButton("取消")
                .setCancelButton((messageDialog, v) -> {
                    // Tells FloatingX the request was declined; the dialog is not cancelable, so
                    // the two buttons are the only way to close it.
                    controller.cancelAskPermission();
                    return false;
                })
                .setDialogLifecycleCallback(
                        new DialogLifecycleCallback<MessageDialog>() {
                            @Override
                            public void onDismiss(@Nullable MessageDialog dialog) {
                                permissionDialogShowing = false;
                            }
                            @Override
                            public void onShow(@Nullable MessageDialog dialog) {
                            }
                        });

        // 使用Context来显示对话框
        dialog.show(this.context);
    }


    /**
     * Any Throwable from showing is caught and logged instead of propagating to the caller.
     */
    public  final void showOverlay() {
        Log.d("LearnTimeDetailWindow", "showOverlay: showFunction");
        try {
            if (useSystemOverlay) {
                com.petterp.floatingx.listener.control.IFxControl overlay = this.floatingWindow;
                if (overlay != null) {
                    overlay.show();
                }
            } else {
                this.floatingView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            Log.e("TAG", "showOverlay: ", e);
        }

    }

    @NotNull
    public  final ImageView getReturnToTimerButton() {
        return this.floatingBinding.getReturnToTimerIcon();
    }

    /**
     * Inflates with a null parent because FloatingX supplies the container later; it returns this
     * so calls can be chained.
     */
    @NotNull
    public  final LearnTimeDetailWindow attach(@NotNull Activity context) {
        this.context = context;
        // 初始化悬浮窗视图
        View view = LayoutInflater.from(context).inflate( com.sy.sgxy.R.layout.learn_time_detail_floating, null);
        this.floatingView = view;
        this.floatingBinding = new FloatingBinding(this.floatingView, this);
        // Resetting the flag makes the next show install a fresh FloatingX control for this view.
        this.attached = false;
        return this;
    }

    /**
     * These static helpers let callers outside the instance read or change its private state and
     * trigger the permission dialog.
     */
    public static final FloatingBinding accessFloatingBinding(LearnTimeDetailWindow window) {
        return window.floatingBinding;
    }

    public static final Activity accessContext(LearnTimeDetailWindow window) {
        return window.context;
    }

    public static final void accessShowPermissionDialog(LearnTimeDetailWindow window, Activity activity, com.petterp.floatingx.listener.IFxPermissionAskControl controller) {
        window.showPermissionDialog(activity, controller);
    }

    public static final void accessSetPermissionDialogShowing(LearnTimeDetailWindow window, boolean showing) {
        window.permissionDialogShowing = showing;
    }

    public static final void accessSetUseSystemOverlay(LearnTimeDetailWindow window, boolean useSystemOverlay) {
        window.useSystemOverlay = useSystemOverlay;
    }

    /**
     * Stores the window position in the private preferences file "LearnTimeDetailWindow" under
     * saveX and saveY, along with a save counter.
     */
    public static final class FxConfigStorageToSpImpl implements com.petterp.floatingx.listener.IFxConfigStorage {
        @Nullable
        public SharedPreferences preferences;
        @Nullable
        public SharedPreferences.Editor editor;
        @NotNull
        public static final Companion companion = new Companion((DefaultConstructorMarker)null);

        @Override
        public float getX() {
            SharedPreferences prefs = this.preferences;
            // Returns 0 when nothing has been saved yet or the preferences are missing.
            return prefs != null ? prefs.getFloat("saveX", 0.0F) : 0.0F;
        }

        @Override
        public float getY() {
            SharedPreferences prefs = this.preferences;
            return prefs != null ? prefs.getFloat("saveY", 0.0F) : 0.0F;
        }

        @Override
        public boolean hasConfig() {
            SharedPreferences prefs = this.preferences;
            // The counter starts at 0, so this is true only after at least one update.
            return (prefs != null ? prefs.getInt("fx_save_version_code", 0) : 0) > 0;
        }

        /**
         * Reads the counter, then writes x, y and counter plus one in a single commit; for
         * example, a stored counter of 2 becomes 3. The write goes through the editor created in
         * the constructor.
         */
        @Override
        public void update(float x, float y) {
            SharedPreferences prefs = this.preferences;
            int version = prefs != null ? prefs.getInt("fx_save_version_code", 0) : 0;
            SharedPreferences.Editor result;
            SharedPreferences.Editor currentEditor = this.editor;
            if (currentEditor != null) {
                if ((result = currentEditor.putFloat("saveX", x)) != null) {
                    if ((result = result.putFloat("saveY", y)) != null) {
                        if ((result = result.putInt("fx_save_version_code", version + 1)) != null) {
                            result.commit();
                        }
                    }
                }
            }

        }

        public FxConfigStorageToSpImpl(@NotNull Context context) {
            this.preferences = context.getSharedPreferences("LearnTimeDetailWindow", Context.MODE_PRIVATE);
            SharedPreferences prefs = this.preferences;
            // One editor is created per instance and reused by every update.
            this.editor = prefs != null ? prefs.edit() : null;
        }

        /**
         * Holds no members; it exists only as the static companion instance.
         */
        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }
        }
    }





    /**
     * Holds the views looked up by id in the inflated layout, plus the toolbar timers; owner lets
     * the close button hide the whole window.
     */
    public static final class FloatingBinding {
        @NotNull
        public LinearLayout toolbar;
        @NotNull
        public ImageView background;
        @NotNull
        public ImageView frostedBackground;
        @NotNull
        public TextView taskNameView;
        @NotNull
        public TextView timeView;
        @NotNull
        public TextView taskStatusView;
        @NotNull
        public ImageView returnToTimerButton;
        @NotNull
        public ImageView adjustOpacityButton;
        @NotNull
        public ImageView closeButton;
        /**
         * The handler and dismissRunnable hold the pending auto-hide and are replaced on each
         * showToolbar call.
         */
        @Nullable
        public Handler handler;
        @Nullable
        public Runnable dismissRunnable;
        @NotNull
        public final LearnTimeDetailWindow owner;

        @NotNull
        public final ImageView getBackground() {
            return this.background;
        }

        @NotNull
        public final ImageView getFrostedBackground() {
            return this.frostedBackground;
        }

        @NotNull
        public final ImageView getReturnToTimerIcon() {
            return this.returnToTimerButton;
        }

        @NotNull
        public final TextView getTaskName() {
            return this.taskNameView;
        }

        @NotNull
        public final TextView getTaskStatus() {
            return this.taskStatusView;
        }

        @NotNull
        public final TextView getTime() {
            return this.timeView;
        }

        // 显示工具栏，500 毫秒后按钮可点击，4 秒后自动隐藏
        public final void showToolbar() {
            this.toolbar.setVisibility(View.VISIBLE);
            (new Handler(Looper.getMainLooper())).postDelayed(
                    () -> this.setButtonsClickable(true), 500L);
            Handler currentHandler;
            if (this.handler != null) {
                currentHandler = this.handler;
                // Cancels the earlier hide so repeated touches extend the timer; for example,
                // touches at 0 s and 3 s hide the toolbar at about 7 s.
                currentHandler.removeCallbacks(this.dismissRunnable);
            }

            this.handler = new Handler(Looper.getMainLooper());
            this.dismissRunnable = () -> {
                this.toolbar.setVisibility(View.GONE);
                this.setButtonsClickable(false);
            };
            currentHandler = this.handler;
            if (currentHandler != null) {
                Runnable runnable;
                runnable = this.dismissRunnable;
                currentHandler.postDelayed(runnable, 4000L);
            }

        }

        /**
         * The three toolbar buttons share one clickable state, so they are enabled or disabled
         * together.
         */
        public final void setButtonsClickable(boolean clickable) {
            this.returnToTimerButton.setClickable(clickable);
            this.adjustOpacityButton.setClickable(clickable);
            this.closeButton.setClickable(clickable);
        }

        public FloatingBinding(@NotNull View floatingView, @NotNull LearnTimeDetailWindow ltw) {
            this.owner = ltw;
            View view = floatingView.findViewById(com.sy.sgxy.R.id.toolbar);
            this.toolbar = (LinearLayout)view;
            view = floatingView.findViewById(com.sy.sgxy.R.id.background);
            this.background = (ImageView)view;
            view = floatingView.findViewById(com.sy.sgxy.R.id.frostedBackground);
            this.frostedBackground = (ImageView)view;
            view = floatingView.findViewById(com.sy.sgxy.R.id.taskName);
            this.taskNameView = (TextView)view;
            view = floatingView.findViewById(com.sy.sgxy.R.id.time);
            this.timeView = (TextView)view;
            view = floatingView.findViewById(com.sy.sgxy.R.id.taskStatus);
            this.taskStatusView = (TextView)view;
            view = floatingView.findViewById(com.sy.sgxy.R.id.return_to_timer);
            this.returnToTimerButton = (ImageView)view;
            view = floatingView.findViewById(com.sy.sgxy.R.id.adjust_opacity);
            this.adjustOpacityButton = (ImageView)view;
            view = floatingView.findViewById(com.sy.sgxy.R.id.close_floating);
            this.closeButton = (ImageView)view;
            // The opacity steps and the current index live only in this constructor; IntRef lets
            // the click lambda change the index between clicks.
            List opacityValues = kotlin.collections.CollectionsKt.mutableListOf(new Float[]{1.0F, 0.8F, 0.6F, 0.4F});
            final IntRef currentOpacityIndex = new IntRef();
            currentOpacityIndex.element = 0;
            this.adjustOpacityButton.setOnClickListener(it -> cycleOpacity(this,floatingView,opacityValues,currentOpacityIndex,it));
            this.closeButton.setOnClickListener(it -> onCloseClick(this, it));
        }

        // 依次切换悬浮窗透明度
        public static final void cycleOpacity(FloatingBinding binding, View floatingView, List opacityValues, IntRef currentOpacityIndex, View view) {
            binding.showToolbar();
            floatingView.setAlpha(((Number)opacityValues.get(currentOpacityIndex.element)).floatValue());
            currentOpacityIndex.element = (currentOpacityIndex.element + 1) % opacityValues.size();
        }

        /**
         * Goes through owner.hide so closing respects the current overlay mode.
         */
        public static final void onCloseClick(FloatingBinding binding, View view) {
            binding.owner.hide();
        }

    }

    /**
     * Draws the top half of the source stretched across the top half of the output bitmap, and
     * draws no image into the lower half.
     */
    public static final class BottomHalfTransparentTransformation extends BitmapTransformation {

        @NotNull
        @Override
        public Bitmap transform(@NotNull BitmapPool pool, @NotNull Bitmap toTransform, int outWidth, int outHeight) {
            // 创建结果Bitmap
            Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // 创建画布
            Canvas canvas = new Canvas(result);
            // 创建画笔
            Paint paint = new Paint();
            // 设置抗锯齿
            paint.setAntiAlias(true);
            // 绘制原始图片的上半部分
            Rect srcRect = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight() / 2);
            // For example, a 200x100 source into a 300x300 output copies rows 0 to 50 into the
            // 300x150 top region.
            Rect destRect = new Rect(0, 0, outWidth, outHeight / 2);
            canvas.drawBitmap(toTransform, srcRect, destRect, paint);
            // 下半部分保持透明
            paint.setAlpha(0); // 设置画笔为完全透明
            canvas.drawRect(0, outHeight / 2f, outWidth, outHeight, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NotNull MessageDigest messageDigest) {
            byte[] bytes = "BottomHalfTransparentTransformation".getBytes(Charsets.UTF_8);
            messageDigest.update(bytes);
        }
    }


}
