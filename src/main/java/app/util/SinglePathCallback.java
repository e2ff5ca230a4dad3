/*
 * Passes the available path of the first selected item to a Kotlin function. pickSquareImage uses
 * it after its framed 1:1 crop. Cancelling calls nothing.
 */
package app.util;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

public final class SinglePathCallback implements OnResultCallbackListener<LocalMedia> {
    public final Function1<? super String, kotlin.Unit> callback;

    public SinglePathCallback(Function1<? super String, kotlin.Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(@NotNull ArrayList<LocalMedia> result) {
        // An empty result would throw from get(0) before the function is called.
        callback.invoke(result.get(0).getAvailablePath());
    }

    @Override
    public void onCancel() {
    }
}
