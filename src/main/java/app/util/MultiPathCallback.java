/*
 * Turns a PictureSelector result into a list of file paths for a Kotlin function, with one path
 * per selected item. A cancelled pick calls nothing.
 */
package app.util;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

public final class MultiPathCallback implements OnResultCallbackListener<LocalMedia> {
    public final Function1<? super ArrayList<String>, kotlin.Unit> callback;

    public MultiPathCallback(Function1<? super ArrayList<String>, kotlin.Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(@NotNull ArrayList<LocalMedia> result) {
        // The output list has the same size and order as result, so an empty result yields an
        // empty list rather than no call.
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
