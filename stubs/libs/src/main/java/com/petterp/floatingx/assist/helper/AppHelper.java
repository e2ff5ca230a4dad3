// Stand-in for FloatingX (not served on Maven Central): the settings of a floating view, made with AppHelper.builder().
package com.petterp.floatingx.assist.helper;

import android.app.Activity;
import android.content.Context;
import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;
import com.petterp.floatingx.listener.IFxConfigStorage;
import com.petterp.floatingx.listener.IFxPermissionAskControl;
import com.petterp.floatingx.listener.IFxViewLifecycle;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class AppHelper {
    public final String tag;
    public final Context context;
    public final FxGravity gravity;
    public final IFxConfigStorage configStorage;
    public final FxScopeType scopeType;
    public final Function2<Activity, IFxPermissionAskControl, Unit> permissionAskListener;
    public final FxDisplayMode displayMode;
    public final IFxViewLifecycle viewLifecycle;

    private AppHelper(Builder b) {
        tag = b.tag;
        context = b.context;
        gravity = b.gravity;
        configStorage = b.configStorage;
        scopeType = b.scopeType;
        permissionAskListener = b.permissionAskListener;
        displayMode = b.displayMode;
        viewLifecycle = b.viewLifecycle;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Has no setLayout or view setter, unlike the library's builder, so the floating content can
     * come only from updateView on the control.
     */
    public static class Builder {
        private String tag = "FX_DEFAULT_TAG";
        private Context context;
        private FxGravity gravity = FxGravity.DEFAULT;
        private IFxConfigStorage configStorage;
        private FxScopeType scopeType = FxScopeType.APP;
        private Function2<Activity, IFxPermissionAskControl, Unit> permissionAskListener;
        private FxDisplayMode displayMode = FxDisplayMode.Normal;
        private IFxViewLifecycle viewLifecycle;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setGravity(FxGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setSaveDirectionImpl(IFxConfigStorage storage) {
            this.configStorage = storage;
            return this;
        }

        public Builder setScopeType(FxScopeType scopeType) {
            this.scopeType = scopeType;
            return this;
        }

        public Builder setPermissionAskListener(Function2<Activity, IFxPermissionAskControl, Unit> listener) {
            this.permissionAskListener = listener;
            return this;
        }

        public Builder setDisplayMode(FxDisplayMode mode) {
            this.displayMode = mode;
            return this;
        }

        public Builder setViewLifecycle(IFxViewLifecycle lifecycle) {
            this.viewLifecycle = lifecycle;
            return this;
        }

        public AppHelper build() {
            return new AppHelper(this);
        }
    }
}
