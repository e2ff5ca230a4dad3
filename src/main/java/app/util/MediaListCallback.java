/*
 * Passes the full list of selected LocalMedia items from PictureSelector to a Kotlin function
 * without changing it. Cancelling the picker invokes nothing, so the function is not called in
 * that case.
 */
package app.util;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

public final class MediaListCallback implements OnResultCallbackListener<LocalMedia> {
    public final Function1<? super List<LocalMedia>, kotlin.Unit> callback;

    public MediaListCallback(Function1<? super List<LocalMedia>, kotlin.Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(@NotNull ArrayList<LocalMedia> result) {
        callback.invoke(result);
    }

    @Override
    public void onCancel() {
    }
}
