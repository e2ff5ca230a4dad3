// Stand-in for FloatingX (not served on Maven Central): installs a floating view: as a system overlay when the app may draw overlays, otherwise inside the current activity.
package com.petterp.floatingx;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.petterp.floatingx.assist.FxScopeType;
import com.petterp.floatingx.assist.helper.AppHelper;
import com.petterp.floatingx.listener.IFxPermissionAskControl;
import com.petterp.floatingx.listener.control.IFxAppControl;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatingX {
    private static final Map<String, Control> CONTROLS = new HashMap<>();

    private FloatingX() {
    }

    /** Installs (or replaces) the floating view of helper.tag and returns its control. */
    public static IFxAppControl install(AppHelper helper) {
        Control old = CONTROLS.remove(helper.tag);
        if (old != null) {
            old.cancel();
        }
        Control control = new Control(helper);
        CONTROLS.put(helper.tag, control);
        return control;
    }

    private static final class Control implements IFxAppControl, IFxPermissionAskControl {
        private final AppHelper helper;
        private View view;
        private FrameLayout container;
        private boolean showing;
        private boolean inWindowManager;
        private boolean permissionAsked;

        Control(AppHelper helper) {
            this.helper = helper;
        }

        private boolean canDrawOverlays() {
            Context context = helper.context;
            return context != null && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context));
        }

        @Override
        public void show() {
            showing = true;
            // Nothing appears until updateView gives a view, since the builder here takes no
            // layout; the library's control builds its view from the layout set on the builder.
            if (view == null || helper.context == null) {
                return;
            }
            if (container != null && container.getParent() != null) {
                container.setVisibility(View.VISIBLE);
                return;
            }
            boolean system = helper.scopeType != FxScopeType.APP && canDrawOverlays();
            if (!system && helper.scopeType != FxScopeType.APP && helper.permissionAskListener != null
                    && !permissionAsked && helper.context instanceof Activity) {
                permissionAsked = true;
                helper.permissionAskListener.invoke((Activity) helper.context, this);
            }
            attach(system);
        }

        /**
         * No dragging, edge snapping or click handling is added and displayMode is never read, so
         * every mode gives a fixed view; the library's Normal mode lets the user drag it.
         */
        private void attach(boolean system) {
            if (container == null) {
                container = new FrameLayout(helper.context) {
                    @Override
                    public boolean onInterceptTouchEvent(MotionEvent ev) {
                        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && helper.viewLifecycle != null) {
                            helper.viewLifecycle.onDown();
                        }
                        return super.onInterceptTouchEvent(ev);
                    }
                };
            }
            if (view.getParent() instanceof ViewGroup && view.getParent() != container) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getParent() == null) {
                container.addView(view);
            }
            int gravity = helper.gravity.getValue();
            int x = 0;
            int y = 0;
            if (helper.configStorage != null && helper.configStorage.hasConfig()) {
                gravity = Gravity.START | Gravity.TOP;
                x = (int) helper.configStorage.getX();
                y = (int) helper.configStorage.getY();
            }
            if (system) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = gravity;
                lp.x = x;
                lp.y = y;
                WindowManager wm = (WindowManager) helper.context.getSystemService(Context.WINDOW_SERVICE);
                wm.addView(container, lp);
                inWindowManager = true;
            } else if (helper.context instanceof Activity) {
                ViewGroup content = ((Activity) helper.context).findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
                lp.leftMargin = x;
                lp.topMargin = y;
                content.addView(container, lp);
                inWindowManager = false;
            }
        }

        @Override
        public void hide() {
            showing = false;
            detach();
        }

        private void detach() {
            if (container == null || container.getParent() == null) {
                return;
            }
            if (inWindowManager) {
                WindowManager wm = (WindowManager) helper.context.getSystemService(Context.WINDOW_SERVICE);
                wm.removeViewImmediate(container);
            } else {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            inWindowManager = false;
        }

        @Override
        public void cancel() {
            hide();
            if (container != null) {
                container.removeAllViews();
            }
            view = null;
            CONTROLS.remove(helper.tag, this);
        }

        @Override
        public boolean isShow() {
            return showing && container != null && container.getParent() != null;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void updateView(View newView) {
            if (container != null && view != null) {
                container.removeView(view);
            }
            view = newView;
            if (container != null && container.getParent() != null && newView != null) {
                container.addView(newView);
            }
        }

        @Override
        public void requestPermission(Activity activity, boolean isAutoShow, boolean canUseAppScope,
                                      Function1<Boolean, Unit> resultListener) {
            // Only reads the current overlay permission and never opens the system settings; the
            // library's requestPermission asks the user before reporting the result.
            boolean granted = canDrawOverlays();
            if (granted && isAutoShow && showing) {
                detach();
                attach(true);
            }
            if (resultListener != null) {
                resultListener.invoke(granted);
            }
        }

        @Override
        public void cancelAskPermission() {
            permissionAsked = true;
        }
    }
}
