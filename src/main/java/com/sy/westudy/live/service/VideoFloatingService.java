/*
 * Drives a floating video window built on the FloatingX library for one host activity.
 * initFloatingWindow inflates the layout once, wraps its views in FloatingBiding, registers the
 * overlay-permission launcher and starts the window hidden. initShowOverlay stores a callback and
 * either toggles visibility or, on first use, runs floatingXInit, which installs FloatingX, asks
 * for overlay permission and shows the window. sysFloating decides whether show and hide also
 * reach the FloatingX control or only toggle the inflated view. The newest instance is published
 * statically through Companion, and the window position persists through FxConfigStorageToSpImpl.
 */
package com.sy.westudy.live.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;
import com.sy.sgxy.R;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.petterp.floatingx.listener.IFxPermissionAskControl;

import com.petterp.floatingx.listener.control.IFxControl;

import com.petterp.floatingx.listener.IFxViewLifecycle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoFloatingService {
    
    /**
     * Holds the instance most recently passed through initFloatingWindow, and through it a
     * reference to the host activity. Because it is volatile, a read through Companion on any
     * thread sees the latest assignment.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static volatile VideoFloatingService videoFloatingService;
    
    @NotNull
    public static final Companion Companion = new Companion();
    
    /**
     * Host activity, used for inflation, dialogs, permission checks and registering the result
     * launcher.
     */
    private AppCompatActivity mContext;
    /**
     * Set by the library's permission-ask listener. The launcher result and the dialog's cancel
     * button use it to continue or abandon the library's permission request.
     */
    private IFxPermissionAskControl mController;
    
    /**
     * Null until the first initFloatingWindow call. Being non-null also marks that the layout and
     * binding already exist, so later calls reuse them.
     */
    @Nullable
    private ActivityResultLauncher<Intent> overlayPermissionLauncher;
    
    /**
     * Set to true at the start of floatingXInit and never reset, so FloatingX is installed at most
     * once per instance. It also gates isShou and the toggle branch in initShowOverlay.
     */
    private boolean floatingInit;
    private View floatingView;
    
    private FloatingBiding floatingBinding;
    @Nullable
    private com.petterp.floatingx.listener.control.IFxAppControl floatingX;
    /**
     * True once overlay drawing is known to be allowed. Only then do showOverlay and hideOverlay
     * also call the FloatingX control.
     */
    private boolean sysFloating;
    
    /**
     * Callback handed to initShowOverlay. It receives 0 when a toggle shows the window and 1 when
     * a toggle hides it. It receives 2 when permission is already granted during setup, and -1
     * after FloatingX is first shown.
     */
    private Function1<? super Integer, Unit> floatingInitOnSuccess;
    
    /**
     * 初始化浮动窗口
     *
     * @param context 上下文
     * @return VideoFloatingService 实例
     */
    public final VideoFloatingService initFloatingWindow(@NotNull AppCompatActivity context) {
        // 将当前实例赋值给全局变量
        videoFloatingService = this;
        // The activity is replaced on every call, but the layout, binding and launcher below are
        // created only on the first call with this instance.
        mContext = context;
        
        if (overlayPermissionLauncher == null) {
            // 加载浮动窗口布局
            floatingView = LayoutInflater.from(mContext).inflate(R.layout.floating_window_layout, null);
            
            // 创建浮动窗口绑定对象
            floatingBinding = new FloatingBiding(floatingView);
            overlayPermissionLauncher = initOverlayPermissionLauncher();
        }
        // 默认不显示
        goneOverlay();
        
        // 返回当前实例
        return this;
    }
    
    
    /**
     * 初始化浮动窗口
     *
     */
    private void floatingXInit() {
        
        // 判断浮动窗口是否已经完成初始化
        if (floatingInit) {
            return;
        }
        
        // 标记浮动窗口初始化状态为已初始化 false->true
        floatingInit = true;
        
        // 判断是否有权限
        canDrawOverlays(mContext);
        
        // 配置浮动窗口
        com.petterp.floatingx.assist.helper.AppHelper.Builder builder = com.petterp.floatingx.assist.helper.AppHelper.builder();
        // 设置浮动窗口的标签
        builder.setTag("video");
        // 设置浮动窗口的上下文
        builder.setContext(mContext);
        
        builder.setGravity(FxGravity.RIGHT_OR_CENTER);
        
        // 配置浮动窗口存储方式
        builder.setSaveDirectionImpl(new FxConfigStorageToSpImpl(mContext));
        
        // 设置浮动窗口范围
        builder.setScopeType(FxScopeType.SYSTEM_AUTO);
        
        // Listener the library calls with an activity and its permission control. Only the control
        // is kept, in mController, for the launcher result and the cancel button to use later.
        final class ControllerCallback extends Lambda implements Function2 {
            
            ControllerCallback() {
                super(2);
            }
            
            @Override
            public Object invoke(Object activity, Object controller) {
                invoke((Activity) activity, (IFxPermissionAskControl) controller);
                return Unit.INSTANCE;
            }
            
            public final void invoke(@NotNull Activity activity, @NotNull IFxPermissionAskControl controller) {
                mController = controller;
            }
        }
        
        builder.setPermissionAskListener(new ControllerCallback());
        
        builder.setDisplayMode(FxDisplayMode.Normal);
        
        // Each touch-down on the floating window shows the toolbar again and restarts its
        // two-second hide timer.
        builder.setViewLifecycle(new IFxViewLifecycle() {
            @Override
            public void onDown() {
                super.onDown();
                floatingBinding.shouToolBar();
            }
        });
        
        // install builds the app-level control from the configuration. It is kept in floatingX,
        // and the null checks below guard every later use.
        this.floatingX = com.petterp.floatingx.FloatingX.install(builder.build());
        
        // Shows the explanation dialog when overlay drawing is not allowed. When it is allowed,
        // this reports 2 to floatingInitOnSuccess immediately.
        overlayPermission();
        
        com.petterp.floatingx.listener.control.IFxAppControl popupOverlay = this.floatingX;
        if (popupOverlay != null) {
            // Puts the inflated layout into the FloatingX window, so the views held by
            // FloatingBiding are what the window displays.
            popupOverlay.updateView(floatingView);
        }
        
        com.petterp.floatingx.listener.control.IFxAppControl overlay = this.floatingX;
        if (overlay != null) {
            overlay.show();
        }
        
        // Reports -1 after the first show. On the initShowOverlay path the callback is assigned
        // before floatingXInit runs.
        floatingInitOnSuccess.invoke(-1);
        
        // 展示悬浮按钮
        floatingBinding.shouToolBar();
        
        // Makes the layout visible, so isShou and the next initShowOverlay toggle treat the window
        // as shown.
        showOverlay();
    }
    
    /**
     * 隐藏浮动窗口
     */
    private void hideOverlay() {
        // Null only before initFloatingWindow has inflated the layout.
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
            
        }
        // 已获得悬浮窗权限
        if (sysFloating) {
            // 隐藏系统浮窗
            IFxControl overlay = floatingX;
            if (overlay != null) {
                overlay.hide();
            }
        }
    }
    
    
    /**
     * 初始化浮动窗口的悬浮窗权限请求结果回调
     *
     * @return 请求结果回调
     */
    private ActivityResultLauncher<Intent> initOverlayPermissionLauncher() {
        
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // first initFloatingWindow call has to come early in the activity's lifecycle. The
        // callback ignores the result code and checks Settings.canDrawOverlays again to learn the
        // outcome.
        ActivityResultLauncher<Intent> launcher = mContext.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(mContext)) {
                            TipDialog.show(mContext, "已授权", WaitDialog.TYPE.SUCCESS);
                            sysFloating = true;
                            // With permission granted, the system window is enabled and the
                            // library's pending permission request continues with the no-op
                            // callback.
                            mController.requestPermission(mContext, true, true, OverlayPermissionCallback.INSTANCE);
                        } else {
                            TipDialog.show(mContext, "未授予权限", WaitDialog.TYPE.WARNING);
                            // Tells the library the request was abandoned. sysFloating stays
                            // false, so only the in-app view is toggled.
                            mController.cancelAskPermission();
                        }
                    }
                });
        return launcher;
        
    }
    
    /**
     * 请求浮动窗口的悬浮窗权限
     */
    private void overlayPermission() {
        // Below API 23 nothing is shown and floatingInitOnSuccess is not called from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                // The dialog is not cancelable, so it closes only through one of its two buttons.
                MessageDialog.build()
                        .setTitle("悬浮窗权限")
                        .setMessage("此权限用于实现视频悬浮窗功能，确保显示悬浮视频页面。")
                        .setCancelable(false).setOkButton("确定")
                        .setOkButton((dialog, v) -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Opens the system overlay-permission screen for this package. The
                                // outcome returns to the launcher registered in
                                // initOverlayPermissionLauncher.
                                Intent intent =
                                        new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + mContext.getPackageName()));
                                if (overlayPermissionLauncher != null) {
                                    overlayPermissionLauncher.launch(intent);
                                }
                            }
                            // Returning false lets the dialog close after the click.
                            return false;
                        }).setCancelButton("取消").setCancelButton((dialog, v) -> {
                            TipDialog.show(mContext, "未授予权限", WaitDialog.TYPE.WARNING);
                            mController.cancelAskPermission();
                            // Cancelling also hides the window that floatingXInit has just
                            // configured.
                            hideOverlay();
                            return false;
                        }).show(mContext);
            } else {
                Function1<? super Integer, Unit> onSuccess = floatingInitOnSuccess;
                // Permission is already granted, so 2 is reported at once instead of waiting for
                // the launcher.
                onSuccess.invoke(2);
            }
            
        }
    }
    
    
    /**
     * Returns false until floatingXInit has run. After that it compares the view's visibility with
     * 0, which is View.VISIBLE.
     */
    public final boolean isShou() {
        if (!floatingInit) {
            return false;
        } else {
            return floatingView.getVisibility() == 0 ? true : false;
        }
    }
    
    /**
     * 显示浮动窗口
     *
     */
    private void showOverlay() {
        // Requires floatingView, which exists only after initFloatingWindow.
        floatingView.setVisibility(View.VISIBLE);
        // 已获得悬浮窗权限
        if (sysFloating) {
            // 显示系统浮窗
            IFxControl overlay = floatingX;
            if (overlay != null) {
                overlay.show();
            }
        }
    }
    
    /**
     * 隐藏浮动窗口
     *
     */
    public final void goneOverlay() {
        // Public entry to hideOverlay. initFloatingWindow calls it so the window always starts
        // hidden.
        hideOverlay();
    }
    
    /**
     * Only ever sets sysFloating to true. If the permission is revoked later, the flag is not
     * cleared here.
     */
    @SuppressLint("NewApi")
    public final void canDrawOverlays(@NotNull Context context) {
        // 已有悬浮窗权限时启用系统浮窗
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
            sysFloating = true;
        }
    }
    
    
    /**
     * 获取悬浮按钮的ImageView对象
     *
     * @return 悬浮按钮的ImageView对象
     */
    public final ImageView getImageView() {
        // Requires initFloatingWindow to have run, because floatingBinding is created there.
        return floatingBinding.getOpenview();
    }
    
    /**
     * 初始化浮动窗口的浮动按钮点击事件回调
     *
     * @param onSuccess 点击按钮对应的回调
     */
    public final void initShowOverlay(@NotNull Function1<? super Integer, Unit> onSuccess) {
        // The callback is replaced on every call, before any branch, so floatingXInit and
        // overlayPermission report to the latest one.
        this.floatingInitOnSuccess = onSuccess;
        
        // After the first setup each call toggles the window. A visible window reports 1 and is
        // hidden; a hidden window reports 0 and is shown. floatingXInit then returns immediately.
        if (floatingInit == true) {
            
            // 判断浮动窗口是否已经显示
            if (floatingView.getVisibility() == View.VISIBLE) {
                onSuccess.invoke(1);
                // 隐藏浮动窗口
                this.hideOverlay();
            } else {
                // 显示浮动窗口
                onSuccess.invoke(0);
                showOverlay();
            }
        }
        
        // 初始化浮动窗口
        floatingXInit();
    }
    
    /**
     * 设置底部信息文本
     *
     */
    public final void setBottomInfoTextView(@NotNull String text) {
        // The text stays for four seconds, and each new call restarts that timer.
        floatingBinding.showBottomInfoTextView(text);
    }
    
    /**
     * 设置浮动窗口的背景
     */
    @SuppressLint("SuspiciousIndentation")
    public final void setBackground(@Nullable View suv) {
        Log.d("TAG", "setBackground: ");
        // A view can have only one parent, so the view is detached before being added. Only a
        // FrameLayout parent is detached here.
        if (suv != null) {
            // 检查 SurfaceViewRenderer 是否已经被添加到某个父布局中
            if (suv.getParent() != null) {
                // 先将 SurfaceViewRenderer 从原有父布局中移除
                ViewParent parent = suv.getParent();
                FrameLayout parentView = null;
                
                Object frameParent = parent instanceof FrameLayout ? (FrameLayout) parent : null;
                if (frameParent != null) {
                    parentView = (FrameLayout) frameParent;
                }
                if (parentView != null) {
                    FrameLayout layout = parentView;
                    layout.removeView(suv);
                }
            }
            
            // 将 SurfaceViewRenderer 添加到浮动窗口的视图中
            FrameLayout container = floatingBinding.getSurfaceContainer();
            // The view is appended to the CardView from the floating layout. Earlier children stay
            // in the container.
            container.addView(suv);
        } else {
            Log.e("FloatingWindowService", "SurfaceViewRenderer is null or empty");
        }
    }
    
    /**
     * 获取VideoFloatingService实例
     *
     * @return VideoFloatingService实例，如果实例不存在，则返回null
     */
    public static final class Companion {
        /**
         * Returns the instance published by the latest initFloatingWindow, or null after it has
         * been cleared.
         */
        @Nullable
        public final VideoFloatingService getVideoFloatingService() {
            return videoFloatingService;
        }
        
        /**
         * Passing null clears the published instance and its activity reference.
         */
        public final void setVideoFloatingService(@Nullable VideoFloatingService service) {
            videoFloatingService = service;
        }
        
        private Companion() {
        }
    }
    
    /**
     * Looks up the floating layout's container, toolbar, open button and info text once. Their
     * auto-hide timers run on the main looper.
     */
    public static final class FloatingBiding {
        
        @NotNull
        private CardView surfaceContainer;
        
        @NotNull
        private FrameLayout toolsView;
        
        @NotNull
        private ImageView openview;
        
        @NotNull
        private TextView bottomInfoTextView;
        
        /**
         * Handler and runnable of the pending toolbar hide. They are kept so the next shouToolBar
         * can cancel the hide before scheduling a new one.
         */
        @Nullable
        private Handler handler;
        
        @Nullable
        private Runnable runnable;
        
        /**
         * The same handler and runnable pair, used for hiding the bottom info text.
         */
        @Nullable
        private Handler handler2;
        
        @Nullable
        private Runnable runnable2;
        
        // 显示工具栏，2秒后自动隐藏
        public final void shouToolBar() {
            // 显示工具栏
            toolsView.setVisibility(View.VISIBLE);
            // The open button is clickable only while the toolbar is showing. The delayed runnable
            // makes it unclickable again.
            this.toolBarButtonOnclick(true);
            // Cancels the earlier hide, so each touch gives a full two seconds. For example,
            // touches at 0 s and 1.5 s hide the toolbar at 3.5 s, not at 2 s.
            if (handler != null) {
                Runnable pending = runnable;
                Intrinsics.checkNotNull(pending);
                handler.removeCallbacks(pending);
            }
            
            // A new main-looper Handler is created each time. Callbacks removed above were posted
            // to the previous one.
            this.handler = new Handler(Looper.getMainLooper());
            
            this.runnable = () -> {
                toolsView.setVisibility(View.GONE);
                this.toolBarButtonOnclick(false);
            };
            
            
            if (handler != null) {
                handler.postDelayed(runnable, 2000L);
            }
        }
        
        
        // 设置底部显示信息，4秒后自动隐藏
        public final void showBottomInfoTextView(@NotNull String text) {
            
            bottomInfoTextView.setVisibility(View.VISIBLE);
            bottomInfoTextView.setText(text);
            
            // Restarting works as it does for the toolbar. For example, texts set at 0 s and 3 s
            // keep the view visible until 7 s.
            if (handler2 != null) {
                Runnable pending = this.runnable2;
                Intrinsics.checkNotNull(pending);
                handler2.removeCallbacks(pending);
            }
            
            this.handler2 = new Handler(Looper.getMainLooper());
            
            this.runnable2 = () -> bottomInfoTextView.setVisibility(View.GONE);
            
            
            if (handler2 != null) {
                handler2.postDelayed(this.runnable2, 4000L);
            }
        }
        
        
        private void toolBarButtonOnclick(boolean clickable) {
            // 打开按钮
            openview.setClickable(clickable);
        }
        
        @NotNull
        public final TextView getBottomInfoTextView() {
            return bottomInfoTextView;
        }
        
        @NotNull
        public final ImageView getOpenview() {
            return openview;
        }
        
        @NotNull
        public final CardView getSurfaceContainer() {
            return surfaceContainer;
        }
        
        @NotNull
        public final FrameLayout getToolsView() {
            return toolsView;
        }
        
        public final void setBottomInfoTextView(@NotNull TextView bottomInfoTextView) {
            this.bottomInfoTextView = bottomInfoTextView;
        }
        
        public final void setOpenview(@NotNull ImageView openview) {
            this.openview = openview;
        }
        
        
        public final void setSurfaceContainer(@NotNull CardView surfaceContainer) {
            this.surfaceContainer = surfaceContainer;
        }
        
        public final void setToolsView(@NotNull FrameLayout toolsView) {
            this.toolsView = toolsView;
        }
        
        /**
         * toolsView starts hidden, and shouToolBar is what reveals it.
         */
        public FloatingBiding(@NotNull View floatingView) {
            this.surfaceContainer = (CardView) floatingView.findViewById(R.id.surface_container);
            this.toolsView = (FrameLayout) floatingView.findViewById(R.id.toolsView);
            this.openview = (ImageView) floatingView.findViewById(R.id.openview);
            this.bottomInfoTextView = (TextView) floatingView.findViewById(R.id.bottomInfoTextView);
            this.toolsView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Stores the window's x and y in a private preference file named videoWindow. A version
     * counter marks whether anything has been saved.
     */
    public static final class FxConfigStorageToSpImpl implements com.petterp.floatingx.listener.IFxConfigStorage {
        @NotNull
        private static final String FX_SP_NAME = "videoWindow";
        @NotNull
        private static final String CONFIG_X = "saveX";
        @NotNull
        private static final String CONFIG_Y = "saveY";
        @NotNull
        private static final String CONFIG_VERSION_CODE = "fx_save_version_code";
        @Nullable
        // 利用shareDreference存储浮动窗口的位置
        private SharedPreferences sp;
        @Nullable
        // 创建editor对象
        private SharedPreferences.Editor spEdit;
        @NotNull
        public static final Companion Companion = new Companion();
        
        /**
         * Removes every key, including the version, so hasConfig returns false afterwards. commit
         * writes synchronously.
         */
        public void clear() {
            SharedPreferences.Editor editor = this.spEdit;
            if (editor != null) {
                SharedPreferences.Editor cleared = editor.clear();
                if (cleared != null) {
                    cleared.commit();
                }
            }
            
        }
        
        /**
         * Returns 0 when nothing is saved. hasConfig tells that case apart from a real stored
         * position of 0.
         */
        public float getX() {
            SharedPreferences prefs = this.sp;
            return prefs != null ? prefs.getFloat(CONFIG_X, 0.0F) : 0.0F;
        }
        
        public float getY() {
            SharedPreferences prefs = this.sp;
            return prefs != null ? prefs.getFloat(CONFIG_Y, 0.0F) : 0.0F;
        }
        
        /**
         * A saved position counts only when the version is above 0. Each update writes at least 1.
         */
        public boolean hasConfig() {
            boolean hasSaved = true;
            SharedPreferences prefs = this.sp;
            int version = prefs != null ? prefs.getInt(CONFIG_VERSION_CODE, 0) : 0;
            return version <= 0 ? false : hasSaved;
        }
        
        public void update(float x, float y) {
            //获取存储的版本号
            SharedPreferences.Editor editor = null;
            SharedPreferences prefs = sp;
            // The stored version is read so that version + 1 can be written. For example, the
            // first save writes 1 and the third writes 3.
            int version = prefs != null ? prefs.getInt(CONFIG_VERSION_CODE, 0) : 0;
            
            SharedPreferences.Editor spEdit = this.spEdit;
            
            if (spEdit != null) {
                editor = spEdit.putFloat(CONFIG_X, x);
            }
            
            if (editor != null) {
                editor = editor.putFloat(CONFIG_Y, y);
            }
            
            // 跟新当前配置的版本号
            // 每次更新浮动窗口位置以及大小等其他配置后，其 versionCode 应该 + 1
            if (editor != null) {
                editor.putInt(CONFIG_VERSION_CODE, version + 1);
            }
            
            if (editor != null) {
                // The editor is the one created in the constructor and is reused by every update.
                // commit writes synchronously.
                editor.commit();
            }
            
            
        }
        
        /**
         * MODE_PRIVATE limits the file to this app.
         */
        public FxConfigStorageToSpImpl(@NotNull Context context) {
            // 创建sharedPreference对象
            this.sp = context.getSharedPreferences("videoWindow", Context.MODE_PRIVATE);
            // 创建editor对象
            this.spEdit = this.sp != null ? this.sp.edit() : null;
        }
        
        public static final class Companion {
            private Companion() {
            }
        }
    }
}
