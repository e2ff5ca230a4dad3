package app.util;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import v8.l_2;

/**
 * Collects the available path of every selected item, in selection order, and delivers them as one
 * list.
 */
public final class MultiPathCallback implements OnResultCallbackListener<LocalMedia> {
    public final l_2<? super ArrayList<String>, j8.v_2> callback;

    public MultiPathCallback(l_2<? super ArrayList<String>, j8.v_2> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(@NotNull ArrayList<LocalMedia> result) {
        // A new list is built, so an empty result yields an empty list rather than no callback.
        ArrayList<String> pathList = new ArrayList<>();
        for (LocalMedia media : result) {
            pathList.add(media.getAvailablePath());
        }
        callback.invoke(pathList);
    }

    @Override
    public void onCancel() {
    }
}
