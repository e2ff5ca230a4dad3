package app.util;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import v8.l_2;

/**
 * Hands the picker's LocalMedia list to the callback unchanged; cancelling the picker never calls
 * it.
 */
public final class MediaListCallback implements OnResultCallbackListener<LocalMedia> {
    public final l_2<? super List<LocalMedia>, j8.v_2> callback;

    public MediaListCallback(l_2<? super List<LocalMedia>, j8.v_2> callback) {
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
