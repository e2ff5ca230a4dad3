// Stand-in for FloatingX (not served on Maven Central): handed to the app's permission-ask listener so it can request the overlay permission or give up.
package com.petterp.floatingx.listener;

import android.app.Activity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IFxPermissionAskControl {
    void requestPermission(Activity activity, boolean isAutoShow, boolean canUseAppScope, Function1<Boolean, Unit> resultListener);

    void cancelAskPermission();
}
